package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on the status of the UPI payment of result code 4600.
 */
public class PaymentResult4600Listener extends PaymentStatusListener {
    public PaymentResult4600Listener(PaymeroUserDetailsActivity activity) {
        // Same dashboard return as every payment status dialog.
        super(activity);
    }
}
