/*
 * Retrofit callback for saving the payer's details: it closes the progress dialog and shows the
 * reply's "message", then posts the deposit if the save succeeded.
 */
package helpers;

import android.widget.Toast;

import com.pritador.project.ks.ManualDepositRkActivityNew;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the answer to saving the payer's details; once saved, the deposit is posted.
 */
public class SaveDepositCallback implements Callback<String> {
    public final ManualDepositRkActivityNew activity;

    public SaveDepositCallback(ManualDepositRkActivityNew activity) {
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
            JSONObject json = new JSONObject(response.body());
            AppUtils.showToast(activity, json.getString("message"), Toast.LENGTH_SHORT);
            // The toast appears for any parsed reply, but only an integer "Code" (capital C) of
            // 200 calls submitDeposit, so the deposit is posted only after the details are saved.
            if (json.getInt("Code") == 200) {
                activity.submitDeposit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
