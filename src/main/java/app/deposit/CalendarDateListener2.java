package app.deposit;

import android.widget.CalendarView;

import java.util.Locale;

/**
 * CalendarView months are 0-based, so i2 + 1 is the calendar month. For example, i=2024, i2=0,
 * i3=5 gives "2024-01-05".
 */
public class CalendarDateListener2 implements CalendarView.OnDateChangeListener {
    public final CalendarFragment fragment;

    public void onSelectedDayChange(CalendarView calendarView, int i, int i2, int i3) {
        int i4 = i2 + 1;
        // Zero padding keeps the text at a fixed yyyy-MM-dd width.
        String format = String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(i4)});
        this.fragment.dateText.setText(i + "-" + format + "-" + String.format("%02d", new Object[]{Integer.valueOf(i3)}));
        // Hides the calendar (8 is View.GONE) once a date is picked.
        this.fragment.calendarLayout.setVisibility(8);
    }

    public CalendarDateListener2(CalendarFragment calendarFragment) {
        this.fragment = calendarFragment;
    }
}
