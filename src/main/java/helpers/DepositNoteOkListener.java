package helpers;

import android.content.DialogInterface;

import com.pritador.project.ks.ManualDepositRkActivityNew;

/**
 * Ok on the note after the UPI payment: closes the screen.
 */
public class DepositNoteOkListener implements DialogInterface.OnClickListener {
    public final ManualDepositRkActivityNew activity;

    public DepositNoteOkListener(ManualDepositRkActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the deposit screen, whichever dialog button index is reported.
        activity.finish();
    }
}
