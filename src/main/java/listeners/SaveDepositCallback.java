/*
 * Retrofit callback for saving the payer's details on the gateway screen: it closes the progress
 * dialog, checks the reply's device id, and shows the server's "message" as a short toast.
 */
package listeners;

import android.widget.Toast;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.deposit.DeviceMismatchEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppUtils;

/**
 * The reply to saving the payer's details: the server's message as a toast.
 */
public class SaveDepositCallback implements Callback<String> {
    public final PaymeroUserDetailsActivity activity;

    public SaveDepositCallback(PaymeroUserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.progressDialog.dismiss();
        // Unsuccessful or empty replies end here without a toast.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            JSONObject json = new JSONObject(response.body());
            // A differing "macid", compared ignoring case, posts a DeviceMismatchEvent, and the
            // message toast is still shown afterwards.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // optString yields an empty string for a missing "message", so a toast still appears,
            // with no text.
            Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showNetworkError(activity);
    }
}
