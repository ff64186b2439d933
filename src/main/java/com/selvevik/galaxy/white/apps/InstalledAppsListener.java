/*
 * Only holds the nested Callback through which InstalledAppScanner delivers its finished list.
 */
package com.selvevik.galaxy.white.apps;

import com.selvevik.galaxy.white.util.ChatAppBean;

import java.util.LinkedList;

public interface InstalledAppsListener {

    interface Callback {
        void onAppsLoaded(LinkedList<ChatAppBean> result);
    }
}
