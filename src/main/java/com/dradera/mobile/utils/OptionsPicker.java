/*
 * Builds three WheelView columns in one horizontal row and keeps them linked to a region tree:
 * each wheel lists the children of the item chosen in the wheel to its left. refreshFrom rebuilds
 * the wheels from a given level down, and every change (setRegions, setSelectedRegion, or the user
 * turning a wheel) ends in notifySelect, which joins the current choices through getSelectedRegion
 * and hands them to the listener. Wheels left without items are hidden, so a shallower tree shows
 * fewer columns.
 */
package com.dradera.mobile.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.lib.WheelView;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Linked wheels (up to three levels: province, city, district) over a region tree. The picked
 * region joins the levels' id, text and code with "-", e.g. text "A-B-C".
 */
public class OptionsPicker {

    public interface AreaSelectListener {
        void onOptionsSelect(RegionBaseBean region);
    }

    /**
     * Three levels at most; children below the third level are never shown or joined.
     */
    private final WheelView[] wheels = new WheelView[3];
    /**
     * Starts empty, so getSelectedRegion returns null until regions are set.
     */
    private List<RegionBaseBean> regions = new ArrayList<>();
    private AreaSelectListener listener;

    /** Puts the wheels into view, or in its place when it is no ViewGroup. */
    public OptionsPicker(View view) {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            // Copy of the loop index for the listener, which must know which wheel turned.
            final int level = i;
            wheels[i] = new WheelView(view.getContext());
            wheels[i].setCyclic(false);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Only wheels to the right are rebuilt, each reset to its first item; for the
                    // last wheel this is 3, which rebuilds nothing but still notifies.
                    refreshFrom(level + 1, null);
                    notifySelect();
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // A ViewGroup takes the row as a new child; any other view is swapped for the row at the
        // same index in its parent, and with no parent the wheels are built but not shown.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(row, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setRegions(List<RegionBaseBean> regions) {
        // A null list is treated as empty, which hides every wheel.
        this.regions = regions != null ? regions : new ArrayList<RegionBaseBean>();
        refreshFrom(0, null);
        notifySelect();
    }

    public void setOnOptionsSelectListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    /** Turns the wheels to a region picked before (matched by its ids, else by its texts). */
    public void setSelectedRegion(RegionBaseBean region) {
        if (region == null) {
            return;
        }
        // Each level's key is one part: id "11-1101" gives {"11", "1101"}; index 0 of the path
        // holds ids and index 1 texts, and indexOf tries them in that order.
        String[] ids = TextUtils.isEmpty(region.id) ? null : region.id.split("-");
        String[] texts = TextUtils.isEmpty(region.text) ? null : region.text.split("-");
        refreshFrom(0, new String[][]{ids, texts});
        notifySelect();
    }

    /** The picked region, or null when there are no regions. */
    public RegionBaseBean getSelectedRegion() {
        RegionBaseBean result = null;
        List<RegionBaseBean> level = regions;
        for (WheelView wheel : wheels) {
            if (level == null || level.isEmpty()) {
                break;
            }
            // The current item can lie past the end of a shorter list, so it is clamped to the
            // last entry; the list is known to be non-empty here.
            RegionBaseBean item = level.get(Math.min(wheel.getCurrentItem(), level.size() - 1));
            if (result == null) {
                result = new RegionBaseBean();
                result.id = item.id;
                result.text = item.text;
                result.code = item.code;
            } else {
                // Three levels with ids 11, 1101 and 110101 give id "11-1101-110101"; text and
                // code are joined the same way.
                result.id = result.id + "-" + item.id;
                result.text = result.text + "-" + item.text;
                result.code = result.code + "-" + item.code;
            }
            // A null or empty children list ends the loop, so a two-level branch yields two joined
            // parts.
            level = item.children;
        }
        return result;
    }

    /**
     * Fills the wheels from level on with the children of the items above; with a path, each
     * wheel turns to the item whose id (or text) is at its level, otherwise to the first.
     */
    private void refreshFrom(int from, String[][] path) {
        // The walk always starts at the root, so the levels above from are passed through their
        // current choices without being rebuilt.
        List<RegionBaseBean> level = regions;
        for (int i = 0; i < wheels.length; i++) {
            if (i >= from) {
                ArrayList<RegionBaseBean> items = level != null ? new ArrayList<>(level) : new ArrayList<RegionBaseBean>();
                wheels[i].setAdapter(new ArrayWheelAdapter<RegionBaseBean>(items) {
                    @Override
                    protected Object getItemText(RegionBaseBean item) {
                        return item == null ? "" : item.getPickerViewText();
                    }
                });
                // Without a path every rebuilt wheel starts at its first item.
                wheels[i].setCurrentItem(path != null ? indexOf(items, path, i) : 0);
                wheels[i].setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            }
            // Once a level is empty, every wheel below it gets an empty list and is hidden.
            if (level == null || level.isEmpty()) {
                level = null;
            } else {
                // Reads the item the wheel was just set to, so the next level follows the new
                // choice.
                level = level.get(Math.min(wheels[i].getCurrentItem(), level.size() - 1)).children;
            }
        }
    }

    private static int indexOf(List<RegionBaseBean> items, String[][] path, int depth) {
        // Tries ids first, then texts; if neither matches, the wheel goes to index 0.
        for (int k = 0; k < path.length; k++) {
            String[] keys = path[k];
            // A key list too short for this depth is skipped; text "A-B" has no third part, so the
            // third wheel falls to its first item.
            if (keys == null || keys.length <= depth) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                if (TextUtils.equals(k == 0 ? items.get(j).id : items.get(j).text, keys[depth])) {
                    return j;
                }
            }
        }
        return 0;
    }

    private void notifySelect() {
        RegionBaseBean region = getSelectedRegion();
        // Nothing is sent when no region could be built, for example when the tree is empty.
        if (listener != null && region != null) {
            listener.onOptionsSelect(region);
        }
    }
}
