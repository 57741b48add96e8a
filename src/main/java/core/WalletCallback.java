/*
 * Retrofit callback for the wallet request on the instant deposit screen: it closes the loader,
 * reports network failures, and passes a decrypted, trimmed reply to the activity's static
 * showWalletBalance.
 */
package core;

import com.pritador.project.ks.ActivityInstantDeposit;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted wallet reply to {@link ActivityInstantDeposit#showWalletBalance}.
 */
public class WalletCallback implements Callback<String> {
    public final ActivityInstantDeposit activity;
    public final Crypto crypto;

    public WalletCallback(ActivityInstantDeposit activity, Crypto crypto) {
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
        // HTTP errors and empty bodies leave the old balance on screen.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // Decryption runs before the handler is called, so a decryption error skips the
            // handler entirely and is only logged below.
            ActivityInstantDeposit.showWalletBalance(activity, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
