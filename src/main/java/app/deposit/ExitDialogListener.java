package app.deposit;

import android.content.DialogInterface;

import util.AppUtils;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    /**
     * Host that supplies the context for closing the app.
     */
    public final ExitHost host;

    public ExitDialogListener(ExitHost host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any button closes the app through the host's context.
        AppUtils.closeApp(this.host.j());
    }
}
