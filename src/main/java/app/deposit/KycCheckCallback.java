package app.deposit;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.pritador.game.three.R;

import org.json.JSONObject;

import util.AppUtils;

/**
 * Handles the KYC status response.
 * Decrypts the KYC status JSON and shows an alert if KYC is pending.
 */
public class KycCheckCallback implements xb.d_2<String> {

    /**
     * Host that owns the progress dialog, the context and the resources.
     */
    public final KycHost host;
    public final Crypto decryptor;

    public KycCheckCallback(KycHost host, Crypto decryptor) {
        this.host = host;
        this.decryptor = decryptor;
    }

    @Override
    public void a(xb.b_2<String> call, Throwable t) {
        host.progressDialog.dismiss();
        AppUtils.showNetworkError(host.j());
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        host.progressDialog.dismiss();
        if (!response.a()) return;
        if (response.b != null) try {
            JSONObject json = new JSONObject(new String(decryptor.decrypt(response.b)).trim());
            // A device-ID mismatch posts a session-expired event, but the KYC check still runs.
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getDeviceId(host.j()))) {
                ub.c_2.b().f(new SessionExpiredEvent());
            }
            // Only the string "0" shows the dialog. A missing "kyc" key throws and is logged.
            if (json.getString("kyc").equals("0")) {
                e6.b_2 builder = new e6.b_2(
                        host.j(),
                        R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
                builder.a.n = false;
                Drawable warnIcon = host.B().getDrawable(R.drawable.ic_warning_20);
                builder.a.d = warnIcon;
                builder.a.e = ("Kyc Pending");
                builder.a.g = "Verify your KYC for Deposit";
                builder.a.h = "Ok";
                // The dialog's only button is "Ok", handled by KycDialogListener.
                builder.a.i = new KycDialogListener(this);
                builder.a().show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }
}
