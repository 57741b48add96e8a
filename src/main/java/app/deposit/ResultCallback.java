package app.deposit;

import util.AppUtils;

/**
 * Handles the result retrieval response.
 * Decrypts the response and passes it to the host.
 */
public class ResultCallback implements xb.d_2<String> {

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
    public void a(xb.b_2<String> call, Throwable t) {
        owner.loadingDialog.dismiss();
        AppUtils.showNetworkError(owner.j());
    }

    @Override
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        owner.loadingDialog.dismiss();
        if (!response.a()) return;
        if (response.b != null) try {
            // The body is decrypted and trimmed before parsing; a failure is shown as the network error.
            ResultHost.handleResult(owner, new String(decryptor.decrypt(response.b)).trim());
        } catch (Exception e) {e.printStackTrace(); AppUtils.showNetworkError(owner.j());}
    }
}
