package app.deposit;

import android.text.InputFilter;

import app.util.AppUtils;

import com.pritador.project.ks.Sign_in;

import org.json.JSONObject;

/**
 * Applies the server's password length limit to the sign-in password field.
 */
public class PasswordLengthCallback implements xb.d_2<String> {

    public final Sign_in signIn;

    public PasswordLengthCallback(Sign_in activity) {
        this.signIn = activity;
    }

    @Override
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        // Loader is dismissed first so it closes on every outcome, including decrypt or parse
        // failures.
        signIn.progressDialog.dismiss();
        if (response.a()) {
            if (response.b != null) {
                try {
                    Crypto crypto = new Crypto(signIn);
                    byte[] data = crypto.decrypt(response.b);
                    String jsonResponse = new String(data).trim();
                    try {
                        JSONObject dataObject = new JSONObject(jsonResponse).getJSONObject("data");
                        // A missing or non-integer "passwordltd" leaves the existing filters
                        // unchanged.
                        signIn.passwordEdit.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(dataObject.getInt("passwordltd"))});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void a(xb.b_2<String> call, Throwable t) {
        signIn.progressDialog.dismiss();
        AppUtils.showFailure(signIn);
    }
}
