/*
 * On click, hides the result panel's summary and list layouts and shows its detail layout,
 * switching the panel to the detail view.
 */
package app.deposit;

import android.view.View;

public class ToggleVisibilityClickListener implements View.OnClickListener {

    public final ResultPanel holder;

    public ToggleVisibilityClickListener(ResultPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.summaryLayout.setVisibility(View.GONE);
        holder.listLayout.setVisibility(View.GONE);
        holder.detailLayout.setVisibility(View.VISIBLE);
    }
}
