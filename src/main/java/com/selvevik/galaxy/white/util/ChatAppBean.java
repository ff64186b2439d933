/*
 * Represents an installed chat app as a label, package name, icon, launch count and optional
 * last-used time. createFromPackage fills it from PackageManager data, and the setters can also
 * fill it. It crosses components as a Parcelable, and its natural ordering compares launch counts.
 */
package com.selvevik.galaxy.white.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat application entry; only the label and the launch count are parcelled.
 */
public final class ChatAppBean implements Parcelable, Comparable {
    private String label;

    private String packageName;

    private Drawable icon;

    private long launchCount;

    /**
     * Boxed so it can stay null when no use time is set; it is not parcelled, so unparcelled
     * copies hold null.
     */
    private Long lastUsedTime;

    @Override
    public int compareTo(final Object another) {
        // Throws ClassCastException when another is not a ChatAppBean; equal counts compare as 0
        // whatever the labels.
        return this.compareLaunchCount((ChatAppBean) another);
    }

    /**
     * Reads in the order writeToParcel writes, label then launch count; packageName, icon and
     * lastUsedTime stay null.
     */
    protected ChatAppBean(final Parcel in) {
        this.label = in.readString();
        this.launchCount = in.readLong();
    }

    public ChatAppBean() {

    }

    public static ChatAppBean createFromPackage(final Context context, final String pkg) {
        final ChatAppBean bean = new ChatAppBean();
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo info = pm.getPackageInfo(pkg, 0);
            bean.label = String.valueOf(info.applicationInfo.loadLabel(pm));
            bean.icon = info.applicationInfo.loadIcon(pm);
            bean.launchCount = 0;
            bean.packageName = pkg;
        } catch (final PackageManager.NameNotFoundException e) {
            // An unknown package is only logged: the returned bean has null label, icon and
            // package name, and launch count 0.
            e.printStackTrace();
        }
        return bean;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public long getLaunchCount() {
        return this.launchCount;
    }

    public void setLaunchCount(final long launchCount) {
        this.launchCount = launchCount;
    }

    public Long getLastUsedTime() {
        return this.lastUsedTime;
    }

    public void setLastUsedTime(final Long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public static final Creator<ChatAppBean> CREATOR = new Creator<ChatAppBean>() {
        @Override
        public ChatAppBean createFromParcel(final Parcel source) {
            return new ChatAppBean(source);
        }

        @Override
        public ChatAppBean[] newArray(final int size) {
            return new ChatAppBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order must match the Parcel constructor, or it would read the fields back wrongly.
        dest.writeString(this.label);
        dest.writeLong(this.launchCount);
    }

    // Sorts the most launched first.
    public int compareLaunchCount(final ChatAppBean another) {
        // Example: 5 against 3 returns -1, so the bean with 5 launches sorts ahead.
        return this.launchCount < another.launchCount ? 1 :
                this.launchCount == another.launchCount ? 0 : -1;
    }
}
