package common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pritador.project.ks.ManualDepositRkActivity;

/**
 * Ok on the "Pay by UPI" note: opens a UPI app on the user's UPI id for the amount (result 1001).
 */
public class UpiNoteListener implements DialogInterface.OnClickListener {
    public final ManualDepositRkActivity activity;

    public UpiNoteListener(ManualDepositRkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // appendQueryParameter encodes each value, so a payee name with spaces stays valid; cu is
        // fixed to INR, so am is in rupees.
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", activity.upiId)
                .appendQueryParameter("pn", activity.tvQrCodeName.getText().toString())
                .appendQueryParameter("am", activity.getAmount())
                .appendQueryParameter("cu", "INR")
                .build();
        // Request code 1001 marks this payment's return in the activity's result handling.
        activity.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Pay using"), 1001);
    }
}
