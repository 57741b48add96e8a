package listeners;

import app.deposit.Crypto;
import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The encrypted JTRk net-banking reply: its payment page opens in the screen.
 */
public class JtrkNetBankingCallback extends GatewayReplyCallback {
    public JtrkNetBankingCallback(PaymeroUserDetailsActivity activity, Crypto encoder) {
        // Request code zero: the decrypted url opens in the WebView.
        super(activity, encoder, 0);
    }
}
