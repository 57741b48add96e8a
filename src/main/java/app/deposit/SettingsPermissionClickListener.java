/*
 * Dialog button handler that opens the system app details settings page for this app's package,
 * then asks the given fragment to request WRITE_EXTERNAL_STORAGE again.
 */
package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class SettingsPermissionClickListener implements DialogInterface.OnClickListener {

    public final Fragment fragment;

    public SettingsPermissionClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri fromParts = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
        intent.setData(fromParts);
        fragment.startActivity(intent);
        // The request runs right after startActivity without waiting for the user to return, and
        // code 12345 routes its result to the fragment's onRequestPermissionsResult.
        fragment.requestPermissions(
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12345);
    }
}
