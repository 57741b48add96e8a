/*
 * Retrofit callback for a submitted feedback note: it closes the loader, decrypts the reply, posts
 * a device-mismatch event when the reply's macid differs from this device's, toasts the message,
 * and clears the note field on Code "200".
 */
package core;

import android.widget.Toast;

import com.pritador.project.ks.ActivityFeedback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the server's answer to a submitted note; an accepted note clears the field.
 */
public class FeedbackCallback implements Callback<String> {
    public final ActivityFeedback activity;
    public final Crypto crypto;

    public FeedbackCallback(ActivityFeedback activity, Crypto crypto) {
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
        // HTTP errors and empty bodies end here with only the loader closed.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // A decryption or parse failure ends in the catch below, so no toast appears.
            JSONObject reply = new JSONObject(new String(crypto.decrypt(response.body())).trim());
            // The comparison ignores case; a reply with no "macid" yields "", which differs from
            // the device value, so the event is posted.
            if (!reply.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                // Posting the event does not stop this method: the toast and the field clearing
                // below still run.
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // A missing "message" gives "", so an empty toast can appear.
            Toast.makeText(activity, reply.optString("message"), Toast.LENGTH_SHORT).show();
            // Only a string-equal "200" clears the note, so the user keeps the text after a
            // rejection.
            if (reply.optString("Code").equals("200")) {
                activity.noteEditText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
