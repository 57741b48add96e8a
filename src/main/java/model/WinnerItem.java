package model;

/**
 * One row of the highest winners list.
 */
public class WinnerItem {
    /**
     * The winner's name as the server sends it.
     */
    public String name;
    /**
     * Kept as the server's text and shown as is, such as "50000", not parsed into a number.
     */
    public String amount;
}
