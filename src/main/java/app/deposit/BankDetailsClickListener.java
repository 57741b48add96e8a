/*
 * Dialog button handler that starts ActivityBankDetails from the activity of the host reached
 * through the given KycCheckCallback.
 */
package app.deposit;

import android.content.DialogInterface;
import android.content.Intent;

import com.pritador.project.ks.ActivityBankDetails;

public final class BankDetailsClickListener implements DialogInterface.OnClickListener {

    public final KycCheckCallback callback;

    public BankDetailsClickListener(KycCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.callback.host.getActivity(), ActivityBankDetails.class);
        this.callback.host.startActivity(intent);
        // The host activity is finished right after the start, so going back from bank details
        // does not return to it.
        this.callback.host.getActivity().finish();
    }
}
