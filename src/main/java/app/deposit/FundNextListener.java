/*
 * Next-page button of FundRequestsFragment: reads the stored sp_emp_id, moves the shared offset
 * forward by one page of 10 and reloads through loadIfValid.
 */
package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Steps the fund requests one page forward and reloads.
 */
public class FundNextListener implements View.OnClickListener {
    public final FundRequestsFragment owner;

    public FundNextListener(FundRequestsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String id = AppUtils.getPrefs(owner.getActivity()).getString("sp_emp_id", null);
        owner.offset += 10;
        FundRequestsFragment.loadIfValid(owner, id);
    }
}
