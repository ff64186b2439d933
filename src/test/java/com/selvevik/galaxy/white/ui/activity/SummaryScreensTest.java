/*
 * Checks the two screens that sum up the tap counts. PreActivity shows the total and a per-app
 * list, then moves on to MainActivity after ten seconds, or at once on back. FinalActivity shows
 * the total, goes to the home screen on back and closes from its menu.
 */
package com.selvevik.galaxy.white.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selvevik.galaxy.white.AppHost;
import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.apps.AppClickTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SummaryScreensTest {

    @Before
    public void clickThreeAndOne() {
        AppHost.installApp("com.chat.one", "Chat One");
        AppHost.installApp("com.chat.two", "Chat Two");
        for (int i = 0; i < 3; i++) {
            AppClickTracker.recordClick(AppHost.app(), "com.chat.one");
        }
        AppClickTracker.recordClick(AppHost.app(), "com.chat.two");
        AppHost.bindDataService();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void usageSummaryShowsTotalAndCountsThenOpensMainAfterTenSeconds() {
        PreActivity activity = Robolectric.setupActivity(PreActivity.class);
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_click_count)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_click_apps);
        // Rows are ordered most taps first, and this screen formats each count as "<n> x".
        assertEquals("3 x", text(list, 0, R.id.tv_count));
        assertEquals("1 x", text(list, 1, R.id.tv_count));

        // Nothing may happen at 9 s, and the move to MainActivity must have happened by 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
        assertNotNull(AppHost.nextStarted(MainActivity.class.getName()));

        // A second screen left with back starts MainActivity at once. Once it is destroyed,
        // waiting the full ten seconds must start nothing more, so its delayed start must not fire
        // after destroy.
        ActivityController<PreActivity> backed = Robolectric.buildActivity(PreActivity.class).setup();
        backed.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(AppHost.nextStarted(MainActivity.class.getName()));
        backed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void exitScreenShowsTotalAndMessageGoesHomeOnBackAndClosesOnCancel() {
        FinalActivity activity = Robolectric.setupActivity(FinalActivity.class);
        // The message embeds the app name taken from resources.
        assertEquals("4", ((TextView) activity.findViewById(R.id.text_times)).getText().toString());
        assertEquals("You opened apps in " + activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.text_msg)).getText().toString());

        // Back sends an ACTION_MAIN intent with the HOME category, which shows the launcher, and
        // finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());

        FinalActivity another = Robolectric.setupActivity(FinalActivity.class);
        RoboMenu menu = new RoboMenu(another);
        another.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        assertTrue(another.isFinishing());
    }
}
