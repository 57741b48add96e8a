/*
 * Retrofit callback that closes the progress dialog and copies the payer's saved details from the
 * plain JSON reply into the activity's fields for the later deposit request.
 */
package helpers;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Keeps the payer's saved details of the plain deposit-details reply for the deposit request.
 */
public class RushpayDepositDetailsCallback implements Callback<String> {
    public final ManualDepositRushpay5000Activity activity;

    public RushpayDepositDetailsCallback(ManualDepositRushpay5000Activity activity) {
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
        try {
            // Keys are read one by one with getString, so if, for example, "email" is missing, the
            // names, city, state and postcode already hold new values while email, mobile and
            // address keep their old ones.
            JSONObject json = new JSONObject(response.body());
            activity.firstName = json.getString("firstname");
            activity.lastName = json.getString("lastname");
            activity.city = json.getString("city");
            activity.state = json.getString("state");
            // The server's "pincode" key fills the activity's postcode field.
            activity.postcode = json.getString("pincode");
            activity.email = json.getString("email");
            activity.mobile = json.getString("mobile");
            activity.address = json.getString("address");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
