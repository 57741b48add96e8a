package app.deposit;

import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A list tab with a from/to date range picked from two calendars; the date listeners write into it.
 */
public class DateHost extends Fragment {
    /**
     * These are null until assigned, and the date listeners use them without a check.
     */
    public TextView fromDateText, toDateText;
    public CalendarView fromCalendar, toCalendar;
}
