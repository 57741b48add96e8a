/*
 * Click handler that closes the dialog held by the given ActivityBankAccountChangeRequestForm;
 * that field must be set before a click arrives.
 */
package app.deposit;

import android.view.View;

import com.pritador.project.ks.ActivityBankAccountChangeRequestForm;

public class DismissClickListener implements View.OnClickListener {
    public final ActivityBankAccountChangeRequestForm form;

    public DismissClickListener(ActivityBankAccountChangeRequestForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.dialog.dismiss();
    }
}
