/*
 * Binds LocalAppDataService as soon as the screen is created. Once the binding connects, it adds
 * up the launch counts of the service's recent apps and writes the total into the times view,
 * while the message line is set right away in onCreate. Back and Up both finish the screen and
 * bring up the home screen, the cancel menu item only finishes it, and onDestroy releases the
 * binding.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseActivity;
import com.selvevik.galaxy.white.service.LocalAppDataService;
import com.selvevik.galaxy.white.util.ChatAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit screen that shows the sum of getLaunchCount over the recent apps held by
 * LocalAppDataService.
 */
public class FinalActivity extends BaseActivity {

    private ServiceConnection serviceConnection;

    private LocalAppDataService dataService;

    private TextView timesView;
    private TextView msgView;

    /**
     * Starts at 0 and is filled only in onServiceConnected, so timesView stays empty until the
     * service connects.
     */
    private long totalTimes = 0;
    private List<ChatAppBean> appList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        initViews();
        // Binding is asynchronous, so the count arrives later in onServiceConnected while msgView
        // can be filled at once.
        bindDataService();
        msgView.setText("You opened apps in " + getString(R.string.app_name));
    }

    private void bindDataService(){
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast to LocalAppDataService.LocalBinder only holds for the in-process
                // service bound below.
                dataService = ((LocalAppDataService.LocalBinder)service).getService();
                appList = dataService.getRecentApps();
                // Example: recent apps with launch counts 2 and 7 give a total of 9, shown as "9".
                for (ChatAppBean bean : appList){
                    totalTimes += bean.getLaunchCount();
                }
                timesView.setText(totalTimes + "");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
        // activity stays bound.
        bindService(new Intent(this, LocalAppDataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initViews(){
        timesView = (TextView) findViewById(R.id.text_times);
        msgView = (TextView) findViewById(R.id.text_msg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default handling never returns to an earlier screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Leave the app by bringing up the home screen
    private void goHome() {
        // finish runs first so this screen does not stay in the back stack, and
        // FLAG_ACTIVITY_NEW_TASK lets the home screen start in its own task.
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back, and every item returns true whether it is handled or not.
        switch (item.getItemId()){
            case android.R.id.home:
                goHome();
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This item's listener only finishes the activity, without bringing up the home screen as
        // back and Up do.
        menu.add("cacel").setIcon(R.drawable.cancel).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                FinalActivity.this.finish();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }
}
