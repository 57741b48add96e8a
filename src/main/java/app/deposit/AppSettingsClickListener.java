/*
 * When the user confirms the dialog, this listener opens the system app-details settings screen
 * for the current package from the splash activity. In the same call, right after starting that
 * screen, it asks for the video-media read permission with request code 12345.
 */
package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.pritador.project.ks.SplashScreen;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public final SplashScreen activity;

    public AppSettingsClickListener(SplashScreen owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashScreen host = activity;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Uri.fromParts with the "package" scheme and this app's package name points the settings
        // screen at this app's own details page.
        Uri uri = Uri.fromParts("package", host.getPackageName(), null);
        intent.setData(uri);
        host.startActivity(intent);
        ActivityCompat.requestPermissions(host, new String[]{"android.permission.READ_MEDIA_VIDEO"}, 12345);
    }

}
