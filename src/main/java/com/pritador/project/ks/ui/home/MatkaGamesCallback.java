/*
 * Retrofit callback for the matka-games request that only closes the fragment's loader, and also
 * shows a network error when the call fails.
 */
package com.pritador.project.ks.ui.home;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Ends the matka-games request; no screen part reads its reply.
 */
public class MatkaGamesCallback implements Callback<String> {
    public final HomeFragment fragment;

    public MatkaGamesCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.loader.dismiss();
        AppUtils.showNetworkError(fragment.getActivity());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The reply, successful or not, is not read.
        fragment.loader.dismiss();
    }
}
