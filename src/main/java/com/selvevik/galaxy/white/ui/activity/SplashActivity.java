/*
 * Splash screen that waits 2400 ms, counts this launch in the "first_start_up" preferences, then
 * opens PreActivity or MainActivity and finishes.
 */
package com.selvevik.galaxy.white.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.selvevik.galaxy.white.R;
import com.selvevik.galaxy.white.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    /**
     * The field is created with the activity on the main thread, so the posted Runnable also runs
     * on the main thread.
     */
    Handler handler = new Handler();
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = getSharedPreferences("first_start_up", MODE_PRIVATE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long times = prefs.getLong("times", 0);
                // apply writes in the background, and the stored value is the count read before
                // this launch plus one.
                prefs.edit().putLong("times", times + 1).apply();
                Intent intent;
                // times holds the value read before the increment: the first and second launches
                // read 0 and 1 and go to MainActivity, and from the third launch on the value is 2
                // or more and PreActivity opens.
                if (times > 1) {
                    intent = new Intent(SplashActivity.this, PreActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2400);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }
}
