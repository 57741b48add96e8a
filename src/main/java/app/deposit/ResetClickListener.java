package app.deposit;

import android.view.View;

/**
 * Hides both views and sets step back to 0 before calling reset. The order lets
 * reset see step 0.
 */
public class ResetClickListener implements View.OnClickListener {
    public final ResetFragment fragment;

    public void onClick(View view) {
        this.fragment.resultView.setVisibility(View.GONE);
        this.fragment.formView.setVisibility(View.GONE);
        this.fragment.step = 0;
        ResetFragment.reset(this.fragment);
    }

    public ResetClickListener(ResetFragment resetFragment) {
        this.fragment = resetFragment;
    }
}
