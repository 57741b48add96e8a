/*
 * Dialog button handler for the location permission: it opens this app's details page in the
 * system settings, then requests ACCESS_FINE_LOCATION from Sign_Up again under code 1221.
 */
package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.pritador.project.ks.Sign_Up;

/**
 * Opens the app's settings page and asks the sign-up screen's location permission again.
 */
public final class PermissionSettingsDialogListener implements DialogInterface.OnClickListener {
    public final Sign_Up signUp;

    public PermissionSettingsDialogListener(Sign_Up signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI limits the settings screen to this app's own details.
        intent.setData(Uri.fromParts("package", signUp.getPackageName(), null));
        signUp.startActivity(intent);
        // This runs right after startActivity, so the request is made without waiting for the
        // settings page to close.
        ActivityCompat.requestPermissions(signUp, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }
}
