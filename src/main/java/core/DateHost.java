package core;

import app.deposit.LoseTransactionsFragment;

/**
 * The regular bazar's Win tab: the user's won games.
 */
public class DateHost extends LoseTransactionsFragment {
    public DateHost() {
        status = "W";
    }
}
