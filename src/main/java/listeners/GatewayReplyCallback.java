/*
 * Shared Retrofit callback for gateway deposit replies. The body is parsed as JSON, after
 * decryption when an encoder is set, and its "macid" is compared with this device's id. The "url"
 * is then either loaded in the activity's WebView or opened through a UPI app chooser, depending
 * on the request code. Subclasses only choose the encoder and code.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.AppUtils;

/**
 * A gateway's deposit reply: JSON with "macid" and "url" (decrypted first when an encoder is
 * given). The url is opened in the screen's WebView, or, for a UPI request code, handed to a UPI
 * app whose result comes back under that code.
 */
public class GatewayReplyCallback implements Callback<String> {
    public final PaymeroUserDetailsActivity activity;
    /**
     * When null, the reply is read as plain JSON; otherwise it is decrypted first.
     */
    public final Crypto encoder;
    /**
     * Zero means the url opens in the in-app WebView; any other value is the request code the UPI
     * app's result comes back with.
     */
    public final int upiRequestCode;

    public GatewayReplyCallback(PaymeroUserDetailsActivity activity, Crypto encoder, int upiRequestCode) {
        this.activity = activity;
        this.encoder = encoder;
        this.upiRequestCode = upiRequestCode;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.progressDialog.dismiss();
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // Decryption and parsing share one try block, so either failing only prints the error
            // and nothing opens.
            JSONObject json = new JSONObject(encoder == null ? response.body() : new String(encoder.decrypt(response.body())));
            // A "macid" that differs from this device's id, ignoring case, posts a
            // DeviceMismatchEvent, but the url is still handled below.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // For a code of 0, the action bar and form are hidden and the WebView is shown before
            // the page is started, and the method returns so no UPI intent is built.
            if (upiRequestCode == 0) {
                activity.getSupportActionBar().hide();
                activity.scrollView.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);
                PaymeroUserDetailsActivity.startWebPaymentPage(activity, json.optString("url"));
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(json.optString("url")));
            // resolveActivity returns null when no installed app can open the url, which leads to
            // the long toast instead of the chooser.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(Intent.createChooser(intent, "Pay using"), upiRequestCode);
            } else {
                Toast.makeText(activity, "No UPI app found! Please Install to Proceed!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showNetworkError(activity);
    }
}
