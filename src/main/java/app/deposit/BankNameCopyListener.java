/*
 * Copies the trimmed text of the owning fragment's bank name field to the system clipboard under
 * the label "Copy" and confirms with a short toast.
 */
package app.deposit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

public class BankNameCopyListener implements View.OnClickListener {
    public final ManualDepositFragment owner;

    public BankNameCopyListener(ManualDepositFragment manualDepositFragment) {
        this.owner = manualDepositFragment;
    }

    @Override
    public void onClick(View view) {
        ((ClipboardManager) this.owner.getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Copy", this.owner.bankNameText.getText().toString().trim()));
        Toast.makeText(this.owner.getActivity(), "Bank Name Copy", Toast.LENGTH_SHORT).show();
    }
}
