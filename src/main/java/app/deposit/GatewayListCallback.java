/*
 * Callback for the gateway list request of AutomaticDepositFragment. It closes the loading dialog
 * and stores the decrypted, trimmed reply in the fragment's lastResponse field. A failed call
 * shows the network error.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Keeps the decrypted gateway list as the fragment's last response.
 */
public class GatewayListCallback implements Callback<String> {
    public final AutomaticDepositFragment fragment;

    public GatewayListCallback(AutomaticDepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.loadingDialog.dismiss();
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // A new Crypto is built from the activity here, reading the cipher setting again; if
            // getActivity() is null the exception is only printed.
            fragment.lastResponse = new String(new Crypto(fragment.getActivity()).decrypt(response.body())).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
