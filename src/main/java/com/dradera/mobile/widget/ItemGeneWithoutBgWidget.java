/*
 * Plain text item whose inner text view has its background and padding removed.
 */
package com.dradera.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * 条目项目：无背景及内边距
 */

public class ItemGeneWithoutBgWidget extends TextItemGeneWidget {

    /**
     * View.setBackground exists from API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ItemGeneWithoutBgWidget(Context context) {
        super(context);
        //移除背景及padding
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);

    }
}
