/*
 * Retrofit callback for the e-mail update request: it closes the loader, reports network failures,
 * and passes a decrypted, trimmed reply together with the instant flag to the fragment's static
 * handler.
 */
package com.pritador.project.ks.ui.home;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the decrypted e-mail update reply to {@link HomeFragment#onEmailUpdated}, which opens the deposit screen.
 */
public class EmailUpdateCallback implements Callback<String> {
    public final HomeFragment fragment;
    public final Crypto crypto;
    /**
     * Not used here; it only passes through to onEmailUpdated and carries which deposit flow the
     * caller started.
     */
    public final boolean instant;

    public EmailUpdateCallback(HomeFragment fragment, Crypto crypto, boolean instant) {
        this.fragment = fragment;
        this.crypto = crypto;
        this.instant = instant;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loader.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.loader.dismiss();
        // HTTP errors and empty bodies end silently here, since the loader is already closed.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // A failed decryption throws before the handler runs, and the catch below only logs
            // it.
            HomeFragment.onEmailUpdated(fragment, new String(crypto.decrypt(response.body())).trim(), instant);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
