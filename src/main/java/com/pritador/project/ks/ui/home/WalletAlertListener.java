/*
 * Dialog button listener that dismisses its dialog.
 */
package com.pritador.project.ks.ui.home;

import android.content.DialogInterface;

/**
 * Closes the dialog (the wallet warning's "Ok").
 */
public final class WalletAlertListener implements DialogInterface.OnClickListener {
    /**
     * A single shared instance is enough because the listener holds no state.
     */
    public static final WalletAlertListener INSTANCE = new WalletAlertListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
