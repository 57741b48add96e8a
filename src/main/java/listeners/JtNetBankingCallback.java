package listeners;

import app.deposit.Crypto;
import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The encrypted JT net-banking reply: its payment page opens in the screen.
 */
public class JtNetBankingCallback extends GatewayReplyCallback {
    public JtNetBankingCallback(PaymeroUserDetailsActivity activity, Crypto encoder) {
        // Request code zero: the decrypted url opens in the WebView.
        super(activity, encoder, 0);
    }
}
