package app.deposit;

import android.view.View;

/**
 * Opens the from-date calendar when its date is tapped.
 */
public class FromDateClickListener implements View.OnClickListener {
    public final DateHost host;

    public FromDateClickListener(DateHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // This only shows the calendar; nothing in this listener hides it.
        host.fromCalendar.setVisibility(View.VISIBLE);
    }
}
