package listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.pritador.project.ks.ActivityDashboard;
import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on a payment status dialog: back to the dashboard, as the payment page's "done" does.
 */
public class PaymentStatusListener implements DialogInterface.OnClickListener {
    public final PaymeroUserDetailsActivity activity;

    public PaymentStatusListener(PaymeroUserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, ActivityDashboard.class);
        // CLEAR_TOP removes the screens above an existing dashboard instead of stacking a second
        // one. This screen is never finished directly.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
