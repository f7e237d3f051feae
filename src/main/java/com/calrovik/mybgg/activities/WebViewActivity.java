/*
 * Hosts a single WebView created in code rather than from a layout. It loads the page named by the
 * intent's url extra and closes when the up arrow is pressed.
 */
package com.calrovik.mybgg.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given in the "url" extra; links followed inside it stay in this screen.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebView webView = new WebView(this);
        // Without a WebViewClient, a followed link would be handed to an outside browser. The
        // default client keeps loading it in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The page loads as soon as the view is in place. The up button is set up afterwards.
        webView.loadUrl(getIntent().getStringExtra("url"));

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
