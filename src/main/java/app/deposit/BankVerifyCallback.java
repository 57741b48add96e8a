/*
 * Handles the bank account verification reply for Sign_Up. The loader closes first, and a network
 * failure shows an error. A decrypted reply with code 200 goes to fillAccountHolderName, while any
 * other code shows the reply's message as a toast.
 */
package app.deposit;

import android.widget.Toast;

import com.pritador.project.ks.Sign_Up;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Reply of the bank account check: the holder's name goes into the form, otherwise the message is shown.
 */
public class BankVerifyCallback implements Callback<String> {
    public final Sign_Up signUp;
    public final Crypto crypto;

    public BankVerifyCallback(Sign_Up signUp, Crypto crypto) {
        this.signUp = signUp;
        this.crypto = crypto;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        signUp.loader.dismiss();
        try {
            String data = new String(crypto.decrypt(response.body())).trim();
            // The raw decrypted text is kept because fillAccountHolderName takes the string, not
            // this parsed object.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("code") == 200) {
                Sign_Up.fillAccountHolderName(signUp, data);
            } else {
                AppUtils.showToast(signUp, jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // A missing code or message key, or a failed decrypt, ends here with only a log.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        signUp.loader.dismiss();
        AppUtils.showNetworkError(signUp);
    }
}
