/*
 * Turns a flat list of city airports into a sectioned list for a pinned-section list view.
 * setItems adds a title row each time FirstLetter changes and puts a block of hot cities, under a
 * title with an empty letter, in front of the letter sections. The view-type methods tell titles
 * from cities by isTitle, so titles get pinned and the one holder shows either the letter or the
 * city name. getPositionForSection scans this flattened list, so it only gives useful positions
 * after setItems has run.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.CityAirportJson;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.adapter.AdapterViewHolder;
import com.dradera.mobile.widget.PinnedSectionListView;
import com.dradera.mobile.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public class DialogAirportAttrAdapter extends YunBaseAdapter<CityAirportJson> implements PinnedSectionListView.PinnedSectionAdapter, SectionIndexer {

    /**
     * getViewTypeCount returns 2, so these two ids must stay 0 and 1 for the list view's
     * type-indexed recycling.
     */
    public int itemViewType = 1;
    public int titleViewType = 0;

    public DialogAirportAttrAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dialog_listview_multiple;
    }

    @Override
    public void setItems(List<CityAirportJson> items) {

        List<CityAirportJson> datas = new ArrayList<>();

        List<CityAirportJson> hotCitys = new ArrayList<>();

        String firstLetter = "";
        if (items != null) {

            for (CityAirportJson cityAirport : items) {
                // A title is added only when the letter differs from the previous item's letter,
                // ignoring case, so input is expected grouped by letter. For example, A, A, B, A
                // gives the titles A, B, A, which makes two A sections. An item with a null
                // FirstLetter throws here.
                if (!cityAirport.FirstLetter.equalsIgnoreCase(firstLetter)) {
                    CityAirportJson dest = new CityAirportJson();
                    dest.FirstLetter = cityAirport.FirstLetter;
                    dest.isTitle = (true);
                    datas.add(dest);

                    firstLetter = cityAirport.FirstLetter;
                }

                datas.add(cityAirport);

                // Hot cities stay in their letter section as well, so each one appears twice.
                if (cityAirport.IsHot)
                    hotCitys.add(cityAirport);
            }

            if (hotCitys != null) {

                CityAirportJson dest = new CityAirportJson();
                dest.FirstLetter = "";
                dest.isTitle = (true);
                // The empty-letter title goes first in the hot block, and the whole block is
                // inserted at index 0. With no hot cities, the block is this title alone.
                hotCitys.add(0, dest);

                datas.addAll(0, hotCitys);
            }

        }
        // Null input reaches the base adapter as an empty list.
        super.setItems(datas);
    }

    @Override
    public AdapterViewHolder<CityAirportJson> createViewHolder(int viewType) {
        return new AirportViewHolder();
    }


    /**
     * Returns the position of the title closest to the given letter. The hot-city title has no
     * letter and counts only for the index bar's 热门 entry, not for a single letter.
     */
    @Override
    public int getPositionForSection(String letter) {
        // Distance is the absolute compareToIgnoreCase result, which is the character gap for
        // single letters. With titles A, C, F and the letter "D", the distances are 3, 1, 2, so
        // the scan stops at F and returns C's index. The hot title gets MAX_VALUE for single
        // letters, so it is only chosen by the starting default of index 0.
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = 0;
        int index = 0;

        for (CityAirportJson cityAirport : items) {
            if (cityAirport.isTitle) {
                int distance = cityAirport.FirstLetter.isEmpty() && letter.length() == 1 ? Integer.MAX_VALUE
                        : Math.abs(cityAirport.FirstLetter.compareToIgnoreCase(letter));
                if (distance == 0)
                    return index;
                // With >=, a tie moves to the later title. Stopping at the first rise in distance
                // relies on the titles being in letter order.
                if (minDistance >= distance) {
                    nearestIndex = index;
                    minDistance = distance;
                } else if (distance > minDistance)
                    return nearestIndex;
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

    /**
     * Describe : 机场视图
     */
    class AirportViewHolder extends AdapterViewHolder<CityAirportJson> {

        TextView titleText;
        TextView cityText;

        @Override
        public void initViews(View rootView, int position) {
            cityText = (TextView) rootView.findViewById(R.id.tv_dialog_list);
            titleText = (TextView) rootView.findViewById(R.id.tv_dialog_list_title);
        }

        @Override
        public void bindData(final CityAirportJson item, final int position) {
            // Rows are recycled between titles and cities, so both branches set the visibility of
            // both views.
            if (getItemViewType(position) == titleViewType) {
                titleText.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.GONE);

                titleText.setText(item.FirstLetter);
            } else {
                titleText.setVisibility(View.GONE);
                cityText.setVisibility(View.VISIBLE);

                cityText.setText(item.City);
            }
        }
    }

}
