/*
 * Each click advances the fragment's paging offset and reloads transactions for the stored
 * employee id and the fragment's current status.
 */
package app.deposit;

import android.content.SharedPreferences;
import android.view.View;

import util.AppUtils;

/**
 * Loads the next page of the tab's records.
 */
public class LoseNextListener implements View.OnClickListener {

    public final LoseTransactionsFragment screen;

    public LoseNextListener(LoseTransactionsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = AppUtils.getPrefs(screen.getActivity());
        String empId = prefs.getString("sp_emp_id", null);
        // The offset grows before loading so the request asks for the following block; starting
        // from 0, two clicks give an offset of 20.
        screen.pageOffset += 10;
        LoseTransactionsFragment.loadTransactions(screen, empId, screen.status);
    }
}
