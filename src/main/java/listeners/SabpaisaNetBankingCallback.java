package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The Sabpaisa net-banking reply: its payment page opens in the screen.
 */
public class SabpaisaNetBankingCallback extends GatewayReplyCallback {
    public SabpaisaNetBankingCallback(PaymeroUserDetailsActivity activity) {
        // Plain JSON reply; request code zero opens the WebView.
        super(activity, null, 0);
    }
}
