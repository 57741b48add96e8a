/*
 * Retrofit callback that closes the progress dialog and stores the "upi_url" of the plain JSON
 * reply on the activity, or shows a network error on failure.
 */
package helpers;

import com.pritador.project.ks.ManualDepositRkActivityNew;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Keeps the UPI payment link of the plain reply ("upi_url") for the pay button.
 */
public class DepositUpiCallback implements Callback<String> {
    public final ManualDepositRkActivityNew activity;

    public DepositUpiCallback(ManualDepositRkActivityNew activity) {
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
            // The body is parsed without a success check; an unparsable body or a missing
            // "upi_url" throws, is printed, and leaves the previous upiUrl in place.
            activity.upiUrl = new JSONObject(response.body()).getString("upi_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
