/*
 * Retrofit callback for the payment-token request. Whatever the outcome, it first closes the
 * activity's loader dialog; a failed call shows a network error. A successful reply is decrypted
 * with the given Crypto, and the trimmed text goes to the activity's static handler together with
 * the four UPI result values captured when the callback was built.
 */
package deposit;

import com.pritador.project.ks.OurUpiActivity;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted payment-token reply with the UPI app's answer to
 * {@link OurUpiActivity#onPaymentTokenVerified}.
 */
public class PaymentTokenCallback implements Callback<String> {
    public final OurUpiActivity activity;
    public final Crypto crypto;
    /**
     * The UPI app's answer is held here so that it reaches the handler unchanged after the server
     * replies.
     */
    public final String status, orderId, transactionId, responseCode;

    public PaymentTokenCallback(OurUpiActivity activity, Crypto crypto, String status, String orderId, String transactionId, String responseCode) {
        this.activity = activity;
        this.crypto = crypto;
        this.status = status;
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.responseCode = responseCode;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.loaderDialog.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.loaderDialog.dismiss();
        // A non-2xx status or empty body ends here after the loader is closed, and the handler is
        // not called.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            OurUpiActivity.onPaymentTokenVerified(activity, new String(crypto.decrypt(response.body())).trim(), status, orderId, transactionId, responseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
