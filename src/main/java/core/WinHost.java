package core;

import app.deposit.LoseTransactionsFragment;

/**
 * The regular bazar's Win tab: the user's won games.
 */
public class WinHost extends LoseTransactionsFragment {
    /**
     * Only the status differs from the parent fragment; "W" marks the Win tab.
     */
    public WinHost() {
        status = "W";
    }
}
