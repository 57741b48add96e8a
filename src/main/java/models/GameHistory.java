/*
 * Immutable holder for one bet row in the history lists, built from the server's reply and read
 * through its public final fields.
 */
package models;

/**
 * One game (bet) row of the history lists, as the server sends it.
 */
public class GameHistory {
    /**
     * Every value, including amounts and dates, is kept as the string received, and nothing is
     * parsed here.
     */
    public final String id, bazar, game, gameName, time, resultDate, money, status, winningAmount, commission;

    public GameHistory(String id, String bazar, String game, String gameName, String time, String resultDate,
                       String money, String status, String winningAmount, String commission) {
        this.id = id;
        this.bazar = bazar;
        this.game = game;
        this.gameName = gameName;
        this.time = time;
        this.resultDate = resultDate;
        this.money = money;
        this.status = status;
        this.winningAmount = winningAmount;
        this.commission = commission;
    }
}
