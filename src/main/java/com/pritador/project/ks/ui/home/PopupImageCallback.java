/*
 * Picasso load callback that shows the "Click now" view when the popup image loads and hides it
 * with GONE on an error.
 */
package com.pritador.project.ks.ui.home;

import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Callback;

/**
 * Shows the popup's "Click now" button once its picture has loaded.
 */
public class PopupImageCallback implements Callback {
    public final HomeFragment fragment;
    public final TextView clickNow;

    public PopupImageCallback(HomeFragment fragment, TextView clickNow) {
        this.fragment = fragment;
        this.clickNow = clickNow;
    }

    @Override
    public void onSuccess() {
        clickNow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {
        // GONE, not INVISIBLE, so the button also gives up its layout space when no picture
        // exists.
        clickNow.setVisibility(View.GONE);
    }
}
