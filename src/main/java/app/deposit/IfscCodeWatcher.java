package app.deposit;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritador.project.ks.Sign_Up;

/**
 * A changed IFSC code no longer matches the verified holder's name: clears it.
 */
public class IfscCodeWatcher implements TextWatcher {
    public final Sign_Up signUp;

    public IfscCodeWatcher(Sign_Up signUp) {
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
        // Runs after every edit, even one that restores the same code, so the holder name is
        // emptied whenever the field changes.
        signUp.etAccountHolderName.setText("");
    }
}
