/*
 * Calendar listener for AccountHistoryFragment that writes the picked day into its to-date field
 * as yyyy-MM-dd.
 */
package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

public class ToDateChangeListener2 implements CalendarView.OnDateChangeListener {
    public final AccountHistoryFragment owner;

    public ToDateChangeListener2(AccountHistoryFragment accountHistoryFragment) {
        this.owner = accountHistoryFragment;
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
        // CalendarView counts months from 0, hence month + 1; month 0 and day 5 give "-01-05"
        // after the year.
        String selectedDate = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-"
                + String.format("%02d", day);
        this.owner.toDateView.setText(selectedDate);
        // Closes the calendar once a day is picked.
        this.owner.toCalendar.setVisibility(View.GONE);
    }
}
