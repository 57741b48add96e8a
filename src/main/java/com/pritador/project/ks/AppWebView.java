/*
 * Activity that opens the URL of the "game_url" extra in a JavaScript-enabled WebView and titles
 * itself with the "type" extra.
 */
package com.pritador.project.ks;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritador.game.three.R;

/**
 * Shows the page of the extra "game_url" under the title of the extra "type".
 */
public class AppWebView extends BaseActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("type"));
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // The URL comes as given, and nothing checks that the extra is present.
        webView.loadUrl(getIntent().getStringExtra("game_url"));
    }
}
