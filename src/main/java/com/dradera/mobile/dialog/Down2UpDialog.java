/*
 * A plain Dialog whose one-argument constructor applies the BaseFollowWeixinDialog style. The
 * other constructors pass their theme or cancel settings to Dialog unchanged. The bottom-anchored
 * picker dialogs in this package build on it.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradera.mobile.R;

public class Down2UpDialog extends Dialog {
    public Down2UpDialog(Context context) {
        super(context, R.style.BaseFollowWeixinDialog);
    }

    public Down2UpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Down2UpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
