package app.deposit;

import android.view.View;

import app.util.AppUtils;

/**
 * Loads the next withdrawal history page ("W").
 */
public class WithdrawClickListener2 implements View.OnClickListener {

    public final WithdrawHost screen;

    public WithdrawClickListener2(WithdrawHost screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        u1.a_2 prefs = (u1.a_2) AppUtils.getPrefs(screen.getActivity());
        String empId = prefs.getString("sp_emp_id", null);
        // The offset advances by 10 per click before the load, so each click asks for the
        // following page of 10.
        screen.pageOffset += 10;
        WithdrawHost.loadHistory(screen, empId, "W");
    }
}
