/*
 * On the dialog's button, asks the given fragment for fine-location permission with request code
 * 1221. ScannerPayFragment.onRequestPermissionsResult matches that code and handles the outcome.
 */
package app.deposit;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    public final Fragment fragment;

    public LocationPermissionClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }

}
