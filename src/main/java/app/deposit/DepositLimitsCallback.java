/*
 * Shared callback for the deposit-limits request of the two scanner deposit screens. Each public
 * constructor stores the fragment along with that fragment's own progressDialog. onResponse
 * decrypts the body once and routes the text by the fragment's runtime type. A failed call closes
 * the loader and shows the network error.
 */
package app.deposit;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted deposit limits to the scanner fragment's handler
 * ({@link ScannerDepositFragment#handleDepositLimitsResponse} or {@link ScannerPayFragment#applyAmountLimits}).
 */
public class DepositLimitsCallback implements Callback<String> {
    public final Fragment fragment;
    public final LoaderDialog progressDialog;
    public final Crypto crypto;

    public DepositLimitsCallback(ScannerDepositFragment fragment, Crypto crypto) {
        this(fragment, fragment.progressDialog, crypto);
    }

    public DepositLimitsCallback(ScannerPayFragment fragment, Crypto crypto) {
        this(fragment, fragment.progressDialog, crypto);
    }

    /**
     * Both public constructors funnel here, so the fragment's type alone decides which handler
     * receives the reply.
     */
    private DepositLimitsCallback(Fragment fragment, LoaderDialog progressDialog, Crypto crypto) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            String text = new String(crypto.decrypt(response.body())).trim();
            // Only the two constructor types can be stored, so any fragment that is not a
            // ScannerDepositFragment is a ScannerPayFragment and the cast holds.
            if (fragment instanceof ScannerDepositFragment) {
                ScannerDepositFragment.handleDepositLimitsResponse((ScannerDepositFragment) fragment, text);
            } else {
                ScannerPayFragment.applyAmountLimits((ScannerPayFragment) fragment, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
