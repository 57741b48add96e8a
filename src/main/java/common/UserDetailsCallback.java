/*
 * Retrofit callback for the user details: it closes the progress helper, decrypts the body with a
 * new Crypto, and copies the UPI id and profile fields from the JSON into the activity's public
 * fields for later deposit steps.
 */
package common;

import com.pritador.project.ks.ManualDepositRkActivity;

import org.json.JSONObject;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Keeps the user's UPI id and profile of the encrypted reply in the fields of
 * {@link ManualDepositRkActivity} (read by the UPI link and by submitDeposit).
 */
public class UserDetailsCallback implements Callback<String> {
    public final ManualDepositRkActivity activity;

    public UserDetailsCallback(ManualDepositRkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.progressHelper.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The helper closes before decryption, so a failure below still ends the loading state.
        activity.progressHelper.dismiss();
        try {
            // The body is decrypted without a success or null check; a null or undecryptable body
            // ends in the catch below with no fields changed.
            JSONObject json = new JSONObject(new String(new Crypto(activity).decrypt(response.body())).trim());
            // Fields are assigned in order, and getString throws on the first missing key, so
            // earlier fields keep their new values while later ones keep their old ones; for
            // example, a missing "city" sets upiId, name and state only.
            activity.upiId = json.getString("upi_id");
            activity.name = json.getString("firstname");
            activity.state = json.getString("state");
            activity.city = json.getString("city");
            activity.address = json.getString("address");
            activity.postcode = json.getString("pincode");
            activity.email = json.getString("email");
            activity.mobile = json.getString("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
