package app.deposit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import util.AppUtils;

/**
 * Starts a scanner deposit: with the terms accepted and the location permission held, the fragment
 * locates the device and submits ({@link ScannerDepositFragment#detectLocation},
 * {@link ScannerPayFragment#updateLocation}); without the permission it is asked for (1221).
 */
public class GenerateQrClickListener implements View.OnClickListener {
    /**
     * Both constructors accept only the two fragment types that onClick casts to.
     */
    public final Fragment fragment;

    public GenerateQrClickListener(ScannerDepositFragment fragment) {
        this.fragment = fragment;
    }

    public GenerateQrClickListener(ScannerPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the deposit screen checks its terms box. The pay screen goes straight to the
        // permission check.
        if (fragment instanceof ScannerDepositFragment && !((ScannerDepositFragment) fragment).termsChecked) {
            AppUtils.showToast(fragment.getActivity(), "Please accept Terms & Conditions", Toast.LENGTH_SHORT);
        } else if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 1221 identifies this request in the fragment's onRequestPermissionsResult. Nothing
            // else is started until the permission is granted.
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1221);
        } else if (fragment instanceof ScannerDepositFragment) {
            ((ScannerDepositFragment) fragment).detectLocation();
        } else {
            ((ScannerPayFragment) fragment).updateLocation();
        }
    }
}
