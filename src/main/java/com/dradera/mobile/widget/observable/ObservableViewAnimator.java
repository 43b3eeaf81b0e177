package com.dradera.mobile.widget.observable;

import android.view.View;

/**
 * Moves an overlay view as the content under an ObservableLayout scrolls.
 */
public abstract class ObservableViewAnimator {

    /**
     * @param root       the overlay view
     * @param ty         how far the content is scrolled, in pixels
     * @param plusOffset how far it moved since the last call
     */
    protected abstract void onScrollChanged(View root, int ty, int plusOffset);
}
