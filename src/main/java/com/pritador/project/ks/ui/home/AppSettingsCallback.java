/*
 * Callback for the home screen's app settings call. It closes the loader on every outcome. On a
 * 2xx reply with a body, it decrypts and trims the text and passes it to updateDepositButton. A
 * transport failure shows the network error.
 */
package com.pritador.project.ks.ui.home;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted app settings to {@link HomeFragment#updateDepositButton} (the entry with id 3 is the deposit button).
 */
public class AppSettingsCallback implements Callback<String> {
    public final HomeFragment fragment;
    public final Crypto crypto;

    public AppSettingsCallback(HomeFragment fragment, Crypto crypto) {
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
        // A non-2xx status or missing body leaves the deposit button in its current state.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // Decryption and handler exceptions end in the catch, only printed, so the button is
            // then left unchanged too.
            HomeFragment.updateDepositButton(fragment, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
