/*
 * Activity that loads the backend's "sportsbook" page in a JavaScript-enabled WebView titled
 * "Sports Exchange".
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritador.game.three.R;

/**
 * The sports exchange page of the backend.
 */
public class SportsBookSelectionActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("Sports Exchange");
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps links followed on the page inside this view instead of opening another app.
        webView.setWebViewClient(new WebViewClient());
        // The path is appended straight to the api_base_url resource, with no separator added.
        webView.loadUrl(getString(R.string.api_base_url) + "sportsbook");
    }
}
