/*
 * Keeps the installed-app list and builds a list of recently used apps for components that bind to
 * it. onCreate starts the app scan, whose callback fills allApps later, and fetches the usage
 * stats manager that queryRecentUsage needs. getRecentApps matches a year of usage stats against
 * allApps by package name and keeps entries whose hidden launch count is above zero. It falls back
 * to click ranking from AppClickTracker when the stats or the matches give nothing. Clients reach
 * the instance through LocalBinder.getService.
 */
package com.selvevik.galaxy.white.service;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.selvevik.galaxy.white.apps.AppClickTracker;
import com.selvevik.galaxy.white.apps.InstalledAppScanner;
import com.selvevik.galaxy.white.apps.InstalledAppsListener;
import com.selvevik.galaxy.white.util.ChatAppBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class LocalAppDataService extends Service {
    /**
     * Supplies the click-ranked list used whenever usage stats give nothing usable.
     */
    private AppClickTracker ranker = new AppClickTracker();
    private List<ChatAppBean> allApps;
    private List<ChatAppBean> recentApps;
    private UsageStatsManager usageStatsManager;

    @Override
    public void onCreate() {
        Log.v("1sd", "ccc");
        new InstalledAppScanner().loadInstalledApps(this, new InstalledAppsListener.Callback() {
            @Override
            public void onAppsLoaded(LinkedList<ChatAppBean> result) { allApps = result; }
        });
        // queryRecentUsage reads this field, so getRecentApps depends on onCreate having run
        // first.
        usageStatsManager = fetchUsageStatsManager("1");
    }

    public List<ChatAppBean> getAllApps() { return allApps; }

    public List<ChatAppBean> getRecentApps() {
        // An empty stats list, as when usage access has not been granted, sends the method to
        // click ranking. A missing or empty recentApps is built by sorting allApps; otherwise the
        // existing list is kept and only refresh is called on the ranker.
        if (queryRecentUsage().isEmpty()) {
            if (recentApps == null || recentApps.isEmpty()) { recentApps = ranker.sortByClicks(this, allApps); }
            else {
                 ranker.refresh(this);
            }
        } else {
            recentApps = new ArrayList<>();
            // Each matching stats entry adds its own bean, so a package present in several daily
            // entries yields several beans.
            List<UsageStats> stats = queryRecentUsage();
            for (int j = 0; j < stats.size(); j++) {
                for (int k = 0; k < allApps.size(); k++) {
                    if (stats.get(j).getPackageName().equals(allApps.get(k).getPackageName())) {
                        try {
                            // launch count is only reachable through the hidden field
                            if (stats.get(j).getClass().getDeclaredField("mLaunchCount").getInt(stats.get(j)) > 0) {
                                ChatAppBean bean = new ChatAppBean();
                                bean.setPackageName(allApps.get(k).getPackageName());
                                bean.setLabel(allApps.get(k).getLabel());
                                bean.setIcon(allApps.get(k).getIcon());
                                bean.setLastUsedTime(stats.get(j).getLastTimeUsed());
                                bean.setLaunchCount(stats.get(j).getClass().getDeclaredField("mLaunchCount").getInt(stats.get(j)));
                                recentApps.add(bean);
                            }
                        } catch (Exception e) {
                            // A reflection failure skips only this entry, and the loop goes on
                            // with the rest.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Covers the case where stats existed but no entry matched an installed app or had a
        // positive launch count.
        if (recentApps == null || recentApps.isEmpty()) {
            recentApps = ranker.sortByClicks(this, allApps);
        }
        return recentApps;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public LocalAppDataService getService() {
            Log.v("1sd", "uuu");
            return LocalAppDataService.this; }
    }

    /**
     * The argument is only logged.
     */
    private UsageStatsManager fetchUsageStatsManager(String s) {
        Log.v("ugh", "ss: " +s);
        return (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    }

    private List<UsageStats> queryRecentUsage() {
            Log.v("vvvv", "sss");
            final Calendar calendar = Calendar.getInstance();
            final long endTime = calendar.getTimeInMillis();
            // The window runs from this moment back one calendar year, so the query covers the
            // last twelve months in daily buckets.
            calendar.add(Calendar.YEAR, -1);
            final long startTime = calendar.getTimeInMillis();
            return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }
}
