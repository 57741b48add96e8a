package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's system settings page so the user can grant storage permission.
 */
public final class SettingsPermissionClickListener implements DialogInterface.OnClickListener {

    public final ScannerPayFragment fragment;

    public SettingsPermissionClickListener(ScannerPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        h1.m_2 fragment = this.fragment;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri fromParts = Uri.fromParts("package", fragment.j().getPackageName(), null);
        intent.setData(fromParts);
        fragment.D0(intent);
        // The request is made again right after starting settings, so its result arrives with code
        // 12345 once more.
        m0.a_2.b(fragment.j(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12345);
    }
}
