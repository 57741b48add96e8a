/*
 * Callback for the request-details call of ScannerPayFragment. Both outcomes close the fragment's
 * progress dialog. Only a transport failure also shows the network error. A received reply,
 * successful or not, is dropped unread.
 */
package app.deposit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Ends the request details request; the page has no view for them.
 */
public class RequestDetailsCallback implements Callback<String> {
    public final ScannerPayFragment fragment;
    public final Crypto crypto;

    public RequestDetailsCallback(ScannerPayFragment fragment, Crypto crypto) {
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
    }
}
