/*
 * Activity that splits the "type" extra at its first " : ". It shows the part before as the title
 * and loads the part after as inline HTML.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.webkit.WebView;

import com.pritador.game.three.R;

/**
 * Shows the HTML that the extra "type" carries as "Title : html" under that title.
 */
public class ActivityWebView extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        // String.valueOf turns a missing extra into the text "null", which has no separator and so
        // becomes the title.
        String type = String.valueOf(getIntent().getStringExtra("type"));
        // For "Rules : <p>x</p>", colon is 5. The title is "Rules", and substring(8) gives
        // "<p>x</p>", where the 3 skips the separator. Without a separator, nothing is loaded.
        int colon = type.indexOf(" : ");
        setTitle(colon < 0 ? type : type.substring(0, colon));
        if (colon >= 0) {
            webView.loadDataWithBaseURL(null, type.substring(colon + 3), "text/html", "UTF-8", null);
        }
    }
}
