/*
 * Callback for the wallet call of ScannerPayFragment. It closes the progress dialog on every
 * outcome. It decrypts a 2xx reply and hands the trimmed text to showAvailableBalance. A transport
 * failure shows the network error instead.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted wallet reply to {@link ScannerPayFragment#showAvailableBalance}.
 */
public class WalletBalanceCallback implements Callback<String> {
    public final ScannerPayFragment fragment;
    public final Crypto crypto;

    public WalletBalanceCallback(ScannerPayFragment fragment, Crypto crypto) {
        this.fragment = fragment;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.progressDialog.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.progressDialog.dismiss();
        // Error statuses and missing bodies return quietly, so the shown balance stays as it was.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // Any exception while decrypting or showing is only printed.
            ScannerPayFragment.showAvailableBalance(fragment, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
