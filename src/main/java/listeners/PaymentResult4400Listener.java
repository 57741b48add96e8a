package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on the status of the UPI payment of result code 4400.
 */
public class PaymentResult4400Listener extends PaymentStatusListener {
    public PaymentResult4400Listener(PaymeroUserDetailsActivity activity) {
        // Same dashboard return as every payment status dialog.
        super(activity);
    }
}
