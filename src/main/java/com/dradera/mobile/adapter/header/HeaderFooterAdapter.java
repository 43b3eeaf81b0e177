/*
 * Wraps another RecyclerView adapter and places header views before its items and footer views
 * after them. Positions form three ranges: headers from 0 to getHeaderCount() - 1, then the inner
 * items shifted by that count, then the footers. Each header or footer gets its own view type,
 * which onCreateViewHolder maps back to the stored View. All other types and positions go to the
 * inner adapter with the header offset removed. In grids, headers and footers fill a whole row
 * through GridSpanHelper.
 */
package com.dradera.mobile.adapter.header;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.mobile.adapter.recycler.base.ViewHolder;
import com.dradera.mobile.adapter.gridspan.GridSpanHelper;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys double as view types; values are the ready-made views shown for them.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    /**
     * Hiding only makes the count report zero; the stored views are kept and return when the flag
     * is cleared.
     */
    private boolean headersHidden = false;
    private boolean footersHidden = false;

    private RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header type is served here only while headers are shown; otherwise the type falls
        // through to the inner adapter.
        if (headerViews.get(viewType) != null && !headersHidden) {
            return ViewHolder.createViewHolder(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null && !footersHidden) {
            return ViewHolder.createViewHolder(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position) && !headersHidden) {
            // Keys are added in increasing order, so index equals insertion order: with two
            // headers the keys are 100000 and 100001, and position 1 gives 100001.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position) && !footersHidden) {
            // Footer index is position minus headers and items: 2 headers, 5 items, position 8
            // gives index 1, key 200001.
            return footerViews.keyAt(position - getHeaderCount() - getWrappedItemCount());
        }

        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getWrappedItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive already filled, so there is nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }

        int adjPosition = position - getHeaderCount();
        innerAdapter.onBindViewHolder(holder, adjPosition);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView rv) {
        // Header and footer types take the grid's full span count. Any other position asks the
        // lookup that was installed before, using the inner position; with 2 headers, grid
        // position 5 is asked as 3. If there is no earlier lookup, the span is 1.
        GridSpanHelper.attachGridSpanLookup(innerAdapter, rv, new GridSpanHelper.SpanSizeResolver() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager,
                                       GridLayoutManager.SpanSizeLookup oldSizeLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                return oldSizeLookup != null ? oldSizeLookup.getSpanSize(position - getHeaderCount()) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        // Full span only matters for staggered grids; applyFullSpan ignores holders with other
        // layout params.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            GridSpanHelper.applyFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= (getHeaderCount() + getWrappedItemCount());
    }

    public void addHeaderView(View view) {
        // The key is the current size plus 100000, so each new header gets the next type number.
        headerViews.put(headerViews.size() + 100000, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + 200000, view);
    }

    public int getHeaderCount() {
        return headersHidden ? 0 : headerViews.size();
    }

    public int getFooterCount() {
        return footersHidden ? 0 : footerViews.size();
    }

    public void setHeadersHidden(boolean headersHidden) {
        this.headersHidden = headersHidden;
    }

}
