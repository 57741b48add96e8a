package app.deposit;

import app.util.AppUtils;

import com.pritador.project.ks.ActivityWebViewPaymentGateway;

import org.json.JSONObject;

/**
 * Stores the decrypted "link" as the gateway's payment URL, prefixed with the server base.
 */
public class PaymentLinkCallback implements xb.d_2<String> {

    public final ActivityWebViewPaymentGateway gateway;
    public final Crypto cipher;

    public PaymentLinkCallback(ActivityWebViewPaymentGateway activity, Crypto crypto) {
        this.gateway = activity;
        this.cipher = crypto;
    }

    @Override
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        gateway.progressDialog.dismiss();
        if (response.a()) {
            if (response.b != null) {
                try {
                    // On a decrypt or parse failure paymentUrl keeps its previous value.
                    String jsonResponse = new String(cipher.decrypt(response.b)).trim();
                    JSONObject json = new JSONObject(jsonResponse);
                    gateway.paymentUrl = "https://app-server.example/" + json.getString("link");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void a(xb.b_2<String> call, Throwable t) {
        gateway.progressDialog.dismiss();
        AppUtils.showFailure(gateway);
    }
}
