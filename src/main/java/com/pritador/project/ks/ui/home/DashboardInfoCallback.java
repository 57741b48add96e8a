/*
 * Retrofit callback for the dashboard-info request that only ends its loading state: both outcomes
 * close the fragment's loader, and a failure also shows the app's network error.
 */
package com.pritador.project.ks.ui.home;

import app.deposit.Crypto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Ends the dashboard-info request; no screen part reads its reply.
 */
public class DashboardInfoCallback implements Callback<String> {
    public final HomeFragment fragment;
    public final Crypto crypto;

    public DashboardInfoCallback(HomeFragment fragment, Crypto crypto) {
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
        // The body is never read, so success and HTTP error replies end the same way.
        fragment.loader.dismiss();
    }
}
