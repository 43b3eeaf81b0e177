/*
 * RecyclerView adapter for a single-selection list of selling points. Each string is rendered as
 * HTML, and the row at selectedPosition is shown as selected. When a listener is present, a tap
 * passes it the tapped and the previously selected positions, then records the tap as the new
 * selection.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.R;

import java.util.List;

/**
 * Describe : 产品卖点
 *
 */
public class ProSellPointAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<String> points;
    /**
     * Starts at 0, so the first point is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private OnPointClickListener listener;

    public interface OnPointClickListener {
        void onPointClick(View view, int current, int last);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PointViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ProSellPointAdapter(Context context, List<String> points) {
        this.inflater = LayoutInflater.from(context);
        this.points = points;
    }

    @Override
    public int getItemCount() {
        return points != null ? points.size() : 0;
    }

    public PointViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View localView = inflater.inflate(R.layout.item_pro_sell_point, parent, false);
        PointViewHolder viewHolder = new PointViewHolder(localView);
        viewHolder.pointText = (TextView) localView.findViewById(R.id.iv_name);
        return viewHolder;
    }

    public void bindItem(final PointViewHolder holder, final int position) {
        holder.pointText.setText(Html.fromHtml(points.get(position)));
        if (position == selectedPosition) {
            holder.pointText.setSelected(true);
        } else {
            holder.pointText.setSelected(false);
        }

        // Rows become clickable only if a listener exists when they are bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the old selection before it is overwritten. The adapter
                    // calls no notify method itself, so the rows are not redrawn here.
                    listener.onPointClick(holder.itemView, position, selectedPosition);
                    selectedPosition = position;
                }
            });
        }
    }

    public static class PointViewHolder extends RecyclerView.ViewHolder {

        TextView pointText;

        public PointViewHolder(View itemView) {
            super(itemView);
        }
    }
}
