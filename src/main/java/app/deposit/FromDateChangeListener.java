package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

/**
 * Listener to handle selection of the 'From' date in the date range picker.
 * Updates the 'From' date text and hides the calendar view.
 */
public class FromDateChangeListener implements CalendarView.OnDateChangeListener {

    public final DateHost host;

    /**
     * Constructor for FromDateChangeListener.
     * @param host The UI component host.
     */
    public FromDateChangeListener(DateHost host) {
        this.host = host;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // Format selected date as YYYY-MM-DD and update the UI.
        // CalendarView months are zero-based, so one is added. Month 0 and day 5 give "01" and
        // "05", so the text reads year-01-05.
        String selectedDate = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-"
                + String.format("%02d", dayOfMonth);
        // This text is later sent as the request's start date, so it stays in year-month-day form.
        host.fromDateText.setText(selectedDate);
        // The calendar hides as soon as a day is picked, so one tap both sets the date and closes
        // the picker.
        host.fromCalendar.setVisibility(View.GONE);
    }
}
