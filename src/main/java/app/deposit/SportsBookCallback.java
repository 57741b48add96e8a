/*
 * Retrofit callback for SportsBookActivity's request. It closes the activity's loader, then on
 * success decrypts and parses the reply and passes its url to the activity's static openUrl.
 */
package app.deposit;

import util.AppUtils;

import com.pritador.project.ks.SportsBookActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SportsBookCallback implements Callback<String> {
    public final SportsBookActivity activity;
    public final Crypto crypto;

    public SportsBookCallback(SportsBookActivity sportsBookActivity, Crypto crypto) {
        this.activity = sportsBookActivity;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A transport failure closes the loader and shows the shared network error.
        this.activity.progressDialog.dismiss();
        AppUtils.showNetworkError(this.activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Any exception in decryption or JSON parsing is caught and reported, so the URL is then
        // not opened.
        try {
            this.activity.progressDialog.dismiss();
            // A failed status or a null body only closes the loader.
            if (response.isSuccessful() && response.body() != null) {
                JSONObject json = new JSONObject((new String(this.crypto.decrypt(response.body()))).trim());
                // A macid mismatch, compared ignoring case, only posts DeviceMismatchEvent; the
                // url is still opened.
                if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(this.activity))) {
                    EventBus.getDefault().post(new DeviceMismatchEvent());
                }
                // A missing url key reaches openUrl as an empty string.
                SportsBookActivity.openUrl(this.activity, json.optString("url").trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showNetworkError(this.activity);
        }
    }
}
