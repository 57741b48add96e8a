/*
 * WebChromeClient that shows each JavaScript alert from a WebView as a short toast on the given
 * activity instead of a modal dialog.
 */
package app.deposit;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritador.project.ks.ActivityWacGameWebView;

public class JsAlertChromeClient extends WebChromeClient {

    public final ActivityWacGameWebView activity;

    public JsAlertChromeClient(ActivityWacGameWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // Confirming the result and returning true tells WebView the alert is handled, so the page
        // script resumes and no default dialog appears.
        result.confirm();
        return true;
    }
}
