package app.deposit;

import android.view.View;
import android.widget.CalendarView;

import java.util.Locale;

/**
 * Listener to handle selection of the 'To' date in the lottery date picker.
 * Updates the date text and hides the calendar view.
 */
public class LotteryDateChangeListener implements CalendarView.OnDateChangeListener {

    public final LotteryHost host;

    /**
     * Constructor for LotteryDateChangeListener.
     * @param host The UI component host.
     */
    public LotteryDateChangeListener(LotteryHost host) {
        this.host = host;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // Format the date as YYYY-MM-DD and update the UI.
        // Months are zero-based, so one is added. Month 2 and day 7 give "03" and "07".
        String selectedDate = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-"
                + String.format("%02d", dayOfMonth);
        host.toDateText.setText(selectedDate);
        // The picker closes right after a day is chosen.
        host.toCalendar.setVisibility(View.GONE);
    }
}
