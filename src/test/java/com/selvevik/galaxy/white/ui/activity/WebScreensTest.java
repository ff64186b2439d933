/*
 * Checks that both web screens load their page and close when the toolbar's up arrow is pressed.
 */
package com.selvevik.galaxy.white.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selvevik.galaxy.white.AppHost;
import com.selvevik.galaxy.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Presses up first and returns the last loaded address afterwards, so one call checks both the
     * loading and the closing.
     */
    private static String loadedThenUp(Activity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void browserLoadsTheGivenAddressAndClosesOnUp() {
        Intent intent = new Intent(AppHost.app(), WebAppActivity.class).putExtra("name", "https://vk.com/");
        WebAppActivity activity = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        // A WebViewClient must be set so that followed links stay inside this screen.
        assertNotNull(shadowOf((WebView) activity.findViewById(R.id.webview)).getWebViewClient());
        assertEquals("https://vk.com/", loadedThenUp(activity));
    }

    @Test
    public void privacyPageLoadsThePolicyAndClosesOnUp() {
        // PrivacyLinkActivity needs no extra, because its policy address is fixed.
        assertEquals("https://policy.example/privacy.html",
                loadedThenUp(Robolectric.setupActivity(PrivacyLinkActivity.class)));
    }
}
