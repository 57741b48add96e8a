/*
 * Preset amount button: each click replaces the activity's amount field text with "15000",
 * discarding any value the user had entered.
 */
package helpers;

import android.view.View;

import com.pritador.project.ks.ManualDepositRushpay5000Activity;

/**
 * Preset button: puts 15000 into the amount field.
 */
public class Amount15000ClickListener implements View.OnClickListener {
    public final ManualDepositRushpay5000Activity activity;

    public Amount15000ClickListener(ManualDepositRushpay5000Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.amountInput.setText("15000");
    }
}
