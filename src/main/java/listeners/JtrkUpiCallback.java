package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The JTRk UPI reply: its link goes to a UPI app (result code 4500).
 */
public class JtrkUpiCallback extends GatewayReplyCallback {
    public JtrkUpiCallback(PaymeroUserDetailsActivity activity) {
        // Null encoder: the reply is plain JSON, and the result returns under 4500.
        super(activity, null, 4500);
    }
}
