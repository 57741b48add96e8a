package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Loads the first page of the tab's rows for the dates shown.
 */
public class LoseSearchClickListener implements View.OnClickListener {
    public final LoseTransactionsFragment host;

    public LoseSearchClickListener(LoseTransactionsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        String id = AppUtils.getPrefs(host.getActivity()).getString("sp_emp_id", null);
        // Resets to 0 so a new search shows the first page and the next and previous buttons step
        // from there.
        host.pageOffset = 0;
        LoseTransactionsFragment.loadTransactions(host, id, host.status);
    }
}
