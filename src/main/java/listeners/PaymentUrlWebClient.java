package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Shows a payment page loaded by its address.
 */
public class PaymentUrlWebClient extends PaymentPageWebClient {
    public PaymentUrlWebClient(PaymeroUserDetailsActivity activity) {
        // Adds nothing; page-finished handling is inherited.
        super(activity);
    }
}
