/*
 * Installs span rules for RecyclerView grids. attachGridSpanLookup first forwards
 * onAttachedToRecyclerView to the given adapter. If the RecyclerView uses a GridLayoutManager, it
 * then wraps that manager's existing SpanSizeLookup so every span query goes to the caller's
 * SpanSizeResolver, which also receives the previous lookup. applyFullSpan handles
 * StaggeredGridLayoutManager, where the full-width setting is stored in each item's layout params
 * rather than in a lookup.
 */
package com.dradera.mobile.adapter.gridspan;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class GridSpanHelper {

    /**
     * Receives the lookup that was installed before, so an implementation can fall back to it for
     * positions it does not handle itself.
     */
    public interface SpanSizeResolver {
        int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldSizeLookup,
                            int position);
    }

    public static void attachGridSpanLookup(RecyclerView.Adapter adapter, RecyclerView rv,
                                            final SpanSizeResolver resolver) {
        // Runs before the current lookup is read, so any lookup the adapter installs here is the
        // one captured as oldLookup and wrapped.
        adapter.onAttachedToRecyclerView(rv);

        final RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return resolver.resolveSpanSize(gridLayoutManager, oldLookup, position);
                }
            });

            // re-apply the span count so the new lookup takes effect
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Items under other layout managers keep their params unchanged.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

}
