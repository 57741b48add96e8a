/*
 * Data holder for one market row of the dashboard list. It starts empty from the implicit no-arg
 * constructor and is filled through setters. Getters exist only for the name, open and close
 * times, result and icon.
 */
package com.pritador.project.ks.pojo;

/**
 * One market (bazar) of the dashboard list.
 */
public class DataItem {
    /**
     * Times, day starts and result are kept as strings, so any parsing or comparison falls to the
     * reader. Unset strings stay null.
     */
    private String bazarName, bazar_image, openTime, closeTime, result, openDayStart, closeDayStart, image1, image2, text1, text2;
    /**
     * These ints default to 0 when their setters are never called.
     */
    private int bazar_id, icon_status1, icon_status2, time_status, icon;

    /**
     * Setter and field spellings match each other, underscores included, as with setBazar_image
     * and setIcon_status1.
     */
    public String getBazarName() { return bazarName; }
    public void setBazarName(String bazarName) { this.bazarName = bazarName; }
    public void setBazar_image(String bazar_image) { this.bazar_image = bazar_image; }
    /**
     * The times come back exactly as set, with no formatting.
     */
    public String getOpenTime() { return openTime; }
    public void setOpenTime(String openTime) { this.openTime = openTime; }
    public String getCloseTime() { return closeTime; }
    public void setCloseTime(String closeTime) { this.closeTime = closeTime; }
    /**
     * The result stays null for a row whose result was never set.
     */
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public void setBazar_id(int bazar_id) { this.bazar_id = bazar_id; }
    public void setOpenDayStart(String openDayStart) { this.openDayStart = openDayStart; }
    public void setCloseDayStart(String closeDayStart) { this.closeDayStart = closeDayStart; }
    public void setImage1(String image1) { this.image1 = image1; }
    public void setImage2(String image2) { this.image2 = image2; }
    public void setText1(String text1) { this.text1 = text1; }
    public void setText2(String text2) { this.text2 = text2; }
    public void setIcon_status1(int icon_status1) { this.icon_status1 = icon_status1; }
    public void setIcon_status2(int icon_status2) { this.icon_status2 = icon_status2; }
    public void setTime_status(int time_status) { this.time_status = time_status; }
    /**
     * An unset icon reads 0.
     */
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
}
