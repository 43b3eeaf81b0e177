/*
 * Lists coverage names as a single-choice RecyclerView list in which selectedIndex, 0 at start,
 * marks the chosen row through its text view's selected state. A click reports the clicked and the
 * previous positions to the listener and then updates selectedIndex. Rows show the new selection
 * when they are bound again.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.R;

import java.util.List;

/**
 * 责任选择适配器
 */
public class CoverageAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private LayoutInflater inflater;
    private OnCoverageSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((CoverageViewHolder) holder, position);
    }

    public CoverageAdapter(Context context, List<String> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnCoverageSelectListener(OnCoverageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public CoverageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_base_coverage, parent, false);
        CoverageViewHolder ah = new CoverageViewHolder(v);
        ah.nameView = (TextView) v.findViewById(R.id.tv_name);
        return ah;
    }

    public void bindItem(final CoverageViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position));
        if (position == selectedIndex) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        // Click handlers are attached only if the listener was set before the row was bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous index is passed before it is overwritten; with row 0 selected,
                    // tapping row 2 reports (view, 2, 0) and then stores 2.
                    listener.onItemSelected(holder.itemView, position, selectedIndex);
                    selectedIndex = position;
                }
            });
        }
    }

    private int selectedIndex = 0;

    public static class CoverageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CoverageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCoverageSelectListener {
        void onItemSelected(View view, int current, int previous);
    }
}
