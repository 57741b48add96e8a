package app.deposit;

import app.util.AppUtils;

import com.pritador.project.ks.PhonePayBusinessActivity;

/**
 * Handles the reply of a request encrypted with the same Crypto, decrypting the body before
 * handing it to the activity.
 */
public class PhonePayCallback implements xb.d_2<String> {
    public final PhonePayBusinessActivity activity;
    public final Crypto request;

    public PhonePayCallback(PhonePayBusinessActivity phonePayBusinessActivity, Crypto crypto) {
        this.activity = phonePayBusinessActivity;
        this.request = crypto;
    }

    @Override // xb.d_2
    public void a(xb.b_2<String> arg0, Throwable arg1) {
        // Network failure closes the loader and lets AppUtils report the error.
        this.activity.progressDialog.dismiss();
        AppUtils.onRequestFailed(this.activity);
    }

    @Override // xb.d_2
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        this.activity.progressDialog.dismiss();
        // A failed status or null body only closes the loader; a decryption or handling error is
        // reported as a failed request.
        if (response.a() && response.b != null) {
            try {
                PhonePayBusinessActivity.handleResponse(this.activity, (new String(this.request.decrypt(response.b))).trim());
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.onRequestFailed(this.activity);
            }
        }
    }
}
