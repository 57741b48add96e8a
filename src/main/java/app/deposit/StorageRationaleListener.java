package app.deposit;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * Dialog button that asks again for the storage permission under code 12345.
 */
public class StorageRationaleListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;

    public StorageRationaleListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Fragment.requestPermissions delivers the answer under 12345 to this fragment's
        // onRequestPermissionsResult, not the activity's.
        fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12345);
    }
}
