/*
 * Renders a list of ExpandableEntity through two item view delegates picked by getType(). Type 0
 * gives a title row, and type 1 gives a detail row with a title, a message, an optional summary
 * and a bottom line. The bottom line's margins mark whether the row closes its group. An entity of
 * any other type matches neither delegate.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.dradera.mobile.R;
import com.dradera.mobile.adapter.multitype.ExpandableBaseAdapter;
import com.dradera.mobile.adapter.recycler.base.ItemViewDelegate;
import com.dradera.mobile.adapter.recycler.base.ViewHolder;
import com.dradera.mobile.bean.ExpandableEntity;

import java.util.List;

public class ExpandableAdapter extends ExpandableBaseAdapter<ExpandableEntity> {

    /**
     * Field initializers run after the base constructor returns and before the delegates are
     * added, so they read the inherited context at that point.
     */
    private int sideMargin = context.getResources().getDimensionPixelOffset(R.dimen.space_30_px);
    private int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.space_20_px);

    public ExpandableAdapter(Context context) {
        // Passes a null item list to the two-argument constructor.
        this(context, null);
    }

    public ExpandableAdapter(Context context, List<ExpandableEntity> items) {
        super(context, items);
        // This delegate handles title rows, which have type 0, using the expandable_title layout.
        addItemViewDelegate(new ItemViewDelegate() {

            @Override
            public void convert(ViewHolder holder, Object entity, int position) {
                convertTitle(holder, (ExpandableEntity) entity, position);
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return isTitleEntity((ExpandableEntity) item, position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.expandable_title;
            }

            public boolean isTitleEntity(ExpandableEntity item, int position) {
                return item.getType() == 0;
            }

            public void convertTitle(ViewHolder holder, ExpandableEntity entity, int position) {
                Log.d("AAA", "convert: title" + entity.getType());
                holder.setText(android.R.id.title, entity.getTitle());
            }

        });
        // This delegate handles detail rows, which have type 1, using the expandable_tiem_common
        // layout.
        addItemViewDelegate(new ItemViewDelegate() {

            @Override
            public void convert(ViewHolder holder, Object entity, int position) {
                convertItem(holder, (ExpandableEntity) entity, position);
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return isItemEntity((ExpandableEntity) item, position);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.expandable_tiem_common;
            }

            public boolean isItemEntity(ExpandableEntity item, int position) {
                return item.getType() == 1;
            }

            public void convertItem(ViewHolder holder, ExpandableEntity entity, int position) {
                Log.d("AAA", "convert: item");
                holder.setText(android.R.id.title, entity.getTitle());
                holder.setText(android.R.id.text1, entity.getMessage());
                // The summary line is hidden when the summary is null or empty. Visibility is set
                // in both branches because views are recycled.
                if (!TextUtils.isEmpty(entity.getSummary())) {
                    holder.setText(android.R.id.text2, entity.getSummary());
                    holder.setVisible(android.R.id.text2, true);
                } else {
                    holder.setVisible(android.R.id.text2, false);
                }
                // The cast needs bottom_line's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.bottom_line).getLayoutParams();
                // The last row of a group gets a full-width line with a space_20 gap below it.
                // Other rows get a line inset by space_30 on each side with no gap. All three
                // margins are set in both branches so reused params don't keep old values.
                if (entity.isItemEnd()) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    params.bottomMargin = ExpandableAdapter.this.bottomMargin;
                } else {
                    params.leftMargin = ExpandableAdapter.this.sideMargin;
                    params.rightMargin = ExpandableAdapter.this.sideMargin;
                    params.bottomMargin = 0;
                }
            }
        });
    }
}
