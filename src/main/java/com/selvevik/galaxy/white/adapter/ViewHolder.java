/*
 * Plain RecyclerView holder whose getView looks up a child of the row by id on every call, without
 * caching.
 */
package com.selvevik.galaxy.white.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
