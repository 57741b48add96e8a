package app.deposit;

import android.content.Intent;

import com.pritador.project.ks.ActivityWebView;

import util.AppUtils;

/**
 * Handles the response from the terms retrieval request in ScannerDepositFragment.
 * Decrypts terms text and launches local WebView Activity.
 */
public class TermsCallback implements xb.d_2<String> {

    /**
     * Fragment that supplies the context, the progress dialog and the activity launcher.
     */
    public final ScannerDepositFragment host;

    public TermsCallback(ScannerDepositFragment host) {
        this.host = host;
    }

    @Override
    public void a(xb.b_2<String> call, Throwable t) {
        host.progressDialog.dismiss();
        AppUtils.showNetworkError(host.j());
    }

    @Override
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        host.progressDialog.dismiss();
        // A non-success response returns here; the dialog has already been dismissed above.
        if (!response.a()) return;
        if (response.b != null) try {
            Crypto crypto = new Crypto(host.j());
            
            Intent intent = new Intent(host.j(), ActivityWebView.class);
            // The decrypted terms text goes in the "type" extra behind a "Terms_Condition : "
            // prefix.
            intent.putExtra("type", "Terms_Condition : " + new String(crypto.decrypt(response.b)).trim());
            host.D0(intent);
        } catch (Exception e) {e.printStackTrace();}
    }
}
