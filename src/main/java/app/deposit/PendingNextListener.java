/*
 * Next-page button of PendingOrdersFragment: reads the stored sp_emp_id, advances the shared
 * offset by one page of 10 and reloads through loadIfValid for the fragment's current status.
 */
package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Steps the bids one page forward and reloads.
 */
public class PendingNextListener implements View.OnClickListener {
    public final PendingOrdersFragment owner;

    public PendingNextListener(PendingOrdersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String id = AppUtils.getPrefs(owner.getActivity()).getString("sp_emp_id", null);
        owner.offset += 10;
        PendingOrdersFragment.loadIfValid(owner, id, owner.status);
    }
}
