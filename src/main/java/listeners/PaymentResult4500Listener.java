package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on the status of the UPI payment of result code 4500.
 */
public class PaymentResult4500Listener extends PaymentStatusListener {
    public PaymentResult4500Listener(PaymeroUserDetailsActivity activity) {
        // Same dashboard return as every payment status dialog.
        super(activity);
    }
}
