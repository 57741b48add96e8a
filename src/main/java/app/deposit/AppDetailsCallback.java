/*
 * Handles the app details reply for Sign_Up. The loader closes either way, and a failure shows a
 * network error. A reply is decrypted and its data.whatsapp value is stored in whatsAppNumber.
 */
package app.deposit;

import com.pritador.project.ks.Sign_Up;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Reply of the app details: the support WhatsApp number that the sign-up screen links to.
 */
public class AppDetailsCallback implements Callback<String> {
    public final Sign_Up signUp;
    public final Crypto crypto;

    public AppDetailsCallback(Sign_Up signUp, Crypto crypto) {
        this.signUp = signUp;
        this.crypto = crypto;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        signUp.loader.dismiss();
        try {
            // The HTTP status is not checked here. Any decrypt or parse error is caught and
            // logged, leaving whatsAppNumber unchanged.
            JSONObject jsonObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
            signUp.whatsAppNumber = jsonObject.getJSONObject("data").getString("whatsapp");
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
