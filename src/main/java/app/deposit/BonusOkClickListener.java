/*
 * Click handler for the bonus popup's Ok button; it dismisses the dialog held in the Sign_Up
 * screen's dialog field.
 */
package app.deposit;

import android.view.View;

import com.pritador.project.ks.Sign_Up;

/**
 * Ok on the bonus popup: closes it.
 */
public class BonusOkClickListener implements View.OnClickListener {
    public final Sign_Up signUp;

    public BonusOkClickListener(Sign_Up signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onClick(View view) {
        signUp.dialog.dismiss();
    }
}
