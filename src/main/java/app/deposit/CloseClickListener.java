/*
 * Closes the deposit/withdrawal activity when the attached view is clicked, by calling finish on
 * the activity passed to the constructor.
 */
package app.deposit;

import android.view.View;

import com.pritador.project.ks.ActivityDepositWithdrawal;

public class CloseClickListener implements View.OnClickListener {

    public final ActivityDepositWithdrawal activity;

    public CloseClickListener(ActivityDepositWithdrawal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
