/*
 * Shows recently used apps with their launch counts: a PercentageView chart of each app's share, a
 * total count, and a list of icon, label, count and last-used time. It binds to
 * LocalAppDataService, and on connection, and on each resume once connected, getRecentApps
 * replaces apps. refreshView then rebuilds the chart, total and list from that list. Tapping a row
 * launches the app and records the click through AppClickTracker. Last-used times come either from
 * preferences or from the beans, depending on whether usage stats are available.
 */
package com.selvevik.galaxy.white.ui.fragment;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.adapter.ItemListAdapter;
import com.selvevik.galaxy.white.adapter.OnItemClickListener;
import com.selvevik.galaxy.white.adapter.ViewHolder;
import com.selvevik.galaxy.white.apps.AppClickTracker;
import com.selvevik.galaxy.white.base.BaseFragment;
import com.selvevik.galaxy.white.service.LocalAppDataService;
import com.selvevik.galaxy.white.util.ChatAppBean;
import com.selvevik.galaxy.white.util.DateFormatUtil;
import com.selvevik.galaxy.white.view.PercentageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatisticFragment extends BaseFragment {
    /**
     * Replaced by the service's list on each refresh; the initial empty list is only in place
     * before the first connection.
     */
    private List<ChatAppBean> apps = new ArrayList<>();
    private LocalAppDataService service;
    private ServiceConnection serviceConnection;
    private RecyclerView clickList;
    private PercentageView percentageView;
    /**
     * Holds the sum from sumClicks, which resets it to zero first so that repeated refreshes do
     * not accumulate.
     */
    private long totalClicks;
    private TextView totalCountText;
    private ItemListAdapter clickAdapter;
    private UsageStatsManager usageStatsManager;
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        percentageView = (PercentageView) view.findViewById(R.id.pv_content);
        clickList = (RecyclerView) view.findViewById(R.id.rv_click_apps);
        totalCountText = (TextView) view.findViewById(R.id.tv_click_count);
        bindAppService();
        return view;
    }

    private void bindAppService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((LocalAppDataService.LocalBinder) binder).getService();
                // The first fill happens here, since onResume does nothing until service is set.
                apps = service.getRecentApps();
                refreshView();
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        getActivity().bindService(new Intent(getActivity(), LocalAppDataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the connection arrives, so a resume before binding completes leaves the view
        // as it is.
        if (service != null) {
            apps = service.getRecentApps();
            refreshView();
        }
    }

    /**
     * Sums the same getLaunchCount values that buildClickCounts passes to the chart, so the total
     * matches the chart. For example, counts 3, 5 and 2 give 10.
     */
    private void sumClicks() {
        totalClicks = 0;
        for (ChatAppBean app : apps) {
            totalClicks += app.getLaunchCount();
        }
    }

    private void refreshView() {
        // Must run before totalCountText is set at the end of this method, which shows the
        // computed total.
        sumClicks();
        percentageView.setParts(buildClickCounts());
        // Each refresh creates a new layout manager and adapter rather than updating the old ones.
        clickList.setLayoutManager(new LinearLayoutManager(getContext()));
        clickList.setItemAnimator(new DefaultItemAnimator());
        clickAdapter = new ItemListAdapter<ChatAppBean>(apps, R.layout.item_app_click){
            @Override
            public void bindItem(ViewHolder holder, int position) {
                ImageView appIcon = (ImageView) holder.getView(R.id.iv_app);
                TextView appName = (TextView) holder.getView(R.id.tv_name);
                TextView count = (TextView) holder.getView(R.id.tv_count);
                TextView timeText = (TextView) holder.getView(R.id.tv_times);
                ChatAppBean app = apps.get(position);
                appIcon.setImageDrawable(app.getIcon());
                appName.setText(app.getLabel());
                // A launch count of 7 shows as " x7".
                count.setText(" x"+app.getLaunchCount());
                // The "click_app" file is fetched for each bound row; its keys are the package
                // name followed by "time".
                prefs = getActivity().getSharedPreferences("click_app",Context.MODE_PRIVATE);
                // Usage stats are queried for every bound row to pick where the time comes from.
                // Without stats, the time comes from preferences. With stats, it comes from
                // getLastUsedTime. A zero value means no known time, and the text is not set.
                if (queryRecentUsage().isEmpty()) {
                        if (prefs.getLong(app.getPackageName()+"time",0) != 0) {
                            timeText.setText(DateFormatUtil.formatTime(prefs.getLong(app.getPackageName()+"time",0)));
                        }
                } else {
                    if (app.getLastUsedTime() != 0) {
                        timeText.setText(DateFormatUtil.formatTime(app.getLastUsedTime()));
                    }
                }
            }
        };

        clickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String packageName = apps.get(position).getPackageName();
                launchApp(getContext(), packageName);
                AppClickTracker.recordClick(getContext(), packageName);
                // Rebinds rows from the same apps list; the counts, chart and total are not
                // recomputed until the next refreshView, such as on resume.
                clickAdapter.notifyDataSetChanged();
            }
        });
        clickList.setAdapter(clickAdapter);
        totalCountText.setText(String.valueOf(totalClicks));
    }

    private long[] buildClickCounts() {
        // Index i holds the count of list element i, so chart parts follow list order; an empty
        // list gives an empty array.
        long[] clickCounts = new long[apps.size()];
        for (int i = 0; i < clickCounts.length; i++) {
            clickCounts[i] = apps.get(i).getLaunchCount();
        }
        return clickCounts;
    }

    private void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // An app removed since the list was built, or one without a launcher activity, has none.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bindService call from onCreateView.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    /**
     * Looks the system service up again on every call.
     */
    private UsageStatsManager getUsageStatsManager() {
            return (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Covers the past year in daily buckets, as in LocalAppDataService. Here only whether the
     * result is empty is used, and the query runs once per bound row.
     */
    private List<UsageStats> queryRecentUsage() {
            usageStatsManager = getUsageStatsManager();
            final Calendar calendar = Calendar.getInstance();
            final long endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, -1);
            final long startTime = calendar.getTimeInMillis();
            return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

    }

}
