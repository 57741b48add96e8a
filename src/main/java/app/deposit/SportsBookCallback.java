package app.deposit;

import app.util.AppUtils;

import com.pritador.project.ks.SportsBookActivity;

import org.json.JSONObject;

/**
 * Opens the sports book URL from an encrypted reply, decrypted with the Crypto used for the
 * request.
 */
public class SportsBookCallback implements xb.d_2<String> {
    public final SportsBookActivity activity;
    public final Crypto request;

    public SportsBookCallback(SportsBookActivity sportsBookActivity, Crypto crypto) {
        this.activity = sportsBookActivity;
        this.request = crypto;
    }

    @Override // xb.d_2
    public void a(xb.b_2<String> call, Throwable t) {
        this.activity.progressDialog.dismiss();
        AppUtils.onRequestFailed(this.activity);
    }

    @Override // xb.d_2
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        // Any exception in decryption or JSON parsing is caught and reported, so the URL is then
        // not opened.
        try {
            this.activity.progressDialog.dismiss();
            if (response.a() && response.b != null) {
                JSONObject json = new JSONObject((new String(this.request.decrypt(response.b))).trim());
                // A differing macid posts a session-expired event, yet the URL is still opened
                // after it.
                if (!json.optString("macid").equalsIgnoreCase(AppUtils.getMacId(this.activity))) {
                    ub.c_2.b().f(new SessionExpiredEvent());
                }
                // A missing url key gives an empty string, which is still passed on.
                SportsBookActivity.openUrl(this.activity, json.optString("url").trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.onRequestFailed(this.activity);
        }
    }
}
