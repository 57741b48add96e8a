/*
 * Activity that renders the HTML string passed in the "html_data" extra inside a WebView, with
 * JavaScript left at its default.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.webkit.WebView;

import com.pritador.game.three.R;

/**
 * Shows the HTML of the extra "html_data".
 */
public class RatingWebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        // With a null base URL, relative links and resources in the HTML have no page to resolve
        // against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("html_data"), "text/html", "UTF-8", null);
    }
}
