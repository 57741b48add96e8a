package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Listener for the previous-page button of a game list tab.
 * Moves the offset back by 10 and loads that page of the tab's records.
 */
public class LosePreviousListener implements View.OnClickListener {

    /**
     * pageOffset and status on the host are shared with the next and search listeners, so paging
     * stays in step.
     */
    public final LoseTransactionsFragment host;

    public LosePreviousListener(LoseTransactionsFragment host) {
        this.host = host;
    }

    /**
     * Nothing here stops at 0, so from the first page the offset becomes -10.
     */
    @Override
    public void onClick(View view) {
        // Retrieve the current employee ID from SharedPreferences.
        String id = AppUtils.getPrefs(host.getActivity())
                .getString("sp_emp_id",
                        null);
        
        // Move offset backward by 10 and fetch the tab's records.
        host.pageOffset -= 10;
        // The preference value may be null; the host's loader decides what happens with a missing
        // ID.
        LoseTransactionsFragment.loadTransactions(host, id, host.status);
    }
}
