/*
 * Data holder for one entry of the fund request history. Each of its ten fields has a plain getter
 * and setter pair, and the instance starts empty from the implicit no-arg constructor.
 */
package com.pritador.project.ks.pojo;

/**
 * One deposit or withdrawal request of the fund request history.
 */
public class FundRequest {
    /**
     * All ten values are strings, amount and date included, so arithmetic or date handling happens
     * wherever they are read. Any value never set reads back as null.
     */
    private String date, id, amount, attachment, status, adminAllot, type, time, get_way, note;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * The amount is returned as the same string that was set, unparsed.
     */
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getAttachment() { return attachment; }
    public void setAttachment(String attachment) { this.attachment = attachment; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getAdminAllot() { return adminAllot; }
    public void setAdminAllot(String adminAllot) { this.adminAllot = adminAllot; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    /**
     * Getter and setter keep the field's underscore spelling.
     */
    public String getGet_way() { return get_way; }
    public void setGet_way(String get_way) { this.get_way = get_way; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
