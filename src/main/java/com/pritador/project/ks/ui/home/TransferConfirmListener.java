/*
 * Dialog "Ok" listener for the wallet transfer: it shows the loader, builds JSON from the user's
 * id preference and the fragment's mobile and amount inputs, encrypts and encodes that JSON, and
 * sends it with the bearer token. The anonymous Retrofit callback closes the loader again and
 * passes a decrypted reply to the fragment's static onTransferResult. A failure before the call is
 * queued only closes the loader.
 */
package com.pritador.project.ks.ui.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.deposit.Crypto;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * "Ok" of the transfer dialog: sends the amount to the user of the mobile number and hands the reply
 * to {@link HomeFragment#onTransferResult}.
 */
public class TransferConfirmListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    public TransferConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The loader is shown first, and every path below closes it again.
            fragment.loader.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(fragment.getActivity());
            // The anonymous callback captures this instance, so the reply is decrypted with the
            // same Crypto that encrypted the request.
            Crypto crypto = new Crypto(fragment.getActivity());
            JSONObject json = new JSONObject();
            // If the preference is absent, the null value makes org.json leave "dp_id" out of the
            // JSON.
            json.put("dp_id", prefs.getString("sp_emp_id", null));
            json.put("mobile", fragment.mobileInput.getText().toString().trim());
            // Both inputs are trimmed and sent as strings; the amount is not parsed or checked
            // here.
            json.put("amount", fragment.amountInput.getText().toString().trim());
            // The JSON text is encrypted, encoded, then trimmed before it becomes the request
            // parameter, and the stored token becomes the authorization header.
            fragment.apiService.transferWallet(Crypto.encode(crypto.encrypt(json.toString())).trim(),
                    AppUtils.bearerHeader(prefs.getString("sp_bearer_token", null))).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    fragment.loader.dismiss();
                    // Error replies and empty bodies stop after the loader closes, with no
                    // message.
                    if (!response.isSuccessful() || response.body() == null) return;
                    try {
                        HomeFragment.onTransferResult(fragment, new String(crypto.decrypt(response.body())).trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    fragment.loader.dismiss();
                    AppUtils.showNetworkError(fragment.getActivity());
                }
            });
        } catch (Exception e) {
            // Errors from JSON building, encryption or queuing only close the loader, so the user
            // sees no error.
            fragment.loader.dismiss();
        }
    }
}
