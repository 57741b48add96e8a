/*
 * Retrofit callback for the profile request on the feedback screen: it closes the loader, reports
 * network failures, and passes a decrypted, trimmed reply to the activity's static
 * handleProfileResponse.
 */
package core;

import com.pritador.project.ks.ActivityFeedback;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted profile reply to {@link ActivityFeedback#handleProfileResponse}.
 */
public class ProfileCallback implements Callback<String> {
    public final ActivityFeedback activity;
    public final Crypto crypto;

    public ProfileCallback(ActivityFeedback activity, Crypto crypto) {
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
        // HTTP errors and empty bodies leave the screen as it was, with only the loader closed.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // The reply is decrypted, turned into a String and trimmed before the handler sees it;
            // errors from either step are only logged below.
            ActivityFeedback.handleProfileResponse(activity, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
