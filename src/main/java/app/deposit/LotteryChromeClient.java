package app.deposit;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritador.project.ks.LotteryActivity;

/**
 * Custom {@link WebChromeClient} for handling JavaScript alerts in {@link LotteryActivity}.
 * <p>
 * Alerts are shown as native {@link android.widget.Toast} messages instead of dialogs.
 */
public class LotteryChromeClient extends WebChromeClient {

    // Reference to the lottery activity used as the Toast context.
    public final LotteryActivity activity;

    /**
     * Constructs a new LotteryChromeClient.
     *
     * @param activity The parent {@link LotteryActivity} instance.
     */
    public LotteryChromeClient(LotteryActivity activity) {
        // Also used as the Toast context, so the toast lives only as long as this activity.
        this.activity = activity;
    }

    /**
     * Overridden to intercept JavaScript alerts.
     * <p>
     * When an alert is triggered, this method shows a native Toast and confirms the
     * result so the page can continue.
     *
     * @param view    The WebView that initiated the callback.
     * @param url     The URL of the page that originated the message.
     * @param message The message to be displayed in the alert.
     * @param result  The result object that allows the page to continue execution.
     * @return Always true to indicate the alert has been handled.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Show the alert message as a Toast notification.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

        // Confirm the result so the web page can continue its execution flow.
        result.confirm();
        // Returning true stops the default alert dialog. confirm() above is still needed, or the
        // page stays blocked waiting on the alert.
        return true;
    }

}
