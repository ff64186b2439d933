/*
 * Summary screen for recent apps. It binds LocalAppDataService, and on connect it takes the
 * recent-app list, sums the launch counts, and fills a percentage view, a total label and a list
 * of icon, label and count rows. After ten seconds, or on back or Up, it finishes and opens
 * MainActivity. onDestroy drops the pending timer and the binding.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.adapter.ItemListAdapter;
import com.selvevik.galaxy.white.adapter.ViewHolder;
import com.selvevik.galaxy.white.base.BaseActivity;
import com.selvevik.galaxy.white.service.LocalAppDataService;
import com.selvevik.galaxy.white.util.ChatAppBean;
import com.selvevik.galaxy.white.view.PercentageView;

import java.util.ArrayList;
import java.util.List;

public class PreActivity extends BaseActivity{

    private Toolbar toolbar;
    private PercentageView percentView;
    private TextView clickCountView;
    private RecyclerView appsView;

    private ItemListAdapter appAdapter;

    private ServiceConnection serviceConnection;

    private LocalAppDataService dataService;

    /**
     * Sum of launch counts over clickedApps, recomputed from zero on every refresh.
     */
    private long totalClicks;
    /**
     * Replaced by the service's list on connect; it starts empty so nothing reads a null list
     * before then.
     */
    private List<ChatAppBean> clickedApps = new ArrayList<>();
    /**
     * Kept so onDestroy can remove exactly the Runnable that was posted on the toolbar.
     */
    private Runnable openMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre);
        initViews();
        bindDataService();
        // After 10000 ms this screen finishes and opens MainActivity, so it is not left in the
        // back stack. onDestroy cancels this when back or Up has done it already.
        toolbar.postDelayed(openMain = new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(PreActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }, 10000);
    }

    private void bindDataService(){
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                dataService = ((LocalAppDataService.LocalBinder)service).getService();
                clickedApps = dataService.getRecentApps();
                // A null list from the service becomes an empty one, so refreshViews shows a total
                // of 0 and no rows.
                if (clickedApps == null) {
                    clickedApps = new ArrayList<>();
                }

                refreshViews();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        bindService(new Intent(this, LocalAppDataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initViews(){
        percentView = (PercentageView) findViewById(R.id.pv_content);
        clickCountView = (TextView) findViewById(R.id.tv_click_count);
        appsView = (RecyclerView) findViewById(R.id.rv_click_apps);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The first call creates the layout manager, animator and adapter, and later calls only
     * refresh the existing adapter. Both paths compute totals first, because the label and
     * percentage view read totalClicks and the counts.
     */
    private void refreshViews(){
        computeTotalClicks();
        if (appAdapter != null){
            appAdapter.refresh();
            percentView.setParts(getClickCounts());
            clickCountView.setText(String.valueOf(totalClicks));
        } else {
            percentView.setParts(getClickCounts());
            appsView.setLayoutManager(new LinearLayoutManager(this));
            appsView.setItemAnimator(new DefaultItemAnimator());
            // The adapter gets clickedApps at construction, while bindItem looks each row up in
            // the clickedApps field by position.
            appAdapter = new ItemListAdapter(clickedApps, R.layout.item_app_click) {
                @Override
                public void bindItem(ViewHolder holder, int position) {
                    ImageView iconView = (ImageView) holder.getView(R.id.iv_app);
                    TextView nameView = (TextView) holder.getView(R.id.tv_name);
                    TextView countView = (TextView) holder.getView(R.id.tv_count);
                    ChatAppBean bean = clickedApps.get(position);
                    iconView.setImageDrawable(bean.getIcon());
                    nameView.setText(bean.getLabel());
                    // A launch count of 4 is shown as "4 x".
                    countView.setText(bean.getLaunchCount() + " x");
                }
            };
            appsView.setAdapter(appAdapter);
            clickCountView.setText(String.valueOf(totalClicks));
        }
    }

    /**
     * Example: launch counts 3, 5 and 2 give totalClicks 10.
     */
    private void computeTotalClicks(){
        totalClicks = 0;
        if (clickedApps != null){
            for (ChatAppBean bean : clickedApps){
                totalClicks += bean.getLaunchCount();
            }
        }
    }
    
    /**
     * Counts follow the order of clickedApps, so 3, 5 and 2 give {3, 5, 2}, and an empty or null
     * list gives an empty array.
     */
    private long[] getClickCounts(){
        long[] counts;
        if (clickedApps != null){
            counts = new long[clickedApps.size()];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = clickedApps.get(i).getLaunchCount();
            }
        } else {
            counts = new long[0];
        }

        return counts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up and back both finish this screen and start MainActivity, the same step the delayed
        // Runnable takes.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same Runnable must be removed from the same view it was posted on, or the timer
        // could still start MainActivity after this screen is gone.
        toolbar.removeCallbacks(openMain);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }
}
