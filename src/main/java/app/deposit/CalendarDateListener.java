/*
 * Formats a date picked in a CalendarView as zero-padded year-month-day text, writes it into the
 * host's date field and hides the calendar panel.
 */
package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

public class CalendarDateListener implements CalendarView.OnDateChangeListener {

    public final DateHost owner;

    public CalendarDateListener(DateHost owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        StringBuilder sb = new StringBuilder();
        sb.append(year)
                .append("-");
        // CalendarView months are zero-based, hence month + 1; for month 0 and day 7 in year Y
        // this builds "Y-01-07", with each part padded to two digits.
        sb.append(String.format(Locale.getDefault(), "%02d", month + 1))
                .append("-");
        sb.append(String.format(Locale.getDefault(), "%02d", dayOfMonth));

        owner.dateText.setText(sb.toString());
        owner.calendarLayout.setVisibility(View.GONE);
    }
}
