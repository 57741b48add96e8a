/*
 * Data holder for one casino game tile in the dashboard grid. It is filled through setters and
 * read back only through getMenu and getImageurl.
 */
package com.pritador.project.ks.pojo;

/**
 * One casino game of the dashboard grid.
 */
public class WacGameItem {
    /**
     * These ints read 0 until set.
     */
    private int id, gameId, gameType;
    /**
     * The strings stay null until set, so an unset imageurl returns null.
     */
    private String menu, submenu, imageurl;

    public void setId(int id) { this.id = id; }
    public String getMenu() { return menu; }
    public void setMenu(String menu) { this.menu = menu; }
    public void setSubmenu(String submenu) { this.submenu = submenu; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setGameType(int gameType) { this.gameType = gameType; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
}
