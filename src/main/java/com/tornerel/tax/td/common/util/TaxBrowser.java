/*
 * Opens a URL in a full-screen activity. start launches it with the URL in the "url" extra, in a
 * new task. onCreate builds a web view with JavaScript turned on, stacked above a row of two image
 * buttons that step back and forward through the page history, and then loads that extra.
 */
package com.tornerel.tax.td.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import billing.BrowserWebViewClient;

/**
 * The SDK's in-app browser: a web view over a bar with back and forward arrows. Links in it are
 * routed by BrowserWebViewClient.
 */
public class TaxBrowser extends Activity {
    public static final String EXTRA_URL = "url";

    public WebView webView;
    public ImageButton backButton;
    public ImageButton forwardButton;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application,
     * which the tests do; starting an activity from such a context without it fails.
     */
    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, TaxBrowser.class).putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript is off by default in a WebView, so it is turned on before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        backButton = new ImageButton(this);
        backButton.setOnClickListener(v -> webView.goBack());
        forwardButton = new ImageButton(this);
        forwardButton.setOnClickListener(v -> webView.goForward());

        LinearLayout bar = new LinearLayout(this);
        bar.addView(backButton);
        bar.addView(forwardButton);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the web view all the height the bar leaves, which
        // keeps the arrow bar visible at the bottom.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar);
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
