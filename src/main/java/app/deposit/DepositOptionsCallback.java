/*
 * Callback for the deposit options request of AutomaticDepositFragment. It closes the loading
 * dialog, decrypts the body with the given Crypto and passes the trimmed text to
 * loadDepositLimits. A failed call shows the network error instead.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted deposit limits to {@link AutomaticDepositFragment#loadDepositLimits}.
 */
public class DepositOptionsCallback implements Callback<String> {
    public final AutomaticDepositFragment fragment;
    public final Crypto crypto;

    public DepositOptionsCallback(AutomaticDepositFragment fragment, Crypto crypto) {
        this.fragment = fragment;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.loadingDialog.dismiss();
        // Unsuccessful or empty replies are dropped without a message; decrypt or parsing errors
        // are only printed.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            AutomaticDepositFragment.loadDepositLimits(fragment, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
