package listeners;

import app.deposit.Crypto;
import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The encrypted JT UPI-intent reply: its link goes to a UPI app (result code 4400).
 */
public class JtUpiCallback extends GatewayReplyCallback {
    public JtUpiCallback(PaymeroUserDetailsActivity activity, Crypto encoder) {
        // Its UPI app's result returns to the activity under 4400.
        super(activity, encoder, 4400);
    }
}
