/*
 * Checkbox listener that copies each checked-state change into ScannerDepositFragment's
 * termsChecked field.
 */
package app.deposit;

import android.widget.CompoundButton;

/**
 * Mirrors the terms checkbox into {@link ScannerDepositFragment#termsChecked}.
 */
public class TermsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ScannerDepositFragment fragment;

    public TermsCheckedChangeListener(ScannerDepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set on every change, so the field holds whatever the box last reported once this
        // listener is attached.
        fragment.termsChecked = isChecked;
    }
}
