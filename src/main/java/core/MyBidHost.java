package core;

import app.deposit.PendingOrdersFragment;

/**
 * The lottery's My Bid tab: the user's open lottery bids.
 */
public class MyBidHost extends PendingOrdersFragment {
    public MyBidHost() {
        // P marks open bids, as on the game history's My Bid tab.
        status = "LOT-P";
    }
}
