/*
 * Closes the app through AppUtils.closeApp when the splash screen's dialog button is pressed,
 * whichever button index arrives.
 */
package app.deposit;

import android.content.DialogInterface;

import com.pritador.project.ks.SplashScreen;

import util.AppUtils;

public final class SplashExitListener implements DialogInterface.OnClickListener {

    public final SplashScreen activity;

    public SplashExitListener(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.closeApp(this.activity);
    }
}
