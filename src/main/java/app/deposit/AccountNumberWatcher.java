/*
 * After every edit of the field it watches, this empties the sign-up screen's account holder name,
 * so a name filled in for an earlier account number cannot stay next to a changed one.
 */
package app.deposit;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritador.project.ks.Sign_Up;

/**
 * A changed account number no longer matches the verified holder's name: clears it.
 */
public class AccountNumberWatcher implements TextWatcher {
    public final Sign_Up signUp;

    public AccountNumberWatcher(Sign_Up signUp) {
        this.signUp = signUp;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        signUp.etAccountHolderName.setText("");
    }
}
