package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

/**
 * Listener to handle selection of the 'To' date in the date range picker.
 * Updates the 'To' date text and hides the calendar view.
 */
public class ToDateChangeListener implements CalendarView.OnDateChangeListener {

    public final DateHost host;

    /**
     * Constructor for ToDateChangeListener.
     * @param host The UI component host.
     */
    public ToDateChangeListener(DateHost host) {
        this.host = host;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // Format selected date as YYYY-MM-DD and update the UI.
        // CalendarView months are zero-based, so one is added. Month 11 and day 9 give "12" and
        // "09".
        String selectedDate = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-"
                + String.format("%02d", dayOfMonth);
        // The picked value replaces the end date used by the next search.
        host.toDateText.setText(selectedDate);
        host.toCalendar.setVisibility(View.GONE);
    }
}
