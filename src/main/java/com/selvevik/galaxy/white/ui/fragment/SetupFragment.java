/*
 * A settings screen with two on/off switches, whose states persist in the "switch_settings"
 * preferences under "switch_notification" and "switch_screen", and a label showing the app
 * version. onCreateView must run bindViews before syncSwitches, because the switches used there
 * come from bindViews. prefs and editor must be set between those two calls.
 */
package com.selvevik.galaxy.white.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseFragment;

public class SetupFragment extends BaseFragment {

    private TextView versionText;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private SwitchCompat notificationSwitch;
    private SwitchCompat screenSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup, container, false);
        bindViews(view);
        prefs = getActivity().getSharedPreferences("switch_settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
        syncSwitches();
        return view;
    }

    private void syncSwitches() {
        // A missing key reads as true, so on first launch both switches start on.
        if (prefs.getBoolean("switch_notification", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write it back.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean onCheck) {
                editor.putBoolean("switch_notification", onCheck);
                // apply queues the write without blocking, and the one editor made in onCreateView
                // is reused for every change.
                editor.apply();
                // Sets the value the switch already holds, which does not fire this listener
                // again.
                notificationSwitch.setChecked(onCheck);
            }
        });

        if (prefs.getBoolean("switch_screen", true)) {
            screenSwitch.setChecked(true);
        } else {
            screenSwitch.setChecked(false);
        }
        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean onCheck) {
                editor.putBoolean("switch_screen", onCheck);
                editor.apply();
                screenSwitch.setChecked(onCheck);
            }
        });
    }

    private void bindViews(View view) {
        versionText = (TextView) view.findViewById(R.id.text_version_name);
        notificationSwitch = (SwitchCompat) view.findViewById(R.id.switch_notification);
        screenSwitch = (SwitchCompat) view.findViewById(R.id.switch_screen);
        // Runs inside bindViews, so the version label is filled as soon as the views are found.
        versionText.setText(getVersionName());
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity()
                    .getPackageName(), 0);
            // A versionName of 1.2 gives "v1.2"; on any exception the label stays empty.
            versionName = "v" + packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
