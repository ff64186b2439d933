package com.selvevik.galaxy.white;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.selvevik.galaxy.white.service.LocalAppDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import telephony.SmsProvider;

/**
 * Does the host's part for the tests: the bound service, the SMS provider, installed apps and
 * usage stats, and the start from the manifest's launcher entry.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric never creates a bound service itself: create it and hand over its binder. */
    public static LocalAppDataService bindDataService() {
        LocalAppDataService service = Robolectric.buildService(LocalAppDataService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), LocalAppDataService.class), service.onBind(null));
        return service;
    }

    public static void registerSmsProvider() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
    }

    /** Starts the app as a launcher does, from the MAIN/LAUNCHER entry of the manifest. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        bindDataService();
        registerSmsProvider();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Installs an app with a launcher activity. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Adds a daily usage entry of today for the package. */
    public static void addUsage(String packageName, int launchCount, long lastTimeUsed) {
        long now = System.currentTimeMillis();
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName)
                .setFirstTimeStamp(now - 60000)
                .setLastTimeStamp(now - 1000)
                .setLastTimeUsed(lastTimeUsed)
                .build();
        stats.mLaunchCount = launchCount;
        UsageStatsManager manager = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(manager).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    /** The next activity started, after dropping any started before it of another class. */
    public static Intent nextStarted(String className) {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(className)));
        return intent;
    }
}
