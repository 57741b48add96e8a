/*
 * Retrofit callback that sets the web-view gateway's payment address from an encrypted server
 * reply. The body is decrypted with the Crypto passed in and parsed as JSON. Its "link" value is
 * appended to a fixed base and stored in paymentUrl.
 */
package app.deposit;

import util.AppUtils;

import com.pritador.project.ks.ActivityWebViewPaymentGateway;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentLinkCallback implements Callback<String> {

    public final ActivityWebViewPaymentGateway gateway;
    public final Crypto cipher;

    public PaymentLinkCallback(ActivityWebViewPaymentGateway activity, Crypto crypto) {
        this.gateway = activity;
        this.cipher = crypto;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The dismiss comes first so the loader closes whatever the outcome. An unsuccessful
        // reply, an empty body, a failed decrypt or a missing "link" leaves paymentUrl as it was;
        // the last two only print a stack trace.
        gateway.progressDialog.dismiss();
        if (response.isSuccessful()) {
            if (response.body() != null) {
                try {
                    String jsonResponse = new String(cipher.decrypt(response.body())).trim();
                    JSONObject json = new JSONObject(jsonResponse);
                    gateway.paymentUrl = "https://app-server.example/" + json.getString("link");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        gateway.progressDialog.dismiss();
        AppUtils.showNetworkError(gateway);
    }
}
