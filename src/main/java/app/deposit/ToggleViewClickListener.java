package app.deposit;

import android.view.View;

/**
 * Hides two views of the result panel and shows its calendar view.
 */
public class ToggleViewClickListener implements View.OnClickListener {

    public final ResultPanel host;

    /**
     * Constructor for ToggleViewClickListener.
     * @param host The UI component host.
     */
    public ToggleViewClickListener(ResultPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Both other panels are hidden before the calendar is shown, so only the picker is
        // visible.
        host.resultView.setVisibility(View.GONE);
        host.infoView.setVisibility(View.GONE);
        host.calendarView.setVisibility(View.VISIBLE);
    }
}
