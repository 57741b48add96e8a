/*
 * Callback for the QR deposit request of ScannerDepositFragment. After closing the progress
 * dialog, it decrypts the reply, reads it as JSON and loads its howtoplay link into the fragment's
 * videoView web view.
 */
package app.deposit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Loads the how-to-play video link of the QR deposit reply into the fragment's video view.
 */
public class DepositQrCallback implements Callback<String> {
    public final ScannerDepositFragment fragment;
    public final Crypto crypto;

    public DepositQrCallback(ScannerDepositFragment fragment, Crypto crypto) {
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
            // A reply without howtoplay makes getString throw; the exception is printed and no new
            // page is loaded.
            fragment.videoView.loadUrl(new JSONObject(new String(crypto.decrypt(response.body())).trim()).getString("howtoplay"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
