package com.selvevik.galaxy.white.apps;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvevik.galaxy.white.util.ChatAppBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the app taps in the "click_app" preferences: the count under the package name and the
 * time of the last tap under the package name plus "time".
 */
public class AppClickTracker {
    private static final String PREFS = "click_app";

    private List<ChatAppBean> sourceApps;
    private List<ChatAppBean> rankedApps;

    public static void recordClick(Context context, String packageName) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(packageName, prefs.getLong(packageName, 0) + 1)
                .putLong(packageName + "time", System.currentTimeMillis())
                .apply();
    }

    /**
     * Returns a new list of the clicked apps, most clicks first. Like the beans built from usage
     * stats, launchCount holds the clicks and lastUsedTime the time of the last click.
     */
    public List<ChatAppBean> sortByClicks(Context context, List<ChatAppBean> apps) {
        sourceApps = apps;
        rankedApps = new ArrayList<>();
        rank(context, rankedApps);
        return rankedApps;
    }

    /**
     * Reads the clicks again into the list that sortByClicks last returned.
     */
    public void refresh(Context context) {
        if (rankedApps != null) {
            rankedApps.clear();
            rank(context, rankedApps);
        }
    }

    private void rank(Context context, List<ChatAppBean> ranked) {
        if (sourceApps == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (ChatAppBean app : sourceApps) {
            long clicks = prefs.getLong(app.getPackageName(), 0);
            if (clicks > 0) {
                ChatAppBean bean = new ChatAppBean();
                bean.setPackageName(app.getPackageName());
                bean.setLabel(app.getLabel());
                bean.setIcon(app.getIcon());
                bean.setLaunchCount(clicks);
                bean.setLastUsedTime(prefs.getLong(app.getPackageName() + "time", 0));
                ranked.add(bean);
            }
        }
        Collections.sort(ranked);
    }
}
