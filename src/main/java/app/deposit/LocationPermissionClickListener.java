package app.deposit;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * Dialog button that asks again for fine location under code 1221.
 */
public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public LocationPermissionClickListener(Activity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Activity host = activity;
        ActivityCompat.requestPermissions(host, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }

}
