/*
 * Callback for the banner list of HomeFragment. It closes the loader on every outcome and shows
 * the network error on transport failure. A 2xx body goes to setupBanners.
 */
package com.pritador.project.ks.ui.home;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Hands the banner list (a plain reply) to {@link HomeFragment#setupBanners}.
 */
public class BannersCallback implements Callback<String> {
    public final HomeFragment fragment;

    public BannersCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loader.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.loader.dismiss();
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // The body is passed as received: no Crypto decryption, unlike the other home
            // callbacks. Any exception from setupBanners is caught and printed.
            HomeFragment.setupBanners(fragment, response.body());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
