package common;

import android.view.View;

import com.pritador.project.ks.ManualDepositRkActivity;

/**
 * The deposit button: sends the profile with the amount and UTR, then the deposit.
 */
public class DepositClickListener implements View.OnClickListener {
    public final ManualDepositRkActivity activity;

    public DepositClickListener(ManualDepositRkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This only forwards the tap; the checks and both requests are in submitEmployeeDetails.
        activity.submitEmployeeDetails();
    }
}
