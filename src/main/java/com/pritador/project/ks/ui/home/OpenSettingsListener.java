/*
 * Dialog listener that opens this app's system details page and then issues the fine-location
 * permission request again under code 1221.
 */
package com.pritador.project.ks.ui.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's settings page, where the location permission can be turned on, and asks again.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    public OpenSettingsListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This action string opens the system screen for one app's details and permissions.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package" URI with the app's own package name makes the settings screen show this app.
        intent.setData(Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivity(intent);
        // The request is made right after the settings screen starts, and it uses the same code
        // 1221 as PermissionRationaleListener, so both paths report back under one request code.
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
    }
}
