/*
 * Main screen that sets up a toolbar and a tab strip over a pager, then queries device usage
 * statistics for the past year. When that query returns nothing, it opens TipsActivity with source
 * "usage". Back opens FinalActivity on top of this screen instead of leaving it.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.adapter.MainPagerAdapter;
import com.selvevik.galaxy.white.base.BaseActivity;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private MainPagerAdapter pagerAdapter;
    private UsageStatsManager usageStatsManager;
    /**
     * TargetApi only tells lint that the usage-stats calls are Lollipop-level APIs, and it adds no
     * runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        setupTabs();
        List<UsageStats> stats = getRecentUsage();
        // No usage data means usage access has not been granted yet
        if (stats.isEmpty()){
            Intent intent = new Intent(this, TipsActivity.class);
            intent.putExtra("source", "usage");
            startActivity(intent);
        }
    }

    private void bindViews(){
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getString(R.string.app_name));
    }

    private void setupTabs() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per adapter page, so the icons below only land on tabs
        // that MainPagerAdapter actually supplies.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // getTabAt returns null for an index past the tab count, so each icon is set only when its
        // tab exists; index n gets ic_tabn, for 0 through 4.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab0);
        }

        tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab1);
        }

        tab = tabLayout.getTabAt(2);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab2);
        }

        tab = tabLayout.getTabAt(3);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab3);
        }

        tab = tabLayout.getTabAt(4);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab4);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This screen is not finished, so FinalActivity opens on top of it and MainActivity
            // stays beneath.
            Intent intent =new Intent(this, FinalActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<UsageStats> getRecentUsage(){
        usageStatsManager = getUsageStatsManager();
        // The window runs from one year before this moment up to now, in daily buckets, and the
        // empty-result check in onCreate relies on this query.
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }

    /**
     * The system service is looked up again on every getRecentUsage call, and the result is stored
     * in usageStatsManager there.
     */
    private UsageStatsManager getUsageStatsManager(){
        return (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("gift").setIcon(R.drawable.ad).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }
}
