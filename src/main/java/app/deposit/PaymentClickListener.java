package app.deposit;

import android.view.View;

import util.AppUtils;

/**
 * Listener for the previous-page button in the Payment History section.
 * Moves the offset back by 10 and loads that page of payment records.
 */
public class PaymentClickListener implements View.OnClickListener {

    public final PaymentHost host;

    public PaymentClickListener(PaymentHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Retrieve the current employee ID from SharedPreferences.
        String id = AppUtils.getPrefs(host.getActivity())
                .getString("sp_emp_id",
                        null);
        
        // Move offset backward by 10 and fetch records for type "P".
        host.pageOffset -= 10;
        PaymentHost.loadTransactions(host, id, "P");
    }
}
