package core;

import app.deposit.LoseTransactionsFragment;

/**
 * The lottery's Win tab: the user's won lottery games.
 */
public class LotteryHost extends LoseTransactionsFragment {
    public LotteryHost() {
        // Set in the constructor; LOT-W, LOT-L and LOT-P are the lottery's three tabs.
        status = "LOT-W";
    }
}
