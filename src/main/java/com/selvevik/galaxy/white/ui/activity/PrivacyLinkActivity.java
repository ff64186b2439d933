/*
 * Shows the privacy policy page in a WebView under a toolbar titled "Privacy Policy", and Up
 * closes the screen.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseActivity;

public class PrivacyLinkActivity extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_link);
        webView=(WebView)findViewById(R.id.webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Privacy Policy");
        }
        // The page loads from a fixed address each time the screen is created, using WebView's
        // default settings since none are changed here.
        webView.loadUrl("https://policy.example/privacy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled, and it finishes the screen; every item returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
