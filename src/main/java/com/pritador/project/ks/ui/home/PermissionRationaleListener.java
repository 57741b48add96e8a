/*
 * Dialog listener that requests fine location again with request code 1221, the same code
 * OpenSettingsListener uses.
 */
package com.pritador.project.ks.ui.home;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Asks for the location permission again (request 1221).
 */
public class PermissionRationaleListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    public PermissionRationaleListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
    }
}
