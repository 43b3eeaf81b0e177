package com.dradera.mobile.callback;

/**
 * Button clicks of the upgrade dialog.
 */
public interface UpgradeActionListener {
    void onLeftClick();

    void onRightClick();
}
