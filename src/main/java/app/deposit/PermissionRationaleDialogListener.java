/*
 * Dialog button handler that requests ACCESS_FINE_LOCATION again from the Sign_Up activity under
 * request code 1221, so the activity's permission result handler receives the answer with that
 * code.
 */
package app.deposit;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.pritador.project.ks.Sign_Up;

/**
 * Dialog button that asks the sign-up screen's location permission again under code 1221.
 */
public final class PermissionRationaleDialogListener implements DialogInterface.OnClickListener {
    public final Sign_Up signUp;

    public PermissionRationaleDialogListener(Sign_Up signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(signUp, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1221);
    }
}
