package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pritador.project.ks.PhonePayBusinessActivity;

/**
 * Opens the app's settings page and requests the location permission again.
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final PhonePayBusinessActivity activity;

    public PermissionSettingsListener(PhonePayBusinessActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PhonePayBusinessActivity phonePayBusinessActivity = this.activity;
        Intent intent = new Intent();
        // Opens this app's own details screen, found by the "package" URI built below.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri fromParts = Uri.fromParts("package", phonePayBusinessActivity.getPackageName(), null);
        intent.setData(fromParts);
        phonePayBusinessActivity.startActivity(intent);
        // Request code 1221 tags this location request in the permission result callback.
        m0.a_2.b(phonePayBusinessActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }
}
