/*
 * Generic RecyclerView adapter: every row inflates the one layout given at construction, a
 * subclass fills it in bindItem, and taps go to the listener with the row's current position. The
 * item list is kept by reference, so changes the caller makes to it show up after refresh(), which
 * rebinds every row.
 */
package com.selvevik.galaxy.white.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Inflates one layout per row and leaves the binding to bindItem. A tapped row goes to the
 * OnItemClickListener, if one is set.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private List<T> items;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public ItemListAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ViewHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        bindItem(holder, position);
        // The listener field is read at tap time, not at bind time, so a listener set after rows
        // are bound still gets taps; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so a row that has moved reports its new
                    // index; a row no longer in the adapter reports RecyclerView.NO_POSITION.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
