/*
 * Drives each of MainActivity's five tabs through the pager: the apps grid and its launches, the
 * site grid, the tap statistics and their refresh on resume, the SMS list with its permission
 * request and provider cursor, and the settings switches kept in preferences. Tap counts are
 * checked directly in the "click_app" preferences that AppClickTracker writes.
 */
package com.selvevik.galaxy.white.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selvevik.galaxy.white.AppHost;
import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.apps.AppClickTracker;
import com.selvevik.galaxy.white.ui.activity.MainActivity;
import com.selvevik.galaxy.white.ui.activity.WebAppActivity;
import com.selvevik.galaxy.white.util.DateFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import telephony.SmsProvider;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Binds the data service before the activity starts, selects the page, then idles the main
     * looper so the tab's pending work has run before the caller looks.
     */
    private static ActivityController<MainActivity> openTab(int page) {
        AppHost.bindDataService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.vp_content)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this only
     * works for rows the list has laid out.
     */
    private static View row(View activityView, int listId, int position) {
        RecyclerView list = (RecyclerView) activityView.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void appsGridListsLaunchableAppsAndLaunchesTheTappedOne() {
        AppHost.installApp("com.chat.one", "Chat One");
        AppHost.installApp("com.chat.two", "Chat Two");
        View root = openTab(0).get().getWindow().getDecorView();
        RecyclerView grid = (RecyclerView) root.findViewById(R.id.rv_app_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            labels.add(text(row(root, R.id.rv_app_list, i), R.id.tv_name));
        }
        // The app under test also has a launcher entry, so the grid may hold more labels. The
        // check only requires both installed labels and uses the whole list as the failure
        // message.
        assertTrue(labels.toString(), labels.contains("Chat One") && labels.contains("Chat Two"));

        // Tapping a row starts that package's launcher activity and records one tap under the
        // package name.
        row(root, R.id.rv_app_list, labels.indexOf("Chat Two")).performClick();
        assertEquals("com.chat.two", AppHost.nextStarted("com.chat.two.Main").getComponent().getPackageName());
        assertEquals(1, clicks().getLong("com.chat.two", 0));

        // With its launcher activity removed, the app has no launch intent any more, and a tap on
        // its row must start nothing.
        shadowOf(AppHost.app().getPackageManager()).removeActivity(new ComponentName("com.chat.one", "com.chat.one.Main"));
        shadowOf(Looper.getMainLooper()).idle();
        row(root, R.id.rv_app_list, labels.indexOf("Chat One")).performClick();
        assertNull(AppHost.nextStarted("com.chat.one.Main"));
    }

    /**
     * The same preferences file AppClickTracker writes, read directly.
     */
    private static SharedPreferences clicks() {
        return AppHost.app().getSharedPreferences("click_app", Context.MODE_PRIVATE);
    }

    @Test
    public void sitesGridHoldsAllSitesAndOpensTheTappedOneInTheBrowser() {
        GridView grid = (GridView) openTab(1).get().findViewById(R.id.gv);
        // The site grid has 48 entries; the one at position 5 opens WebAppActivity with its
        // address in the "name" extra.
        assertEquals(48, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);
        assertEquals("https://vk.com/",
                AppHost.nextStarted(WebAppActivity.class.getName()).getStringExtra("name"));
    }

    @Test
    public void statisticsListClicksWithTimeAndTotalLaunchAndRereadOnResume() {
        AppHost.installApp("com.chat.one", "Chat One");
        AppHost.installApp("com.chat.two", "Chat Two");
        // With two taps on one and one on two, the statistics list one first as " x2", then two as
        // " x1", with a total of 3.
        AppClickTracker.recordClick(AppHost.app(), "com.chat.two");
        AppClickTracker.recordClick(AppHost.app(), "com.chat.one");
        AppClickTracker.recordClick(AppHost.app(), "com.chat.one");
        ActivityController<MainActivity> controller = openTab(2);
        View root = controller.get().getWindow().getDecorView();
        View first = row(root, R.id.rv_click_apps, 0);
        assertEquals("Chat One", text(first, R.id.tv_name));
        assertEquals(" x2", text(first, R.id.tv_count));
        // The time shown is the stored last-tap time, kept under the package name plus "time" and
        // formatted by DateFormatUtil.
        assertEquals(DateFormatUtil.formatTime(clicks().getLong("com.chat.onetime", 0)), text(first, R.id.tv_times));
        assertEquals(" x1", text(row(root, R.id.rv_click_apps, 1), R.id.tv_count));
        assertEquals("3", text(root, R.id.tv_click_count));

        // Tapping a statistics row launches the app and counts a tap, but the total shows 4 only
        // after pause and resume re-read the counts.
        first.performClick();
        assertEquals("com.chat.one", AppHost.nextStarted("com.chat.one.Main").getComponent().getPackageName());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", text(root, R.id.tv_click_count));

        // Row 1 is still two after the re-read, since one now has 3 taps; without its launcher
        // activity the tap starts nothing.
        shadowOf(AppHost.app().getPackageManager()).removeActivity(new ComponentName("com.chat.two", "com.chat.two.Main"));
        row(root, R.id.rv_click_apps, 1).performClick();
        assertNull(AppHost.nextStarted("com.chat.two.Main"));
    }

    @Test
    public void smsTabAsksForReadSmsOnceAndListsNothingWithoutIt() {
        // READ_SMS is not granted here, so opening the tab requests it with request code 291.
        ActivityController<MainActivity> controller = openTab(3);
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(291, request.requestCode);
        // After pause and resume the last request is the same object, so no second request was
        // made.
        controller.pause().resume();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, the list gets no adapter at all.
        assertNull(((RecyclerView) activity.findViewById(R.id.sms_listview)).getAdapter());
    }

    /** Keeps the last cursor it hands out, to see that the SMS list closes it. */
    public static class ClosedCursorSmsProvider extends SmsProvider {
        /**
         * Static because Robolectric creates the provider instance; the test reads the last cursor
         * from here after the tab has queried.
         */
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            // Remembers the cursor before returning it, so the test can check that the list closed
            // it.
            return last = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    private static void insertSms(String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", 1);
        AppHost.app().getContentResolver().insert(Uri.parse("content://sms/"), values);
    }

    @Test
    public void smsTabListsMessagesNewestFirstAndComposesToTheTappedAddress() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_SMS);
        // Registered under the "sms" authority before the tab opens, so the tab's query goes to
        // this provider.
        Robolectric.setupContentProvider(ClosedCursorSmsProvider.class, "sms");
        insertSms("5550001", "older", 1000);
        insertSms("5550002", "newer", 2000);
        View root = openTab(3).get().getWindow().getDecorView();
        View first = row(root, R.id.sms_listview, 0);
        // The message dated 2000 comes before the one dated 1000.
        assertEquals("5550002", text(first, R.id.phone));
        assertEquals("newer", text(first, R.id.msg));
        assertEquals("older", text(row(root, R.id.sms_listview, 1), R.id.msg));
        assertTrue(ClosedCursorSmsProvider.last.isClosed());

        first.performClick();
        Intent compose = shadowOf(AppHost.app()).getNextStartedActivity();
        // Other activities may be started before the compose screen, so started intents are
        // skipped up to the first ACTION_SENDTO one. Its data is an smsto: URI of the tapped
        // address.
        while (!Intent.ACTION_SENDTO.equals(compose.getAction())) {
            compose = shadowOf(AppHost.app()).getNextStartedActivity();
        }
        assertEquals(Uri.parse("smsto:5550002"), compose.getData());
    }

    @Test
    public void settingsShowVersionAndKeepASwitchTurnedOff() {
        MainActivity activity = openTab(4).get();
        assertEquals("v1.0", text(activity.getWindow().getDecorView(), R.id.text_version_name));
        SwitchCompat notification = (SwitchCompat) activity.findViewById(R.id.switch_notification);
        // The notification switch starts on; one click turns it off and stores false under
        // "switch_notification" in "switch_settings".
        assertTrue(notification.isChecked());
        notification.performClick();
        assertFalse(AppHost.app().getSharedPreferences("switch_settings", Context.MODE_PRIVATE)
                .getBoolean("switch_notification", true));

        // A new MainActivity reads the stored values: notification stays off, while the untouched
        // screen switch is on.
        MainActivity again = openTab(4).get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_notification)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_screen)).isChecked());
    }
}
