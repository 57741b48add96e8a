/*
 * Activity that loads the backend's "lottery" page in a JavaScript-enabled WebView.
 * LotteryChromeClient, given this activity, handles the page's chrome events such as JavaScript
 * alerts.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritador.game.three.R;

import app.deposit.LotteryChromeClient;

/**
 * The lottery page of the backend; its JavaScript alerts show as toasts (LotteryChromeClient).
 */
public class LotteryActivity extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("Mega Lottery");
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // WebView ignores JavaScript alerts unless a WebChromeClient handles them, so this client
        // must be set for them to surface.
        webView.setWebChromeClient(new LotteryChromeClient(this));
        // No separator is added: the URL is the api_base_url string resource followed directly by
        // "lottery", so the resource supplies any trailing slash.
        webView.loadUrl(getString(R.string.api_base_url) + "lottery");
    }
}
