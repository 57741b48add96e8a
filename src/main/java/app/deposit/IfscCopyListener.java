package app.deposit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * Copies the shown IFSC code, trimmed, to the clipboard and confirms with a short toast.
 */
public class IfscCopyListener implements View.OnClickListener {
    public final ManualDepositFragment owner;

    public IfscCopyListener(ManualDepositFragment manualDepositFragment) {
        this.owner = manualDepositFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((ClipboardManager) this.owner.j().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Copy", this.owner.swiftIfscText.getText().toString().trim()));
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.owner.j(), "IFSC Code Copy", 0).show();
    }
}
