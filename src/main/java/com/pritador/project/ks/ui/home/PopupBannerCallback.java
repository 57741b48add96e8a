/*
 * Retrofit callback for the popup banner: it closes the loader, decrypts a successful body, reads
 * the image and link from its "data" object, and passes both to the fragment's static
 * showPopupBanner.
 */
package com.pritador.project.ks.ui.home;

import app.deposit.Crypto;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.AppUtils;

/**
 * Shows the decrypted popup banner (data.image, data.link) with {@link HomeFragment#showPopupBanner}.
 */
public class PopupBannerCallback implements Callback<String> {
    public final HomeFragment fragment;
    public final Crypto crypto;

    public PopupBannerCallback(HomeFragment fragment, Crypto crypto) {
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
        // Error replies and empty bodies end here with no popup.
        if (!response.isSuccessful() || response.body() == null) return;
        try {
            // The decrypted text must be JSON such as {"data":{"image":...,"link":...}}; a missing
            // "data" object throws JSONException, and so does a missing key on the next line, and
            // the catch below turns either into no popup.
            JSONObject data = new JSONObject(new String(crypto.decrypt(response.body())).trim()).getJSONObject("data");
            HomeFragment.showPopupBanner(fragment, data.getString("image"), data.getString("link"));
        } catch (Exception e) {
            // Decryption and parse failures are only logged.
            e.printStackTrace();
        }
    }
}
