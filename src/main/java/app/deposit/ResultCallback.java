package app.deposit;

import util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the result retrieval response.
 * Decrypts the response and passes it to the host.
 */
public class ResultCallback implements Callback<String> {

    /**
     * Host that owns the loading dialog and receives the decrypted result.
     */
    public final ResultHost owner;
    public final Crypto decryptor;

    public ResultCallback(ResultHost owner, Crypto decryptor) {
        this.owner = owner;
        this.decryptor = decryptor;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        owner.loadingDialog.dismiss();
        AppUtils.showNetworkError(owner.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        owner.loadingDialog.dismiss();
        if (!response.isSuccessful()) return;
        if (response.body() != null) try {
            // The body is decrypted and trimmed before parsing; a failure is shown as the network error.
            ResultHost.handleResult(owner, new String(decryptor.decrypt(response.body())).trim());
        } catch (Exception e) {e.printStackTrace(); AppUtils.showNetworkError(owner.getActivity());}
    }
}
