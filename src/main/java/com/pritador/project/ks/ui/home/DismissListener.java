/*
 * Dialog button listener that just dismisses the dialog it belongs to.
 */
package com.pritador.project.ks.ui.home;

import android.content.DialogInterface;

/**
 * Closes the dialog ("Cancel").
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * A single shared instance is enough because the listener holds no state.
     */
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
