/*
 * Dialog OK handler that opens this app's system settings page and, on the same click, issues the
 * fine-location permission request again under code 1221.
 */
package helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

/**
 * Ok on the note after a denied permission: opens the app's settings page and asks again (1221).
 */
public class PermissionDeniedOkListener implements DialogInterface.OnClickListener {
    public final ManualDepositRushpay5000Activity activity;

    public PermissionDeniedOkListener(ManualDepositRushpay5000Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        // This runs right after the settings page is started, so the request and the settings
        // screen are both triggered by one click.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }
}
