/*
 * When the dialog's button is pressed, opens this app's system details page and, in the same
 * click, asks the fragment to request ACCESS_FINE_LOCATION again.
 */
package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Opens the app's settings page and requests the location permission again.
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;

    public PermissionSettingsListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package name from the fragment's activity makes the settings page show this app.
        Uri fromParts = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
        intent.setData(fromParts);
        fragment.startActivity(intent);
        // Request code 1221 lets the fragment's permission result callback tell this request
        // apart.
        fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }
}
