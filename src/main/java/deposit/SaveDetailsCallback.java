/*
 * Retrofit callback for saving the payer's profile: it closes the loader, then shows either a
 * network error or the "message" of the decrypted JSON reply as a short toast.
 */
package deposit;

import android.widget.Toast;

import com.pritador.project.ks.OurUpiActivity;

import org.json.JSONObject;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the server's answer to saving the payer's profile.
 */
public class SaveDetailsCallback implements Callback<String> {
    public final OurUpiActivity activity;
    public final Crypto crypto;

    public SaveDetailsCallback(OurUpiActivity activity, Crypto crypto) {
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
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // The decrypted text must be a JSON object with a string "message"; a decrypt or parse
            // error, or a missing key, is only printed and no toast appears.
            JSONObject json = new JSONObject(new String(crypto.decrypt(response.body())).trim());
            AppUtils.showToast(activity, json.getString("message"), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
