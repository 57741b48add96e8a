/*
 * Dialog button listener that passes a confirmation on to the fragment held by the given
 * InstantDepositClient.
 */
package app.deposit;

import android.content.DialogInterface;

import com.pritador.project.ks.InstantDepositWebViewFragment;

public final class DepositDialogListener implements DialogInterface.OnClickListener {
    public final InstantDepositClient owner;

    public DepositDialogListener(InstantDepositClient client) {
        this.owner = client;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        InstantDepositClient client = this.owner;
        int state = InstantDepositWebViewFragment.stateCode;
        // The button index is never checked, so every button of the dialog leads to
        // onDialogConfirmed.
        client.fragment.onDialogConfirmed();
    }
}
