package app.deposit;

import android.widget.CompoundButton;

/**
 * Lets the PhonePe deposit go on only with the terms accepted: the checkbox enables its button.
 */
public class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ScannerPayFragment fragment;

    public TermsCheckedListener(ScannerPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button follows every change, so unchecking the terms disables generating the QR code
        // again.
        fragment.generateQrButton.setEnabled(isChecked);
    }
}
