package app.deposit;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.pritador.project.ks.ActivityWebView;

import utils.AppUtils;

/**
 * Fetches the terms and conditions and opens them in ActivityWebView.
 */
public class TermsResponseCallback implements xb.d_2<String> {
    public final AutomaticDepositFragment owner;

    public TermsResponseCallback(AutomaticDepositFragment owner) {
        this.owner = owner;
    }

    @Override
    public void b(@NonNull xb.b_2<String> call, @NonNull xb.n_2<String> response) {
        owner.loadingDialog.dismiss();
        if (response.a() && response.b != null) {
            try {
                // A new Crypto instance is made for each response, because the owner's instance is
                // not passed to this callback.
                Crypto crypto = new Crypto(owner.j());
                String decryptedData = new String(crypto.decrypt(response.b));
                Intent intent = new Intent(owner.j(), ActivityWebView.class);
                // The extra prefixes "Terms_Condition : " to the decrypted text. ActivityWebView
                // must expect this combined format.
                intent.putExtra("type", "Terms_Condition : " + decryptedData.trim());
                owner.D0(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(@NonNull xb.b_2<String> call, @NonNull Throwable t) {
        owner.loadingDialog.dismiss();
        AppUtils.showConnectionError(owner.j());
    }
}
