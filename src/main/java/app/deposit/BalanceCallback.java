/*
 * Handles the wallet balance reply for ScannerDepositFragment. The progress dialog closes on both
 * outcomes, and a failure shows a network error. A successful, non-null body is decrypted and
 * handed on as text.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted wallet reply to {@link ScannerDepositFragment#handleBalanceResponse}.
 */
public class BalanceCallback implements Callback<String> {
    public final ScannerDepositFragment fragment;
    public final Crypto crypto;

    public BalanceCallback(ScannerDepositFragment fragment, Crypto crypto) {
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
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // handleBalanceResponse is static and takes the fragment explicitly. It receives the
            // trimmed decrypted string, not a parsed object.
            ScannerDepositFragment.handleBalanceResponse(fragment, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
