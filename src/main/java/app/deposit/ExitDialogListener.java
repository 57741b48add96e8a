package app.deposit;

import android.app.Activity;
import android.content.DialogInterface;

import util.AppUtils;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    /**
     * Activity that is closed with the app.
     */
    public final Activity host;

    public ExitDialogListener(Activity host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any button closes the app.
        AppUtils.closeApp(this.host);
    }
}
