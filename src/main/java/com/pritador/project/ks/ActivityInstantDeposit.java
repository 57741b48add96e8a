package com.pritador.project.ks;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import api.ApiService;

import com.pritador.game.three.R;

import app.deposit.Crypto;
import app.deposit.DeviceMismatchEvent;
import app.deposit.ExitDialogListener;
import app.deposit.LoaderDialog;
import core.WalletCallback;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import util.AppUtils;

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
                EventBus.getDefault().post(new DeviceMismatchEvent());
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
        getSupportActionBar().hide();
        this.walletTextView = (TextView) findViewById(R.id.tvWallet);
        this.loaderDialog = new LoaderDialog(this);
        this.apiService = ApiClient.getClient(this).create(ApiService.class);
        try {
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            SharedPreferences preferences = AppUtils.getPrefs(this);
            String str = preferences.getString("sp_emp_id", null);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dp_id", str);
            String str2 = preferences.getString("sp_bearer_token", null);
            // The request payload is the encrypted, encoded JSON with only dp_id; the token
            // travels separately as a bearer header.
            this.apiService.fetchWallet(Crypto.encode(crypto.encrypt(jSONObject.toString())).trim(), AppUtils.bearerHeader(str2)).enqueue(new WalletCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
        // The VPN check runs whether or not the wallet request could be built.
        if (AppUtils.isVpnEnabled(this)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
            // The dialog cannot be cancelled, so the Ok listener is the only way out.
            builder.setCancelable(false);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_warning_20);
            builder.setIcon(drawable);
            builder.setTitle("Vpn Enabled");
            builder.setMessage("Vpn is enabled in your device. Please turn it off to using this app.");
            ExitDialogListener vpnDialogListener = new ExitDialogListener(this);
            builder.setPositiveButton("Ok", vpnDialogListener);
            builder.create().show();
        }
    }

    public void back(View view) {
        finish();
    }
}
