package app.deposit;

import com.pritador.project.ks.ActivityBankDetails;

import util.AppUtils;

/**
 * Decrypts the bank-details response and hands it to the activity's tab handler.
 */
public class BankDetailsCallback implements xb.d_2<String> {

    public final ActivityBankDetails activity;

    public BankDetailsCallback(ActivityBankDetails activity) {
        this.activity = activity;
    }

    @Override
    public void a(xb.b_2<String> call, Throwable t) {
        activity.loader.dismiss();
        AppUtils.showNetworkError(activity);
    }

    @Override
    public void b(xb.b_2<String> call, xb.n_2<String> response) {
        activity.loader.dismiss();
        if (!response.a()) return;
        if (response.b != null) try {
            Crypto crypto = new Crypto(activity);

            // Decryption and handler errors are only logged, so the screen keeps its current
            // state.
            ActivityBankDetails.handleTabsResponse(activity, new String(crypto.decrypt(response.b)).trim());
        } catch (Exception e) {e.printStackTrace();}
    }
}
