/*
 * Callback for the home screen's app config call. It always closes the loader first. A 2xx reply
 * with a body is decrypted with Crypto, trimmed and passed to the fragment's static
 * applyAppConfig. A transport failure shows the network error.
 */
package com.pritador.project.ks.ui.home;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted app config (TV and holiday links) to {@link HomeFragment#applyAppConfig}.
 */
public class AppConfigCallback implements Callback<String> {
    public final HomeFragment fragment;
    public final Crypto crypto;

    public AppConfigCallback(HomeFragment fragment, Crypto crypto) {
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
        // Error statuses and missing bodies return after the loader closes, leaving the current
        // config in place.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // Failures in decryption or in applyAppConfig are caught and only printed.
            HomeFragment.applyAppConfig(fragment, new String(crypto.decrypt(response.body())).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
