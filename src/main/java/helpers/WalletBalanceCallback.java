/*
 * Retrofit callback that closes the progress dialog and writes the "data" value of the plain JSON
 * reply into the activity's wallet amount text view, or shows a network error.
 */
package helpers;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the wallet balance of the plain reply ("data") on {@link ManualDepositRushpay5000Activity}.
 */
public class WalletBalanceCallback implements Callback<String> {
    public final ManualDepositRushpay5000Activity activity;

    public WalletBalanceCallback(ManualDepositRushpay5000Activity activity) {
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
            // The text view changes only if the body parses and holds "data"; otherwise the error
            // is printed and the old balance stays shown.
            activity.walletAmountText.setText(new JSONObject(response.body()).getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
