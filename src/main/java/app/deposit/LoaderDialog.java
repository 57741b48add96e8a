package app.deposit;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The progress dialog that the screens show while a request runs ({@code loaderDialog.dialog.show()}).
 */
public class LoaderDialog {
    public final Dialog dialog;

    public LoaderDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Not cancelable, so the back key cannot close it while a request runs.
        dialog.setCancelable(false);
    }

    public void dismiss() {
        // Dismissing only when showing lets callbacks call this more than once, or before the
        // dialog was shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
