package app.deposit;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * Dialog button that asks again for fine location under code 1221.
 */
public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    public final Fragment activity;

    public LocationPermissionClickListener(Fragment owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Fragment host = activity;
        host.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }

}
