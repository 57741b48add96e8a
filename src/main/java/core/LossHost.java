package core;

import app.deposit.LoseTransactionsFragment;

/**
 * The lottery's Loss tab: the user's lost lottery games.
 */
public class LossHost extends LoseTransactionsFragment {
    public LossHost() {
        // Set in the constructor, so the status is in place before the fragment loads.
        status = "LOT-L";
    }
}
