/*
 * Builds a sectioned, multi-select destination list for a pinned-section list view. setItems
 * places each destination into a section by Initial using an insertion walk, adds one title row
 * per initial, and counts the destinations that are already selected. Tapping a row toggles
 * IsSelected while selectedCount stays within maxSelectCount, which is 5, or 1 in single-choice
 * mode; a tap at the cap shows a toast. getSelectedNames joins the CName of each selected row.
 * getPositionForSection and the view-type methods serve the pinned headers and the index bar.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.Destination;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.adapter.AdapterViewHolder;
import com.dradera.mobile.widget.PinnedSectionListView;
import com.dradera.mobile.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public class DialogDestnAttrAdapter extends YunBaseAdapter<Destination> implements PinnedSectionListView.PinnedSectionAdapter, SectionIndexer {

    /**
     * 最大可选数
     */
    int maxSelectCount = 5;
    /**
     * 已选个数
     */
    int selectedCount = 0;

    private Toast toast;

    /**
     * Only the cap changes here; current selections and selectedCount are left as they are.
     */
    public void setSingleChoice(boolean isSingleChoice) {
        if (isSingleChoice) {
            maxSelectCount = 1;
        } else {
            maxSelectCount = 5;
        }
    }

    public DialogDestnAttrAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dialog_listview_multiple;
    }

    public int itemViewType = 1;
    public int titleViewType = 0;

    @Override
    public void setItems(List<Destination> items) {
        List<Destination> datas = new ArrayList<>();
        if (items != null) {
            // The count is reset only for non-null input. A null list empties the rows but keeps
            // the old count.
            selectedCount = 0;
            for (Destination destination : items) {

                if (destination.IsSelected)
                    ++selectedCount;

                boolean hasEqualInitial = false;
                int index = 0;

                // The walk looks only at title rows. An equal initial inserts the destination
                // right after that title, so later input comes first within its section. The first
                // greater initial gets a new title and row inserted before it. For example, B1,
                // A1, B2 becomes [B,B1], then [A,A1,B,B1], then [A,A1,B,B2,B1]. The break is
                // needed because datas was changed during the for-each loop.
                for (Destination dest : datas) {
                    if (dest.isTitle) {
                        int result = dest.Initial.compareToIgnoreCase(destination.Initial);
                        if (result == 0) {
                            hasEqualInitial = true;
                            datas.add(index + 1, destination);
                            break;
                        }

                        if (result > 0) {
                            hasEqualInitial = true;

                            Destination dest2 = new Destination();
                            dest2.Initial = destination.Initial;
                            dest2.isTitle = true;
                            datas.add(index, dest2);
                            datas.add(index + 1, destination);

                            break;
                        }
                    }
                    ++index;
                }

                // No title at or after this initial exists, so a new section is appended at the
                // end.
                if (!hasEqualInitial) {
                    Destination dest = new Destination();
                    dest.Initial = destination.Initial;
                    dest.isTitle = true;
                    datas.add(dest);
                    datas.add(destination);
                }
            }
        }
        super.setItems(datas);
    }

    @Override
    public AdapterViewHolder<Destination> createViewHolder(int viewType) {
        return new DestinationViewHolder();
    }

    /**
     * Describe : 目的地视图
     */
    class DestinationViewHolder extends AdapterViewHolder<Destination> {

        TextView titleText;
        TextView cityText;

        @Override
        public void initViews(View rootView, int position) {
            cityText = (TextView) rootView.findViewById(R.id.tv_dialog_list);
            titleText = (TextView) rootView.findViewById(R.id.tv_dialog_list_title);
        }

        @Override
        public void bindData(final Destination destination, final int position) {
            if (getItemViewType(position) == titleViewType) {
                titleText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.GONE);

                titleText.setText(destination.Initial);
            } else {
                titleText.setVisibility(View.GONE);
                cityText.setVisibility(View.VISIBLE);

                cityText.setText(destination.CName + " (" + destination.EName + ")");
                cityText.setSelected(destination.IsSelected);

                // A new listener is set on every bind so it acts on the destination now bound to
                // this recycled view.
                cityText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destination.IsSelected) {
                            // At the cap a new pick is refused and the toast is shown. Deselecting
                            // is always allowed and never lets the count go below zero.
                            if (selectedCount == maxSelectCount) {
                                showMaxSelectToast();
                            } else {
                                ++selectedCount;

                                destination.IsSelected = !destination.IsSelected;

                                cityText.setSelected(destination.IsSelected);
                            }
                        } else {
                            --selectedCount;
                            if (selectedCount < 0)
                                selectedCount = 0;

                            destination.IsSelected = !destination.IsSelected;

                            cityText.setSelected(destination.IsSelected);
                        }

                    }
                });
            }
        }
    }

    /**
     * Reads rows in list order and appends the CName of each selected one. It returns as soon as
     * selectedCount names have been collected, and with a count of zero or less it returns at
     * once.
     */
    public String getSelectedNames() {
        String names = "";
        for (int i = 0, count = 0; i < getCount(); i++) {
            if (selectedCount <= 0)
                break;
            Destination dest = getItem(i);
            if (dest.IsSelected) {
                ++count;
                names += dest.CName;

                if (count >= selectedCount)
                    return names;

                names += "";
            }
        }

        return names;
    }

    public void showMaxSelectToast() {
        // The toast is built once and reused, so repeated taps show the same toast. Its text is
        // fixed from maxSelectCount at the time it is first made.
        if (toast == null) {
            toast = Toast.makeText(context, "" + maxSelectCount + "", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Returns the position of the title closest to the given letter.
     */
    @Override
    public int getPositionForSection(String letter) {
        // This is the same nearest-title scan as the airport adapter, but with no special case for
        // empty initials. For titles B, E and the letter "D", the distances are 2 and 1, so E is
        // returned.
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = 0;
        int index = 0;
        for (Destination destination : items) {
            if (destination.isTitle) {
                int distance = Math.abs(destination.Initial.compareToIgnoreCase(letter));
                if (distance == 0) {
                    return index;
                }
                if (minDistance >= distance) {
                    nearestIndex = index;
                    minDistance = distance;
                } else if (distance > minDistance) {
                    return nearestIndex;
                }
            }
            index++;
        }
        return nearestIndex;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return titleViewType == viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isTitle ? titleViewType : itemViewType;
    }
}
