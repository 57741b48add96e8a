package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Shows a payment page loaded from the reply's HTML.
 */
public class PaymentHtmlWebClient extends PaymentPageWebClient {
    public PaymentHtmlWebClient(PaymeroUserDetailsActivity activity) {
        // Adds nothing; page-finished handling is inherited.
        super(activity);
    }
}
