/*
 * Click listener that switches the user's wallet to "bonus" through switchWallet. It shows the
 * fragment's loader and builds a JSON request from the stored user id and the wallet name. It then
 * encrypts and encodes the request and sends it with the stored bearer token. The decrypted reply
 * text goes first to onWalletSwitched and then to showExposure. Every path closes the loader, and
 * only a transport failure shows the network error.
 */
package com.pritador.project.ks.ui.home;

import android.content.SharedPreferences;
import android.view.View;

import app.deposit.Crypto;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * The bonus wallet switch: asks the server to switch to the bonus wallet, then shows the result
 * ({@link HomeFragment#onWalletSwitched}) and the exposure ({@link HomeFragment#showExposure}).
 */
public class BonusSwitchClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public BonusSwitchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switchWallet(fragment, "bonus");
    }

    /**
     * Static and package-visible, taking the target wallet name as a parameter.
     */
    static void switchWallet(HomeFragment fragment, String wallet) {
        try {
            // The loader is shown before any step that can throw, so the outer catch can always
            // close it.
            fragment.loader.dialog.show();
            SharedPreferences prefs = AppUtils.getPrefs(fragment.getActivity());
            // The same Crypto instance encrypts the request and is captured by the callback to
            // decrypt the reply.
            Crypto crypto = new Crypto(fragment.getActivity());
            JSONObject json = new JSONObject();
            // If no user id is stored, getString returns null, and org.json's put with a null
            // value removes the key, so the request goes without "dp_id".
            json.put("dp_id", prefs.getString("sp_emp_id", null));
            json.put("wallet", wallet);
            // The JSON text is encrypted, encoded and trimmed into the body, and the header comes
            // from the stored token.
            fragment.apiService.switchWallet(Crypto.encode(crypto.encrypt(json.toString())).trim(),
                    AppUtils.bearerHeader(prefs.getString("sp_bearer_token", null))).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    fragment.loader.dismiss();
                    if (!response.isSuccessful() || response.body() == null) return;
                    try {
                        String reply = new String(crypto.decrypt(response.body())).trim();
                        // Both handlers receive the same decrypted reply, in this order. An
                        // exception from the first skips showExposure.
                        HomeFragment.onWalletSwitched(fragment, reply);
                        HomeFragment.showExposure(fragment, reply);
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
            // Failures while building or encrypting the request end here. The loader closes, but
            // no message is shown and nothing is sent.
            fragment.loader.dismiss();
        }
    }
}
