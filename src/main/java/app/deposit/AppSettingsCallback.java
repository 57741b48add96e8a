package app.deposit;

import com.pritador.project.ks.Sign_Up;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Reply of the app settings; the sign-up screen shows none of them, so the loader just closes.
 */
public class AppSettingsCallback implements Callback<String> {
    public final Sign_Up signUp;
    public final Crypto crypto;

    public AppSettingsCallback(Sign_Up signUp, Crypto crypto) {
        this.signUp = signUp;
        this.crypto = crypto;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Any HTTP status, error or not, only closes the loader. The body is never read.
        signUp.loader.dismiss();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        signUp.loader.dismiss();
        AppUtils.showNetworkError(signUp);
    }
}
