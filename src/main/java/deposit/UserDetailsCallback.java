/*
 * Retrofit callback for the profile request: it closes the loader, then reports a network error or
 * decrypts the body and passes the trimmed text to the activity's static onUserDetailsLoaded
 * handler.
 */
package deposit;

import com.pritador.project.ks.OurUpiActivity;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted profile reply to {@link OurUpiActivity#onUserDetailsLoaded}.
 */
public class UserDetailsCallback implements Callback<String> {
    public final OurUpiActivity activity;
    public final Crypto crypto;

    public UserDetailsCallback(OurUpiActivity activity, Crypto crypto) {
        this.activity = activity;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.loaderDialog.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.loaderDialog.dismiss();
        // Unsuccessful or empty replies stop here silently; errors from decryption or from the
        // handler are only printed.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            OurUpiActivity.onUserDetailsLoaded(activity, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
