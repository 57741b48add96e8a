package app.deposit;

import com.pritador.project.ks.Sign_Up;
import com.squareup.picasso.Callback;

/**
 * The bonus banner's image load: a banner that can't be loaded takes its popup away.
 */
public class BannerLoadCallback implements Callback {
    public final Sign_Up signUp;

    public BannerLoadCallback(Sign_Up signUp) {
        this.signUp = signUp;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        // The null check lets a failed load arrive whether or not the popup exists.
        if (signUp.dialog != null) {
            signUp.dialog.dismiss();
        }
    }
}
