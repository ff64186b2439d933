/*
 * Shows one web page inside the app. The address comes from the intent extra "name", links the
 * page follows stay in the same WebView, and the toolbar's up arrow closes the screen.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseActivity;

/**
 * In-app browser: loads the address given in the extra "name" and keeps the pages it opens in
 * its own WebView.
 */
public class WebAppActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_link);
        webView = (WebView) findViewById(R.id.webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Without a WebViewClient, a link the page follows would be handed to another app instead
        // of loading in this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("name"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so every menu item counts as handled; only the up arrow
        // does anything.
        return true;
    }
}
