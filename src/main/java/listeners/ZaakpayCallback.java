package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The Zaakpay reply: its payment page opens in the screen.
 */
public class ZaakpayCallback extends GatewayReplyCallback {
    /**
     * Only the screen is passed in; the other two base arguments are always null and 0 for this
     * reply.
     */
    public ZaakpayCallback(PaymeroUserDetailsActivity activity) {
        super(activity, null, 0);
    }
}
