package app.deposit;

import android.view.View;

/**
 * Hides both views (8 is View.GONE) and sets step back to 0 before calling reset. The order lets
 * reset see step 0.
 */
public class ResetClickListener implements View.OnClickListener {
    public final ResetFragment fragment;

    public void onClick(View view) {
        this.fragment.resultView.setVisibility(8);
        this.fragment.formView.setVisibility(8);
        this.fragment.step = 0;
        ResetFragment.reset(this.fragment);
    }

    public ResetClickListener(ResetFragment resetFragment) {
        this.fragment = resetFragment;
    }
}
