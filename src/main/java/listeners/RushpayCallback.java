package listeners;

import app.deposit.Crypto;
import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The encrypted Rushpay reply: its payment page opens in the screen.
 */
public class RushpayCallback extends GatewayReplyCallback {
    public RushpayCallback(PaymeroUserDetailsActivity activity, Crypto encoder) {
        // Request code zero: the decrypted url opens in the WebView.
        super(activity, encoder, 0);
    }
}
