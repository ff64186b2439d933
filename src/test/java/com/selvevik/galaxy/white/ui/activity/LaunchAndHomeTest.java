/*
 * Covers the start sequence and the home screen. The splash hands over after a fixed delay, and
 * the stored start count picks the next screen. MainActivity asks for usage access through
 * TipsActivity unless usage stats are present.
 */
package com.selvevik.galaxy.white.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.selvevik.galaxy.white.AppHost;
import com.selvevik.galaxy.white.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    private static Intent startAndWait() throws Exception {
        Activity splash = AppHost.launch().get();
        assertTrue(splash instanceof SplashActivity);
        // The splash must start nothing within 2300 ms, yet must have started its next screen and
        // be finishing 100 ms later, which pins the delay between 2300 and 2400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void firstTwoStartsOpenMainAndTheThirdPre() throws Exception {
        // Each call relaunches through the manifest within the same test, so the stored start
        // count grows: starts one and two lead to MainActivity, and the third leads to
        // PreActivity.
        assertEquals(MainActivity.class.getName(), startAndWait().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), startAndWait().getComponent().getClassName());
        assertEquals(PreActivity.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void homeShowsFiveTabsAsksForUsageAccessAndOpensFinalOnBack() {
        AppHost.bindDataService();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_title);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            assertFalse(tabs.getTabAt(i).getText().toString().isEmpty());
        }
        // No usage stats exist in this test, so MainActivity asks for usage access; nextStarted
        // skips any screens of other classes started before it.
        Intent tip = AppHost.nextStarted(TipsActivity.class.getName());
        assertEquals("usage", tip.getStringExtra("source"));

        // Back on the home screen starts FinalActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(AppHost.nextStarted(FinalActivity.class.getName()));
    }

    @Test
    public void homeWithUsageStatsAsksNothingAndItsGiftDoesNothing() {
        // One usage entry is enough for MainActivity to start no tip. The first options item then
        // starts nothing and leaves the screen open.
        AppHost.addUsage("com.chat.one", 1, System.currentTimeMillis());
        AppHost.bindDataService();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private static TipsActivity tipWithButton(int index) {
        Intent intent = new Intent(AppHost.app(), TipsActivity.class).putExtra("source", "usage");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) tips.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
        return tips;
    }

    @Test
    public void tipEnableOpensUsageAccessSettingsAndDisabeOnlyCloses() {
        // Index 1 opens the system usage access settings and closes the tip; index 2 only closes
        // it.
        TipsActivity enabled = tipWithButton(1);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(AppHost.app()).getNextStartedActivity().getAction());
        assertTrue(enabled.isFinishing());

        TipsActivity closed = tipWithButton(2);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertTrue(closed.isFinishing());
    }
}
