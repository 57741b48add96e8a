package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The Sabpaisa UPI reply: its link goes to a UPI app (result code 4600).
 */
public class SabpaisaUpiCallback extends GatewayReplyCallback {
    public SabpaisaUpiCallback(PaymeroUserDetailsActivity activity) {
        // Plain JSON reply; the UPI result returns under 4600.
        super(activity, null, 4600);
    }
}
