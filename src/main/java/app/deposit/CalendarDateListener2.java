package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

/**
 * CalendarView months are 0-based, so month + 1 is the calendar month. For example, year=2024, month=0,
 * dayOfMonth=5 gives "2024-01-05".
 */
public class CalendarDateListener2 implements CalendarView.OnDateChangeListener {
    public final CalendarFragment fragment;

    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        int calendarMonth = month + 1;
        // Zero padding keeps the text at a fixed yyyy-MM-dd width.
        String paddedMonth = String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(calendarMonth)});
        this.fragment.dateText.setText(year + "-" + paddedMonth + "-" + String.format("%02d", new Object[]{Integer.valueOf(dayOfMonth)}));
        // Hides the calendar once a date is picked.
        this.fragment.calendarLayout.setVisibility(View.GONE);
    }

    public CalendarDateListener2(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }
}
