/*
 * Closes the fragment's loading dialog when the gateway deposit's create-order request ends. On a
 * reply, it decrypts the body and reads it as JSON. A Code of 200 starts AppWebView with the
 * reply's url as game_url and the title type Payment Gateway; any other code toasts the server's
 * message.
 */
package app.deposit;

import android.content.Intent;
import android.widget.Toast;

import com.pritador.project.ks.AppWebView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Opens the payment page that the created order names ("url") in AppWebView; any other code shows
 * the server's message.
 */
public class CreateOrderCallback implements Callback<String> {
    public final AutomaticDepositFragment fragment;
    public final Crypto crypto;

    public CreateOrderCallback(AutomaticDepositFragment fragment, Crypto crypto) {
        this.fragment = fragment;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.loadingDialog.dismiss();
        // An unsuccessful or empty reply ends here silently, after the loader is already closed.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            JSONObject jsonObject = new JSONObject(new String(crypto.decrypt(response.body())).trim());
            // optInt gives 0 when Code is missing or not a number, so such a reply takes the toast
            // branch, where optString yields an empty message.
            if (jsonObject.optInt("Code") == 200) {
                Intent intent = new Intent(fragment.getActivity(), AppWebView.class);
                intent.putExtra("type", "Payment Gateway");
                intent.putExtra("game_url", jsonObject.getString("url"));
                fragment.startActivity(intent);
            } else {
                AppUtils.showToast(fragment.getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
