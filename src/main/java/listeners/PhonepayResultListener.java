package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on the status of the Phonepay UPI payment (4700).
 */
public class PhonepayResultListener extends PaymentStatusListener {
    public PhonepayResultListener(PaymeroUserDetailsActivity activity) {
        // Same dashboard return as every payment status dialog.
        super(activity);
    }
}
