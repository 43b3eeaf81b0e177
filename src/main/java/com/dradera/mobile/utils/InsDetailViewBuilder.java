/*
 * Clears a vertical LinearLayout and refills it from a policy detail response: every detail group
 * of every policy comes first, then every combined group, in list order. Each group goes through
 * addGroup, which appends an optional bold title and one two-column row per value straight onto
 * the same body, so screen order follows the response. Views are built fresh on each call and
 * nothing is kept between calls.
 */
package com.dradera.mobile.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.response.insDetail.PolicyCombListRps;
import com.dradera.mobile.response.insDetail.PolicyDetailsRps;
import com.dradera.mobile.response.insDetail.PolicyListRps;
import com.dradera.mobile.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.response.insDetail.ValuesRps;

import java.util.List;

/**
 * Lays out a policy's detail as the server sends it: one titled group per detail group of each
 * policy and per combined group, each entry a row "Key  Value".
 */
public class InsDetailViewBuilder {

    public static void fillInsDetailLayout(Activity activity, LinearLayout body, UserInsDetailRps detail) {
        // Clearing first makes the call repeatable: filling again with new detail replaces the old
        // rows instead of adding below them.
        body.removeAllViews();
        body.setOrientation(LinearLayout.VERTICAL);
        if (detail.PolicyList != null) {
            for (PolicyListRps policy : detail.PolicyList) {
                // Policies that are null or carry no detail list are skipped without adding
                // anything.
                if (policy != null && policy.PolicyDetails != null) {
                    for (PolicyDetailsRps group : policy.PolicyDetails) {
                        addGroup(activity, body, group.Name, group.Values);
                    }
                }
            }
        }
        if (detail.PolicyCombList != null) {
            for (PolicyCombListRps group : detail.PolicyCombList) {
                addGroup(activity, body, group.Name, group.Values);
            }
        }
    }

    private static void addGroup(Activity activity, LinearLayout body, String name, List<ValuesRps> values) {
        // 12 dp turned into pixels; at density 2.0 pad is 24, so titles get 24 px sides and 12 px
        // bottom, and rows 8 px (24 / 3) above and below.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // A group with an empty name gets no title, so its rows run on directly after the previous
        // group.
        if (!TextUtils.isEmpty(name)) {
            TextView title = new TextView(activity);
            title.setText(name);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(pad, pad, pad, pad / 2);
            body.addView(title);
        }
        // A group without values shows only its title, if it has one.
        if (values == null) {
            return;
        }
        for (ValuesRps value : values) {
            LinearLayout row = new LinearLayout(activity);
            row.setPadding(pad, pad / 3, pad, pad / 3);
            TextView key = new TextView(activity);
            // The label falls back to Name when Key is empty, as the value text falls back to
            // Content when Value is empty.
            key.setText(!TextUtils.isEmpty(value.Key) ? value.Key : value.Name);
            // Zero width with weights 1 and 2 gives the label a third of the row and the
            // end-aligned value two thirds.
            row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView text = new TextView(activity);
            text.setText(!TextUtils.isEmpty(value.Value) ? value.Value : value.Content);
            text.setGravity(Gravity.END);
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
            body.addView(row);
        }
    }
}
