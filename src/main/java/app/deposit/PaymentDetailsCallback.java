/*
 * Shared callback for the payment details request of both scanner deposit screens. Each public
 * constructor stores the fragment along with its progressDialog. onResponse branches on the
 * fragment's runtime type. A ScannerDepositFragment goes on to requestUpiDetails without the body
 * being read, while a ScannerPayFragment receives the decrypted, trimmed reply through
 * applyEmployeeCode.
 */
package app.deposit;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Puts the user's payment details into the scanner fragment's form: the UPI deposit loads its UPI
 * details ({@link ScannerDepositFragment#requestUpiDetails}), the PhonePe deposit takes the employee
 * code of the reply ({@link ScannerPayFragment#applyEmployeeCode}).
 */
public class PaymentDetailsCallback implements Callback<String> {
    public final Fragment fragment;
    public final LoaderDialog progressDialog;
    public final Crypto crypto;

    public PaymentDetailsCallback(ScannerDepositFragment fragment, Crypto crypto) {
        this(fragment, fragment.progressDialog, crypto);
    }

    public PaymentDetailsCallback(ScannerPayFragment fragment, Crypto crypto) {
        this(fragment, fragment.progressDialog, crypto);
    }

    /**
     * Both public constructors end here, so only those two fragment types are ever stored.
     */
    private PaymentDetailsCallback(Fragment fragment, LoaderDialog progressDialog, Crypto crypto) {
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
            if (fragment instanceof ScannerDepositFragment) {
                // The reply body is not decrypted on this branch; only the successful status
                // matters.
                ScannerDepositFragment.requestUpiDetails((ScannerDepositFragment) fragment);
            } else {
                // Any other stored fragment is a ScannerPayFragment, so this cast holds.
                ScannerPayFragment.applyEmployeeCode((ScannerPayFragment) fragment, new String(crypto.decrypt(response.body())).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
