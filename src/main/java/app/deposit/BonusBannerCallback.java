/*
 * Closes the sign-up screen's loader when the bonus request ends. On a reply, it decrypts the body
 * with the shared Crypto and passes the trimmed text to Sign_Up.showBonusBanner, together with the
 * popup builder and view kept from construction. A failed call shows the network error instead.
 */
package app.deposit;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pritador.project.ks.Sign_Up;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Reply of the sign-up bonus: hands the banners to Sign_Up.showBonusBanner with the popup's builder and view.
 */
public class BonusBannerCallback implements Callback<String> {
    public final Sign_Up signUp;
    public final Crypto crypto;
    public final AlertDialog.Builder builder;
    public final View view;

    public BonusBannerCallback(Sign_Up signUp, Crypto crypto, AlertDialog.Builder builder, View view) {
        this.signUp = signUp;
        this.crypto = crypto;
        this.builder = builder;
        this.view = view;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        signUp.loader.dismiss();
        try {
            // Any exception from decrypting or building the banner is caught and printed, and no
            // popup is shown.
            Sign_Up.showBonusBanner(signUp, new String(crypto.decrypt(response.body())).trim(), builder, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        signUp.loader.dismiss();
        AppUtils.showNetworkError(signUp);
    }
}
