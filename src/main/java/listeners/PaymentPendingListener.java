package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on "Your payment is in process".
 */
public class PaymentPendingListener extends PaymentStatusListener {
    public PaymentPendingListener(PaymeroUserDetailsActivity activity) {
        // Same dashboard return as every payment status dialog.
        super(activity);
    }
}
