package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Ok on the status of the Cashfree UPI payment (4800).
 */
public class CashfreeUpiResultListener extends PaymentStatusListener {
    /**
     * The subclass only names this dialog; it gets the same dashboard return.
     */
    public CashfreeUpiResultListener(PaymeroUserDetailsActivity activity) {
        super(activity);
    }
}
