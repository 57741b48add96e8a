package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Loads the first page of the tab's bids for the dates shown.
 */
public class PendingSearchListener implements View.OnClickListener {
    public final PendingOrdersFragment owner;

    public PendingSearchListener(PendingOrdersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String id = AppUtils.getPrefs(owner.getActivity()).getString("sp_emp_id", null);
        // Resets to 0 so a new date range starts at its first page.
        owner.offset = 0;
        PendingOrdersFragment.loadIfValid(owner, id, owner.status);
    }
}
