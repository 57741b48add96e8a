/*
 * Activity that loads the backend's "live_result" page in a JavaScript-enabled WebView under the
 * title "Live Result".
 */
package com.pritador.project.ks.paymero;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritador.game.three.R;

import com.pritador.project.ks.BaseActivity;

/**
 * The live results page of the backend.
 */
public class LiveResultActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("Live Result");
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, WebView hands navigations to another app; this keeps them in the
        // view.
        webView.setWebViewClient(new WebViewClient());
        // The URL is the api_base_url string resource followed by "live_result", so the base
        // supplies any trailing slash.
        webView.loadUrl(getString(R.string.api_base_url) + "live_result");
    }
}
