/*
 * Handles the reply to a KYC status request, and the host's progress dialog is dismissed first in
 * both callbacks. A failure shows the network error, and a successful non-empty body is decrypted
 * into JSON. The JSON's macid is checked against this device, and its kyc flag decides whether a
 * blocking dialog appears. That dialog's button listener is given this callback.
 */
package app.deposit;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pritador.game.three.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Handles the KYC status response.
 * Decrypts the KYC status JSON and shows an alert if KYC is pending.
 */
public class KycCheckCallback implements Callback<String> {

    public final KycHost host;
    public final Crypto decryptor;

    public KycCheckCallback(KycHost host, Crypto decryptor) {
        this.host = host;
        this.decryptor = decryptor;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        host.progressDialog.dismiss();
        AppUtils.showNetworkError(host.getActivity());
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onResponse(Call<String> call, Response<String> response) {
        host.progressDialog.dismiss();
        // A non-success status returns without any message.
        if (!response.isSuccessful()) return;
        if (response.body() != null) try {
            JSONObject json = new JSONObject(new String(decryptor.decrypt(response.body())).trim());
            // A differing macid posts DeviceMismatchEvent but does not stop the KYC check below.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(host.getActivity()))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // Only the exact text "0" shows the dialog. A missing kyc field throws, the exception
            // is printed and no dialog appears.
            if (json.getString("kyc").equals("0")) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                        host.getActivity(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                // Not cancelable, so a back press or an outside tap cannot close it; only the
                // button does.
                builder.setCancelable(false);
                Drawable warnIcon = host.getResources().getDrawable(R.drawable.ic_warning_20);
                builder.setIcon(warnIcon);
                builder.setTitle("Kyc Pending");
                builder.setMessage("Verify your KYC for Deposit");
                // The dialog's only button is "Ok", handled by BankDetailsClickListener.
                builder.setPositiveButton("Ok", new BankDetailsClickListener(this));
                builder.create().show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }
}
