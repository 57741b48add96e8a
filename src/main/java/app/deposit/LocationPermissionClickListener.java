package app.deposit;

import android.content.DialogInterface;

import com.pritador.project.ks.PhonePayBusinessActivity;

/**
 * Dialog button that asks again for fine location under code 1221.
 */
public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    public final PhonePayBusinessActivity activity;

    public LocationPermissionClickListener(PhonePayBusinessActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        PhonePayBusinessActivity host = activity;
        m0.a_2.b(host, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }

}
