/*
 * Lists the packages that have at least one MAIN/LAUNCHER activity and builds one bean per
 * package. It passes the finished list to the callback synchronously, on the calling thread.
 */
package com.selvevik.galaxy.white.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.selvevik.galaxy.white.util.ChatAppBean;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Finds the installed apps that have a launcher entry and hands them to the callback before
 * returning.
 */
public class InstalledAppScanner {

    public void loadInstalledApps(Context context, InstalledAppsListener.Callback callback) {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A LinkedHashSet keeps a single entry for a package with several launcher activities, in
        // the order the package manager returned them.
        Set<String> packageNames = new LinkedHashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            packageNames.add(info.activityInfo.packageName);
        }
        LinkedList<ChatAppBean> apps = new LinkedList<>();
        for (String packageName : packageNames) {
            apps.add(ChatAppBean.createFromPackage(context, packageName));
        }
        callback.onAppsLoaded(apps);
    }
}
