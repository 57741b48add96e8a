package common;

import android.content.DialogInterface;

import com.pritador.project.ks.ManualDepositRkActivity;

/**
 * Ok on the note after a UPI payment: closes the note, the form stays for the UTR.
 */
public class TransactionNoteListener implements DialogInterface.OnClickListener {
    public final ManualDepositRkActivity activity;

    public TransactionNoteListener(ManualDepositRkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the note closes; the activity stays open so the user can enter the UTR.
        dialog.dismiss();
    }
}
