/*
 * Makes a pull-to-refresh list use an ObservableListView as its inner list, so that list can
 * report scroll positions.
 */
package com.dradera.mobile.widget.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

/**
 * A pull-to-refresh list whose list reports its scrolling (ObservableListView).
 */
public class ObservablePullToRefreshListView extends PullToRefreshListView {

    public ObservablePullToRefreshListView(Context context) {
        super(context);
    }

    public ObservablePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ObservableListView listView = new ObservableListView(context);
        listView.setId(View.NO_ID);
        // The outer view is registered as the list's scroll listener, so it receives the inner
        // list's scroll events.
        listView.setOnScrollListener(this);
        return listView;
    }

    public ObservableListView getObservableListView() {
        // The cast holds as long as the refreshable view is the list created above.
        return (ObservableListView) getRefreshableView();
    }
}
