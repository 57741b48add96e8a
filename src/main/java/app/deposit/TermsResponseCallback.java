/*
 * Retrofit callback that decrypts the terms reply and opens ActivityWebView, passing
 * "Terms_Condition : " followed by the trimmed text as the type extra. The owner's loading dialog
 * is dismissed on every reply and on failure.
 */
package app.deposit;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.pritador.project.ks.ActivityWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

public class TermsResponseCallback implements Callback<String> {
    public final AutomaticDepositFragment owner;

    public TermsResponseCallback(AutomaticDepositFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        owner.loadingDialog.dismiss();
        if (response.isSuccessful() && response.body() != null) {
            try {
                // A new Crypto is built from the owner's activity for each reply, so this callback
                // needs no key material of its own.
                Crypto crypto = new Crypto(owner.getActivity());
                String decryptedData = new String(crypto.decrypt(response.body()));
                Intent intent = new Intent(owner.getActivity(), ActivityWebView.class);
                // A failed or empty reply opens nothing, and a decrypt failure is only logged.
                intent.putExtra("type", "Terms_Condition : " + decryptedData.trim());
                owner.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        owner.loadingDialog.dismiss();
        AppUtils.showNetworkError(owner.getActivity());
    }
}
