/*
 * Deposit button handler that checks, in order, for an entered amount and then for fine-location
 * permission before the location step runs.
 */
package helpers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

import util.AppUtils;

/**
 * The deposit button: with an amount, takes the location (asking for the permission, code 1221)
 * and then posts the deposit.
 */
public class DepositClickListener implements View.OnClickListener {
    public final ManualDepositRushpay5000Activity activity;

    public DepositClickListener(ManualDepositRushpay5000Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty amount stops here with a toast, and no permission check or location request
        // happens.
        if (!AppUtils.isNotEmpty(ManualDepositRushpay5000Activity.getAmountText(activity))) {
            AppUtils.showToast(activity, "Please enter amount", Toast.LENGTH_SHORT);
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // With the permission already granted, the location request starts at once.
            activity.requestLocation();
        } else {
            // Otherwise the system prompt is shown, and the activity receives the answer under
            // request code 1221.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
        }
    }
}
