/*
 * Retrofit callback for the saved deposit details: it closes the progress dialog, checks the
 * reply's device id, and fills the payer form's eight fields from the plain JSON reply.
 */
package listeners;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.deposit.DeviceMismatchEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppUtils;

/**
 * Fills the payer's form from the saved deposit details (getDepositDetails).
 */
public class UserDetailsCallback implements Callback<String> {
    public final PaymeroUserDetailsActivity activity;

    public UserDetailsCallback(PaymeroUserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.progressDialog.dismiss();
        // A non-2xx status or empty body leaves the form as it was.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            JSONObject json = new JSONObject(response.body());
            // A differing "macid" posts a DeviceMismatchEvent, but the form is still filled below.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // optString gives an empty string for any missing key, so each absent field is cleared
            // rather than kept, and one missing key does not stop the others from being set.
            activity.firstNameField.setText(json.optString("firstname"));
            activity.lastNameField.setText(json.optString("lastname"));
            activity.addressField.setText(json.optString("address"));
            activity.stateField.setText(json.optString("state"));
            activity.cityField.setText(json.optString("city"));
            // The server's "pincode" key fills the postcode field.
            activity.postcodeField.setText(json.optString("pincode"));
            activity.mobileField.setText(json.optString("mobile"));
            activity.emailField.setText(json.optString("email"));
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
