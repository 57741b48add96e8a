/*
 * Retrofit callback for the referral-code check of sign-up. It first closes the sign-up loader. A
 * reply is decrypted with the given Crypto, trimmed and passed to Sign_Up.handleReferralCheck. A
 * failure of any kind gives the sign-up button back.
 */
package app.deposit;

import com.pritador.project.ks.Sign_Up;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Reply of the referral code check: hands the decrypted reply to Sign_Up.handleReferralCheck.
 */
public class ReferralCheckCallback implements Callback<String> {
    public final Sign_Up signUp;
    public final Crypto crypto;

    public ReferralCheckCallback(Sign_Up signUp, Crypto crypto) {
        this.signUp = signUp;
        this.crypto = crypto;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        signUp.loader.dismiss();
        try {
            // No status or null-body check comes first. Any exception thrown while decrypting or
            // handling the reply lands in the catch, which re-enables the button so sign-up can be
            // tried again.
            Sign_Up.handleReferralCheck(signUp, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
            signUp.sign_up_button.setEnabled(true);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Retrofit calls this only for transport errors; HTTP error statuses arrive in onResponse.
        signUp.loader.dismiss();
        AppUtils.showNetworkError(signUp);
        signUp.sign_up_button.setEnabled(true);
    }
}
