package app.deposit;

import android.content.Context;
import android.content.Intent;

import com.pritador.project.ks.ActivityWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Handles the response from the terms retrieval request of the screen that passes itself.
 * Decrypts terms text and launches local WebView Activity.
 */
public class TermsCallback implements Callback<String> {

    /**
     * The screen that supplies the context and the activity launcher, and its progress dialog.
     */
    public final Context host;
    public final LoaderDialog progressDialog;

    public TermsCallback(Context host, LoaderDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        AppUtils.showNetworkError(host);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        // A non-success response returns here; the dialog has already been dismissed above.
        if (!response.isSuccessful()) return;
        if (response.body() != null) try {
            Crypto crypto = new Crypto(host);
            
            Intent intent = new Intent(host, ActivityWebView.class);
            // The decrypted terms text goes in the "type" extra behind a "Terms_Condition : "
            // prefix.
            intent.putExtra("type", "Terms_Condition : " + new String(crypto.decrypt(response.body())).trim());
            host.startActivity(intent);
        } catch (Exception e) {e.printStackTrace();}
    }
}
