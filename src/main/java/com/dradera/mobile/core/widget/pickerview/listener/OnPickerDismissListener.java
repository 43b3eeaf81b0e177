package com.dradera.mobile.core.widget.pickerview.listener;

/**
 * Told that a picker view was dismissed.
 */
public interface OnPickerDismissListener {
    void onDismiss(Object o);
}
