/*
 * Retrofit callback for the wallet balance: it closes the progress helper and shows the plain
 * reply's "data" value in the activity's wallet amount view.
 */
package common;

import com.pritador.project.ks.ManualDepositRkActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the wallet balance of the plain reply ("data") on {@link ManualDepositRkActivity}.
 */
public class WalletBalanceCallback implements Callback<String> {
    public final ManualDepositRkActivity activity;

    public WalletBalanceCallback(ManualDepositRkActivity activity) {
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
            // getString converts a numeric value to text, so {"data":150.5} shows "150.5"; a
            // missing key or an unparsable body throws, and the catch only logs it, leaving the
            // old amount shown.
            activity.txtWalletAmount.setText(new JSONObject(response.body()).getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
