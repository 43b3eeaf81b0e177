package com.dradera.mobile.widget.dialog;

import android.support.v4.app.FragmentManager;

/**
 * Builds a CommonDialog from a layout and a DialogCallback that binds its views, and shows it.
 */
public class DialogBuilder {

    private int layoutId;
    private DialogCallback callback;
    private boolean outCancel = true;

    public static DialogBuilder newInstance() {
        return new DialogBuilder();
    }

    public DialogBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogBuilder setConvertListener(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Whether a touch outside the dialog or the back key closes it. */
    public DialogBuilder setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public CommonDialog show(FragmentManager manager) {
        CommonDialog dialog = new CommonDialog();
        dialog.layoutId = layoutId;
        dialog.callback = callback;
        dialog.setCancelable(outCancel);
        dialog.show(manager, "CommonDialog" + layoutId);
        return dialog;
    }
}
