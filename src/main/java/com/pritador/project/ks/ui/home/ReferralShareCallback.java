/*
 * Retrofit callback for the referral request: it closes the loader, decrypts a successful body,
 * takes the string under "data" as the message, and opens the system share chooser with it as
 * plain text.
 */
package com.pritador.project.ks.ui.home;

import android.content.Intent;

import app.deposit.Crypto;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shares the referral message of the decrypted reply ("data") through the share chooser.
 */
public class ReferralShareCallback implements Callback<String> {
    public final HomeFragment fragment;
    public final Crypto crypto;

    public ReferralShareCallback(HomeFragment fragment, Crypto crypto) {
        this.fragment = fragment;
        this.crypto = crypto;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loader.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.loader.dismiss();
        // HTTP errors and empty bodies share nothing.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // The decrypted text must be a JSON object with a "data" value; if the key is missing,
            // getString throws and the catch below only logs it, so no chooser appears.
            String message = new JSONObject(new String(crypto.decrypt(response.body())).trim()).getString("data");
            // ACTION_SEND with "text/plain" and EXTRA_TEXT lets any text-sharing app take the
            // message.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
            // A chooser is used, so the user picks the target app each time.
            fragment.startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
