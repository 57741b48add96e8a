/*
 * Click listener for the popup banner: it dismisses the popup dialog, then opens the banner link
 * with a view intent.
 */
package com.pritador.project.ks.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the popup banner's link and closes the popup.
 */
public class PopupClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final String link;
    /**
     * The dialog this listener closes, supplied by whoever builds the popup.
     */
    public final Dialog dialog;

    public PopupClickListener(HomeFragment fragment, String link, Dialog dialog) {
        this.fragment = fragment;
        this.link = link;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the link opens, so it is gone when the user comes back.
        dialog.dismiss();
        // The link string is parsed as is, with no check for an empty value.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
