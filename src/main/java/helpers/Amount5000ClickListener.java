/*
 * Preset amount button: each click sets the activity's amount field text to "5000", replacing any
 * earlier typed or preset amount.
 */
package helpers;

import android.view.View;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

/**
 * Preset button: puts 5000 into the amount field.
 */
public class Amount5000ClickListener implements View.OnClickListener {
    public final ManualDepositRushpay5000Activity activity;

    public Amount5000ClickListener(ManualDepositRushpay5000Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.amountInput.setText("5000");
    }
}
