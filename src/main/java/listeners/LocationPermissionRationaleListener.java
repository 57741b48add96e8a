/*
 * Dialog OK handler that closes the dialog and asks the system again for fine-location permission
 * under request code 1221.
 */
package listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Asks for the location permission again (request code 1221).
 */
public class LocationPermissionRationaleListener implements DialogInterface.OnClickListener {
    public final PaymeroUserDetailsActivity activity;

    public LocationPermissionRationaleListener(PaymeroUserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity receives the answer in its permission result handler under code 1221.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
    }
}
