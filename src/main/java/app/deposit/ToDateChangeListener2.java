package app.deposit;

import android.widget.CalendarView;

import app.text.FormatUtils;

import java.util.Locale;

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
        StringBuilder builder = FormatUtils.intBuilder(year, "-");
        // CalendarView months are zero-based, so one is added; 2024, 0, 5 becomes 2024-01-05.
        String string = FormatUtils.finishFormat(FormatUtils.appendFormat(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(month + 1)}, builder, "-"), "%02d",
                new Object[]{Integer.valueOf(day)}, builder);
        this.owner.toDateView.setText(string);
        // 8 is View.GONE, closing the calendar once a day is picked.
        this.owner.toCalendar.setVisibility(8);
    }
}
