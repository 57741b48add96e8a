/*
 * Click handler for the Previous button of PendingOrdersFragment, built around the fragment's
 * shared offset and status.
 */
package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Steps the history one page back and reloads the tab's status.
 */
public class PreviousPageListener implements View.OnClickListener {
    public final PendingOrdersFragment owner;

    public PreviousPageListener(PendingOrdersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String id = AppUtils.getPrefs(this.owner.getActivity()).getString("sp_emp_id", null);
        PendingOrdersFragment fragment = this.owner;
        // The offset drops by 10 before the reload and has no lower bound, so 20 becomes 10; it
        // stays lowered even if loadIfValid rejects the id.
        fragment.offset -= 10;
        PendingOrdersFragment.loadIfValid(fragment, id, fragment.status);
    }
}
