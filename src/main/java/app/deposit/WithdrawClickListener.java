package app.deposit;

import android.view.View;

import prefs.AppPrefs;
import util.AppUtils;

/**
 * Listener for the previous-page button in the Withdraw History section.
 * Moves the offset back by 10 and loads that page of withdrawal records.
 */
public class WithdrawClickListener implements View.OnClickListener {

    public final WithdrawHost host;

    public WithdrawClickListener(WithdrawHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Retrieve the current employee ID from SharedPreferences.
        String id = ((AppPrefs) AppUtils.getPrefs(host.j()))
                .getString("sp_emp_id",
                        null);
        
        // Move offset backward by 10 and fetch records for type "W".
        host.pageOffset -= 10;
        // The preference value may be null; the host's loader decides what happens with a missing
        // ID.
        WithdrawHost.loadTransactions(host, id, "W");
    }
}
