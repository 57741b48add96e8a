package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Loads the first page of the fund requests for the dates shown.
 */
public class FundSearchListener implements View.OnClickListener {
    public final FundRequestsFragment owner;

    public FundSearchListener(FundRequestsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String id = AppUtils.getPrefs(owner.getActivity()).getString("sp_emp_id", null);
        // Resets to 0 so a new date range starts at its first page, not the current one.
        owner.offset = 0;
        FundRequestsFragment.loadIfValid(owner, id);
    }
}
