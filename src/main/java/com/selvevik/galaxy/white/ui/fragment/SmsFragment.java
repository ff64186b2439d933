/*
 * Lists SMS messages newest first and opens a compose screen for a message's address when its row
 * is tapped. On every resume, requestSmsPermission loads at once if READ_SMS is held or the
 * platform predates runtime permissions. Otherwise it asks for the permission once per fragment
 * instance. loadSms reads the SMS content provider into smsMessages, then setupAdapter attaches a
 * fresh adapter, so the list has no adapter until the first load. A permission result carrying the
 * request code used here also triggers a load.
 */
package com.selvevik.galaxy.white.ui.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.adapter.ItemListAdapter;
import com.selvevik.galaxy.white.adapter.OnItemClickListener;
import com.selvevik.galaxy.white.adapter.ViewHolder;
import com.selvevik.galaxy.white.base.BaseFragment;
import com.selvevik.galaxy.white.util.ChatAppBean;

import java.util.ArrayList;
import java.util.List;

public class SmsFragment extends BaseFragment {
    private List<ChatAppBean> smsMessages = new ArrayList<>();
    private RecyclerView smsList;
    private ItemListAdapter smsAdapter;
    private boolean permissionRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        smsList = (RecyclerView) view.findViewById(R.id.sms_listview);
        // Only the layout manager and animator are set here; the adapter is attached after the
        // messages load.
        setupList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so the list is reloaded each time the fragment returns,
        // including after the user grants the permission. The permission is asked for only once.
        requestSmsPermission();
}

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        smsList.setLayoutManager(layoutManager);
        smsList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * get all of sms
     */
    private void loadSms() {
        // Clearing first keeps the load on each resume from adding the same messages again.
        smsMessages.clear();
        // get content resolver object.
        ContentResolver contentResolver = getContext().getContentResolver();
        // Only address and body are used. ChatAppBean carries the address in packageName and the body
        // in label.
        String[] projection = new String[]{"_id", "address", "person",
                "body", "date", "type"};
        Uri uri = Uri.parse("content://sms/");
        // Sorting by "date desc" puts the newest message at position 0.
        Cursor cursor = contentResolver.query(uri, projection, null,
                null, "date desc");
        while (cursor.moveToNext()) {
            int phoneNumberIndex = cursor.getColumnIndex("address");
            int smsBodyIndex = cursor.getColumnIndex("body");
            ChatAppBean smsInfo = new ChatAppBean();
            smsInfo.setPackageName(cursor.getString(phoneNumberIndex));
            smsInfo.setLabel(cursor.getString(smsBodyIndex));
            smsMessages.add(smsInfo);
        }
        cursor.close();
        // Each load builds a new adapter over the refilled list, replacing any earlier one.
        setupAdapter();
    }

    private void setupAdapter() {
        smsAdapter = new ItemListAdapter<ChatAppBean>(smsMessages, R.layout.item){
            @Override
            public void bindItem(ViewHolder holder, int position) {
                TextView phone = (TextView) holder.getView(R.id.phone);
                TextView msg = (TextView) holder.getView(R.id.msg);
                // Reads the smsMessages field, the same list handed to the adapter, so positions
                // match.
                ChatAppBean sms = smsMessages.get(position);
                phone.setText(sms.getPackageName());
                msg.setText(sms.getLabel());
            }
        };
        smsList.setAdapter(smsAdapter);
        smsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The smsto: scheme with ACTION_SENDTO opens a message composer addressed to the
                // row's sender address.
                Uri uri = Uri.parse("smsto:" + smsMessages.get(position).getPackageName());
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                getContext().startActivity(it);
            }
        });
    }

    /**
     * request sms permission.
     */
    private void requestSmsPermission() {
        // permission name
        String permission = Manifest.permission.READ_SMS;
        // check android version above 6.0 not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ///判断权限过没有
            //检查是否拥有指定的权限
            int smsPermissionState = ActivityCompat.checkSelfPermission(getActivity(),
                    permission);
            // The permission is checked only from API 23, where it is granted at runtime; older
            // versions hold it from install and load directly in the else branch.
            if (smsPermissionState != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                if (!permissionRequested) {
                    // Set before the request so that later resumes, while the permission is still
                    // missing, do not ask again. A new fragment instance starts with false and can
                    // ask once more.
                    permissionRequested = true;
                    // 291 is the request code that the result handler below matches.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{permission}, 291);
                }
            } else {
                //有权限了，去放肆吧。
                loadSms();
            }
        } else {
            loadSms();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 291 leads to a load; other codes are ignored.
        switch (requestCode){
            case 291:
                loadSms();
                break;
        }
    }
}
