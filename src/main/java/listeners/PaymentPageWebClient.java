package listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritador.project.ks.paymero.PaymeroUserDetailsActivity;

/**
 * Shows a payment page in the screen's WebView and closes the progress dialog once it has loaded.
 */
public class PaymentPageWebClient extends WebViewClient {
    public final PaymeroUserDetailsActivity activity;

    public PaymentPageWebClient(PaymeroUserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Called for each finished page, so later loads dismiss the dialog again.
        activity.progressDialog.dismiss();
    }
}
