package app.deposit;

import android.view.View;

/**
 * Opens the to-date calendar when its date is tapped.
 */
public class ToDateClickListener implements View.OnClickListener {
    public final DateHost host;

    public ToDateClickListener(DateHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Only shows the calendar; this listener never hides it.
        host.toCalendar.setVisibility(View.VISIBLE);
    }
}
