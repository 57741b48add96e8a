package app.deposit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * Copies the shown bank name, trimmed, to the clipboard and confirms with a short toast.
 */
public class BankNameCopyListener implements View.OnClickListener {
    public final ManualDepositFragment owner;

    public BankNameCopyListener(ManualDepositFragment manualDepositFragment) {
        this.owner = manualDepositFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((ClipboardManager) this.owner.j().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Copy", this.owner.bankNameText.getText().toString().trim()));
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.owner.j(), "Bank Name Copy", 0).show();
    }
}
