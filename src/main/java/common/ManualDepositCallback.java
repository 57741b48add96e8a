/*
 * Retrofit callback for a manual deposit: it closes the progress helper, shows the reply's
 * "message" as a long toast, and closes the activity when Code is 200.
 */
package common;

import android.widget.Toast;

import com.pritador.project.ks.ManualDepositRkActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the server's answer to a manual deposit; a recorded deposit closes the screen.
 */
public class ManualDepositCallback implements Callback<String> {
    public final ManualDepositRkActivity activity;

    public ManualDepositCallback(ManualDepositRkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.progressHelper.dismiss();
        // The body is parsed without a success check, so a body that isn't JSON only ends in the
        // log below.
        try {
            JSONObject json = new JSONObject(response.body());
            // The toast comes before the code check, so a rejected deposit still shows the
            // server's message.
            AppUtils.showToast(activity, json.getString("message"), Toast.LENGTH_LONG);
            // org.json's getInt also accepts the string "200"; a missing Code throws after the
            // toast, and the catch keeps the screen open.
            if (json.getInt("Code") == 200) {
                // Only a recorded deposit closes the screen; any other code leaves the form open
                // for another try.
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
