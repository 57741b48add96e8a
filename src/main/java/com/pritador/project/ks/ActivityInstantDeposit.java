/*
 * Shows the user's wallet balance. onCreate sends an encrypted request with the stored employee id
 * and bearer token to fetch the wallet, handing the call to WalletCallback. showWalletBalance puts
 * a reply's data field into the wallet text when its Code is 200. After the request is sent, a
 * detected VPN brings up a dialog that cannot be cancelled, and its Ok button goes to
 * ExitDialogListener.
 */
package com.pritador.project.ks;

import android.content.SharedPreferences;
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

public class ActivityInstantDeposit extends BaseActivity {
    public ApiService apiService;
    public LoaderDialog loaderDialog;
    public TextView walletTextView;

    public static void showWalletBalance(ActivityInstantDeposit activity, String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // A response issued for another device ends the session
            if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(activity))) {
                EventBus.getDefault().post(new DeviceMismatchEvent());
            }
            // optString turns a numeric 200 into "200" as well, so both forms match. Any other
            // code, or a missing one, leaves the text as it was. The device check above only posts
            // an event and does not stop this update.
            if (json.optString("Code").equals("200")) {
                activity.walletTextView.setText(json.optString("data"));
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
            // If building or sending the request throws, the catch dismisses the loader shown
            // here.
            this.loaderDialog.dialog.show();
            Crypto crypto = new Crypto(this);
            SharedPreferences preferences = AppUtils.getPrefs(this);
            String empId = preferences.getString("sp_emp_id", null);
            JSONObject payload = new JSONObject();
            payload.put("dp_id", empId);
            String bearerToken = preferences.getString("sp_bearer_token", null);
            this.apiService.fetchWallet(Crypto.encode(crypto.encrypt(payload.toString())).trim(), AppUtils.bearerHeader(bearerToken)).enqueue(new WalletCallback(this, crypto));
        } catch (Exception e) {
            this.loaderDialog.dismiss();
        }
        // Checked after the request is enqueued, so the wallet request has already been sent when
        // the dialog appears.
        if (AppUtils.isVpnEnabled(this)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Background);
            builder.setCancelable(false);
            builder.setIcon(getResources().getDrawable(R.drawable.ic_warning_20));
            builder.setTitle("Vpn Enabled");
            builder.setMessage("Vpn is enabled in your device. Please turn it off to using this app.");
            builder.setPositiveButton("Ok", new ExitDialogListener(this));
            builder.create().show();
        }
    }

    public void back(View view) {
        finish();
    }
}
