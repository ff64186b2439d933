/*
 * Checks where the data service takes its recent apps from: usage stats when there are any,
 * otherwise the tap counts kept by AppClickTracker, most taps first. Each test starts with three
 * installed apps and binds the service through AppHost.
 */
package com.selvevik.galaxy.white.service;

import static org.junit.Assert.assertEquals;

import com.selvevik.galaxy.white.AppHost;
import com.selvevik.galaxy.white.apps.AppClickTracker;
import com.selvevik.galaxy.white.util.ChatAppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalAppDataServiceTest {

    @Before
    public void installThreeApps() {
        AppHost.installApp("com.chat.one", "Chat One");
        AppHost.installApp("com.chat.two", "Chat Two");
        AppHost.installApp("com.chat.three", "Chat Three");
    }

    @Test
    public void recentAppsComeFromUsageStatsWithALaunchCount() {
        AppHost.addUsage("com.chat.one", 4, 1111L);
        AppHost.addUsage("com.chat.two", 2, 2222L);
        // A zero launch count drops the third app, leaving two entries. Their order is not
        // checked, so the loop matches each bean by its package.
        AppHost.addUsage("com.chat.three", 0, 3333L);
        List<ChatAppBean> recent = AppHost.bindDataService().getRecentApps();
        assertEquals(2, recent.size());
        for (ChatAppBean bean : recent) {
            boolean one = bean.getPackageName().equals("com.chat.one");
            assertEquals(one ? "Chat One" : "Chat Two", bean.getLabel());
            assertEquals(one ? 4 : 2, bean.getLaunchCount());
            assertEquals(one ? 1111L : 2222L, (long) bean.getLastUsedTime());
        }
    }

    @Test
    public void withoutUsageStatsRecentAppsAreTheClickedOnesMostClicksFirst() {
        // No usage stats are added here, so the service falls back to tap counts: two gets 1 and
        // three gets 2.
        AppClickTracker.recordClick(AppHost.app(), "com.chat.two");
        AppClickTracker.recordClick(AppHost.app(), "com.chat.three");
        AppClickTracker.recordClick(AppHost.app(), "com.chat.three");
        LocalAppDataService service = AppHost.bindDataService();
        List<ChatAppBean> recent = service.getRecentApps();
        assertEquals(2, recent.size());
        assertEquals("com.chat.three", recent.get(0).getPackageName());
        assertEquals(2, recent.get(0).getLaunchCount());
        assertEquals("com.chat.two", recent.get(1).getPackageName());

        // Three taps on the untapped app are read by the same service instance, which shows that
        // getRecentApps reads the counts again on every call; one now leads with 3.
        for (int i = 0; i < 3; i++) {
            AppClickTracker.recordClick(AppHost.app(), "com.chat.one");
        }
        recent = service.getRecentApps();
        assertEquals(3, recent.size());
        assertEquals("com.chat.one", recent.get(0).getPackageName());
        assertEquals(3, recent.get(0).getLaunchCount());
    }
}
