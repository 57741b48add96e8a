/*
 * Dialog OK handler that asks the system again for fine-location permission, under the same
 * request code 1221 used by the deposit button.
 */
package helpers;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

/**
 * Ok on the location-permission note: asks for fine location again under code 1221.
 */
public class PermissionRationaleOkListener implements DialogInterface.OnClickListener {
    public final ManualDepositRushpay5000Activity activity;

    public PermissionRationaleOkListener(ManualDepositRushpay5000Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }
}
