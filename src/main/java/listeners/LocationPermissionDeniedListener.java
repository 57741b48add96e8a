package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * The permission was denied for good: opens the app's settings page, where only it can be granted.
 */
public class LocationPermissionDeniedListener implements DialogInterface.OnClickListener {
    public final PaymeroUserDetailsActivity activity;

    public LocationPermissionDeniedListener(PaymeroUserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // No new request is made here, because the permission can only be granted on the settings
        // page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
