/*
 * Shows every app from LocalAppDataService in a four-column grid and launches an app when its cell
 * is tapped. onCreateView binds to the service, and setupGrid gives the RecyclerView its layout
 * manager and adapter only once the connection arrives, so the grid stays blank until then. A tap
 * starts the app's launch intent, records the click through AppClickTracker and rebinds the cells.
 * onDestroyView unbinds the connection made in onCreateView.
 */
package com.selvevik.galaxy.white.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class AppGridFragment extends BaseFragment {
    private RecyclerView appGrid;
    private List<ChatAppBean> apps = new ArrayList<>();
    private LocalAppDataService service;
    private ItemListAdapter appAdapter;
    private ServiceConnection serviceConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_app, container, false);
        appGrid = (RecyclerView) view.findViewById(R.id.rv_app_list);
        // Binding happens on each view creation, so every recreated view makes a new binding,
        // which onDestroyView releases.
        bindAppService();
        return view;
    }

    private void bindAppService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((LocalAppDataService.LocalBinder) binder).getService();
                // This is the service's own list object, and it is null if the scanner has not
                // called back yet; an empty list then stands in.
                apps = service.getAllApps();
                if (apps == null) {
                    apps = new ArrayList<>();
                }
                setupGrid();
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        // BIND_AUTO_CREATE starts the service if it is not running, which runs its onCreate and
        // begins the app scan.
        getActivity().bindService(new Intent(getActivity(), LocalAppDataService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void setupGrid() {
        appGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        appGrid.setItemAnimator(new DefaultItemAnimator());
        // The adapter and bindItem both use the apps field, so position n in the grid is element n
        // of that list.
        appAdapter = new ItemListAdapter<ChatAppBean>(apps, R.layout.item_app_icon){
            @Override
            public void bindItem(ViewHolder holder, int position) {
                TextView appName = (TextView) holder.getView(R.id.tv_name);
                ImageView appIcon = (ImageView) holder.getView(R.id.iv_app);
                appName.setText(apps.get(position).getLabel());
                appIcon.setImageDrawable(apps.get(position).getIcon());
            }
        };
        appAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String packageName = apps.get(position).getPackageName();
                Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                // The package manager returns no launch intent for a package without a launcher
                // activity or one no longer installed; the click is still recorded.
                if (launch != null) {
                    startActivity(launch);
                }
                AppClickTracker.recordClick(getContext(), packageName);
                // Rebinds every cell from the same apps list; nothing here reorders it.
                appAdapter.notifyDataSetChanged();
            }
        });
        appGrid.setAdapter(appAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bindService call made from onCreateView.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }
}
