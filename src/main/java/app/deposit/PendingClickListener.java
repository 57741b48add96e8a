package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Listener for the previous-page button in the Pending Deposit section.
 * Moves the offset back by 10 and loads that page of pending records.
 */
public class PendingClickListener implements View.OnClickListener {

    public final PendingHost host;

    public PendingClickListener(PendingHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Retrieve the current employee ID from SharedPreferences.
        String id = AppUtils.getPrefs(host.getActivity())
                .getString("sp_emp_id",
                        null);
        
        // Move offset backward by 10 and fetch records for type "pending".
        host.pageOffset -= 10;
        // Records are requested with the status "pending", and a missing ID is left to the host.
        PendingHost.loadTransactions(host, id, "pending");
    }
}
