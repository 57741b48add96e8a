/*
 * Callback for the employee code request of ScannerPayFragment. It closes the progress dialog and,
 * on any successful non-empty reply, calls fetchPaymentDetails with the fragment. The reply body
 * itself is never read or decrypted.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Once the employee code request is answered, loads this user's employee code ({@link ScannerPayFragment#fetchPaymentDetails}).
 */
public class EmployeeCodeCallback implements Callback<String> {
    public final ScannerPayFragment fragment;

    public EmployeeCodeCallback(ScannerPayFragment fragment) {
        this.fragment = fragment;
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
            // Only the request's success matters here, so no Crypto is needed.
            ScannerPayFragment.fetchPaymentDetails(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
