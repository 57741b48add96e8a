/*
 * Retrofit callback for a request from PhonePayBusinessActivity. On any outcome it closes that
 * activity's loader. On success it decrypts the body with the Crypto it was given, trims the text
 * and hands it to the activity's static handleResponse.
 */
package app.deposit;

import util.AppUtils;

import com.pritador.project.ks.PhonePayBusinessActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhonePayCallback implements Callback<String> {
    public final PhonePayBusinessActivity activity;
    public final Crypto crypto;

    public PhonePayCallback(PhonePayBusinessActivity phonePayBusinessActivity, Crypto crypto) {
        this.activity = phonePayBusinessActivity;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A transport failure also shows the shared network error.
        this.activity.progressDialog.dismiss();
        AppUtils.showNetworkError(this.activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        this.activity.progressDialog.dismiss();
        // A failed status or null body only closes the loader; a decryption or handling error is
        // reported as a failed request.
        if (response.isSuccessful() && response.body() != null) {
            try {
                PhonePayBusinessActivity.handleResponse(this.activity, (new String(this.crypto.decrypt(response.body()))).trim());
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showNetworkError(this.activity);
            }
        }
    }
}
