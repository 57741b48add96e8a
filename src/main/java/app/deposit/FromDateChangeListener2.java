/*
 * Calendar listener for StatementFragment that writes the picked day into its from-date field as
 * yyyy-MM-dd.
 */
package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

public class FromDateChangeListener2 implements CalendarView.OnDateChangeListener {
    public final StatementFragment owner;

    public FromDateChangeListener2(StatementFragment statementFragment) {
        this.owner = statementFragment;
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
        // CalendarView counts months from 0, hence month + 1; month 0 and day 5 give "-01-05"
        // after the year.
        String selectedDate = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-"
                + String.format("%02d", day);
        this.owner.fromDateView.setText(selectedDate);
        // Closes the calendar once a day is picked.
        this.owner.fromCalendar.setVisibility(View.GONE);
    }
}
