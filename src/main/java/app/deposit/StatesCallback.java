/*
 * Callback for the states call of ScannerDepositFragment. It closes the progress dialog on both
 * outcomes, and only a transport failure also shows the network error. A received reply is never
 * read.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Ends the states request; the page has no view for the list.
 */
public class StatesCallback implements Callback<String> {
    public final ScannerDepositFragment fragment;

    public StatesCallback(ScannerDepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.progressDialog.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Any status, error ones included, ends here with only the dialog closed.
        fragment.progressDialog.dismiss();
    }
}
