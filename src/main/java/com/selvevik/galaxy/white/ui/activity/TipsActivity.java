/*
 * Prompt screen with two handlers: one just closes it, and the other opens the system settings
 * page picked by the "source" extra, then closes it.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseActivity;

public class TipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

    }

    public void disabe(View view){
        finish();
    }
    
    public void enable(View view){
        // "usage" is the value MainActivity sends; a missing or different source opens nothing,
        // yet the screen still finishes.
        if ("usage".equals(getIntent().getStringExtra("source"))){
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } else if ("notificaion".equals(getIntent().getStringExtra("source"))){
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
        finish();
    }
}
