package com.pritador.project.ks;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import api.ApiService;

import com.pritador.game.three.R;

import core.Crypto;
import core.LoaderDialog;
import app.deposit.SessionExpiredEvent;
import core.VpnDialogListener;
import core.WalletCallback;

import network.ApiClient;

import org.json.JSONObject;

import utils.AppUtils;

/**
 * Shows the wallet balance and warns when a VPN is active.
 */
public class ActivityInstantDeposit extends BaseActivity {
    public ApiService apiService;
    public LoaderDialog loaderDialog;
    public TextView walletTextView;

    /**
     * Only a "Code" of "200" updates the text; any other reply keeps the previous value.
     */
    public static void showWalletBalance(ActivityInstantDeposit activityInstantDeposit, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A response issued for another device ends the session
            if (!jSONObject.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activityInstantDeposit))) {
                ub.c_2.b().f(new SessionExpiredEvent());
            }
            // optString yields "" for a missing field, so a missing code also skips the update.
            if (jSONObject.optString("Code").equals("200")) {
                String optString = jSONObject.optString("data");
                activityInstantDeposit.walletTextView.setText(optString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.instant_deposit_layout);
        w().g();
        this.walletTextView = (TextView) findViewById(R.id.tvWallet);
        this.loaderDialog = new LoaderDialog(this);
        this.apiService = ApiClient.forContext(this).b(ApiService.class);
        try {
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            SharedPreferences preferences = AppUtils.getPreferences(this);
            String str = preferences.getString("sp_emp_id", null);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", str);
            String str2 = preferences.getString("sp_bearer_token", null);
            // The request payload is the encrypted, encoded JSON with only dp_id; the token
            // travels separately as a bearer header.
            this.apiService.fetchWallet(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.formatBearer(str2)).G(new WalletCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
        // The VPN check runs whether or not the wallet request could be built.
        if (AppUtils.isVpnEnabled(this)) {
            e6.b_2 builder = new e6.b_2(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
            // The dialog cannot be cancelled, so the Ok listener is the only way out.
            builder.a.n = false;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_warning_20);
            AlertController.b_2 params = builder.a;
            params.d = drawable;
            params.e = "Vpn Enabled";
            params.g = "Vpn is enabled in your device. Please turn it off to using this app.";
            VpnDialogListener vpnDialogListener = new VpnDialogListener(this);
            params.h = "Ok";
            params.i = vpnDialogListener;
            builder.a().show();
        }
    }

    public void back(View view) {
        finish();
    }
}
