package app.deposit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pritador.game.three.R;

/**
 * Shows or hides the deposit page's how-to-play video (the web view holding the server's link).
 */
public class HowToPlayClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public HowToPlayClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getView() is null before the view is created or after it is destroyed, and a click then
        // throws. INVISIBLE is treated as hidden.
        View video = fragment.getView().findViewById(R.id.wvVideoView);
        video.setVisibility(video.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
