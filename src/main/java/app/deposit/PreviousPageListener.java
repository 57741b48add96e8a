package app.deposit;

import android.view.View;

import app.util.AppUtils;

/**
 * Steps the history one page back and reloads with status W.
 */
public class PreviousPageListener implements View.OnClickListener {
    public final StatusHistoryFragment owner;

    public PreviousPageListener(StatusHistoryFragment statusHistoryFragment) {
        this.owner = statusHistoryFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String string = ((u1.a_2) AppUtils.getPreferences(this.owner.j())).getString("sp_emp_id", null);
        StatusHistoryFragment fragment = this.owner;
        // Steps back by the page size of 10; nothing here stops offset going below zero.
        fragment.offset -= 10;
        StatusHistoryFragment.loadIfValid(fragment, string, "W");
    }
}
