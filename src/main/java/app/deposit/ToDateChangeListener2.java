package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

import format.FormatUtils;

/**
 * Writes the picked day into the to-date field as yyyy-MM-dd and hides the calendar.
 */
public class ToDateChangeListener2 implements CalendarView.OnDateChangeListener {
    public final AccountHistoryFragment owner;

    public ToDateChangeListener2(AccountHistoryFragment accountHistoryFragment) {
        this.owner = accountHistoryFragment;
    }

    @Override // android.widget.CalendarView.OnDateChangeListener
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int day) {
        StringBuilder builder = FormatUtils.startBuilder(year, "-");
        // CalendarView months are zero-based, so one is added; 2024, 0, 5 becomes 2024-01-05.
        String selectedDate = FormatUtils.finishFormatted(FormatUtils.appendFormatted(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(month + 1)}, builder, "-"), "%02d",
                new Object[]{Integer.valueOf(day)}, builder);
        this.owner.toDateView.setText(selectedDate);
        // Closes the calendar once a day is picked.
        this.owner.toCalendar.setVisibility(View.GONE);
    }
}
