/*
 * Retrofit callback that caps the sign-in password field's length from server data. It dismisses
 * the progress dialog, decrypts the body with Crypto, reads data.passwordltd from the JSON and
 * installs a LengthFilter of that size. A network failure shows the shared network-error message
 * instead.
 */
package app.deposit;

import android.text.InputFilter;

import util.AppUtils;

import com.pritador.project.ks.Sign_in;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordLengthCallback implements Callback<String> {

    public final Sign_in signIn;

    public PasswordLengthCallback(Sign_in activity) {
        this.signIn = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The dialog is dismissed before any checks, so it closes even for unsuccessful or empty
        // replies; those leave the field's filters unchanged.
        signIn.progressDialog.dismiss();
        if (response.isSuccessful()) {
            if (response.body() != null) {
                try {
                    Crypto crypto = new Crypto(signIn);
                    byte[] data = crypto.decrypt(response.body());
                    String jsonResponse = new String(data).trim();
                    try {
                        // A missing "data" object or "passwordltd" value throws here and is only
                        // logged, so no limit is applied.
                        JSONObject dataObject = new JSONObject(jsonResponse).getJSONObject("data");
                        // setFilters replaces the whole filter array, so any filters set on the
                        // field earlier are dropped and only this length limit remains.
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
    public void onFailure(Call<String> call, Throwable t) {
        signIn.progressDialog.dismiss();
        AppUtils.showNetworkError(signIn);
    }
}
