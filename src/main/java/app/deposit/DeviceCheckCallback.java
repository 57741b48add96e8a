/*
 * Second registration step, reached after the mobile check. It decrypts the device check reply,
 * and when the code is 200 it calls signUp.signUpWithServer with the form values carried unchanged
 * from construction. Every other outcome re-enables the sign-up button so the user can submit
 * again: a different code, a decrypt or parse error, or a network failure.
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
 * Reply of the device check: a free device (code 200) goes on to the registration, otherwise the message is shown.
 */
public class DeviceCheckCallback implements Callback<String> {
    public final Sign_Up signUp;
    public final Crypto crypto;
    /**
     * Sign-up form values, held only to be passed on in the same order to signUpWithServer.
     */
    public final String name;
    public final String lName;
    public final String email;
    public final String password;
    public final String phone;
    public final String loginWith;
    public final String tok;
    public final String ref;
    public final String pcode;
    public final String add;

    public DeviceCheckCallback(Sign_Up signUp, Crypto crypto, String name, String lName, String email, String password, String phone, String loginWith, String tok, String ref, String pcode, String add) {
        this.signUp = signUp;
        this.crypto = crypto;
        this.name = name;
        this.lName = lName;
        this.email = email;
        this.password = password;
        this.phone = phone;
        this.loginWith = loginWith;
        this.tok = tok;
        this.ref = ref;
        this.pcode = pcode;
        this.add = add;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        signUp.loader.dismiss();
        try {
            // Retrofit gives a null body for an unsuccessful reply, which makes decrypt throw, so
            // that case lands in the catch below.
            JSONObject jsonObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
            if (jsonObject.getInt("code") == 200) {
                signUp.signUpWithServer(name, lName, email, password, phone, loginWith, tok, ref, pcode, add);
            } else {
                AppUtils.showToast(signUp, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                // On success the button stays disabled here; it is re-enabled only on the failure
                // paths.
                signUp.sign_up_button.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            signUp.sign_up_button.setEnabled(true);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        signUp.loader.dismiss();
        AppUtils.showNetworkError(signUp);
        signUp.sign_up_button.setEnabled(true);
    }
}
