/*
 * Handles the reply to the bank-details request. The activity's loader is dismissed first in both
 * callbacks. A failure shows the network error, and a successful non-empty body is decrypted with
 * a new Crypto and passed trimmed to ActivityBankDetails.handleTabsResponse.
 */
package app.deposit;

import com.pritador.project.ks.ActivityBankDetails;

import util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailsCallback implements Callback<String> {

    public final ActivityBankDetails activity;

    public BankDetailsCallback(ActivityBankDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.loader.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.loader.dismiss();
        // A non-success status returns without any message to the user.
        if (!response.isSuccessful()) return;
        if (response.body() != null) try {
            Crypto crypto = new Crypto(activity);

            ActivityBankDetails.handleTabsResponse(activity, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {e.printStackTrace();}
    }
}
