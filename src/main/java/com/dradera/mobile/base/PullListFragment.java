/*
 * Fragment counterpart of the pull list activity. onAttach keeps the context and arguments.
 * onActivityCreated binds the PullToRefreshListView from getPullListView and routes pull-down and
 * pull-up to the abstract onRefresh and onLoadMore, recording the direction in isPullDown. When a
 * request finishes, the completion methods close the indicators and checkData sets the no-data
 * view and the has-more flag from mDataTotal and the adapter count. The page, rows and total
 * fields are shared with subclasses that do the paging.
 */
package com.dradera.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.mobile.core.config.AppConfig;
import com.dradera.mobile.core.pull.PullToRefreshBase;
import com.dradera.mobile.core.pull.PullToRefreshListView;

/**
 * 带下拉刷新上拉加载Fragment基类
 */
public abstract class PullListFragment extends BaseFragment {
    /**
     * Arguments captured in onAttach, so subclasses can read them without calling getArguments.
     */
    protected Bundle bundle;
    /**
     * 列表
     */
    private PullToRefreshListView mPullListView;

    /**
     * ListView
     */
    private ListView mListview;

    /**
     * 当前页
     */
    protected int mCurrentPage = 1;

    protected int mRows = 10;

    /**
     * 总数据量
     */
    protected int mDataTotal;

    protected Context mContext;

    /**
     * 下拉还是上拉
     */
    protected boolean isPullDown = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context is taken from the activity passed to the older onAttach callback.
        this.mContext = activity;
        bundle = getArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullListView = (PullToRefreshListView) getPullListView();
        // Cleared so that getListView fetches the inner list again from the current pull list,
        // because the fragment's view can be created anew.
        mListview = null;
        // There is no null check here: the layout must contain the view with getPullListViewId.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setPullRefreshEnabled(true);
        //保留 滚动刷新
        mPullListView.setScrollLoadEnabled(true);
        initLisenter();
    }

    /**
     * Control
     */
    private void initLisenter() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                isPullDown = true;
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉
                isPullDown = false;
                onLoadMore();
            }
        });
    }

    public abstract View getPullListView();

    public abstract void onLoadMore();

    public abstract void onRefresh();

    public void setLastTime(String label) {

    }

    /**
     * 加载完成
     *
     */
    public void pullDownComplete(String failRefreshDate) {

        String date = AppConfig.getCurrentDate();
        // The label is always the current date; the failRefreshDate argument is not read.
        mPullListView.setLastUpdatedLabel(date);
        mPullListView.onPullDownRefreshComplete();
        // Closes the pull-up indicator as well, so neither spinner stays up after a refresh.
        mPullListView.onPullUpRefreshComplete();
        checkData();
    }

    /**
     * 上拉加载完成
     */
    public void pullUpComplete() {
        mPullListView.onPullUpRefreshComplete();
        checkData();
    }

    private void checkData() {
        // A total of zero or less shows the no-data view, whatever the adapter holds.
        if (mDataTotal <= 0) {
            // 没有数据
            showNoDataView();
        } else {
            hideNoDataView();

            ListAdapter adapter = getListView().getAdapter();
            /**
             * <pre>
             *  mDataTotal为数据总数
             *  mDataAmount是Adapter里面的数量
             * 上拉之后将mDataTotal,mDataTotal++
             * </pre>
             */
            if (adapter != null) {
                int mDataAmount = adapter.getCount();
                int HeaderViewsCount = getListView().getHeaderViewsCount();
                // Headers and one extra row are removed: 12 rows with one header give 10, so a
                // total of 10 turns has-more off.
                mDataAmount = mDataAmount - HeaderViewsCount - 1;

                if (mDataTotal <= mDataAmount) {
                    mPullListView.setHasMoreData(false);
                } else {
                    mPullListView.setHasMoreData(true);
                }
            } else {
                // Before any adapter is set, more data is assumed.
                mPullListView.setHasMoreData(true);
            }

        }
    }

    public ListView getListView() {
        if (null == mListview) {
            // Fetched again after onActivityCreated clears the cache; mPullListView must already
            // be bound.
            mListview = mPullListView.getRefreshableView();
        }

        return mListview;
    }

    /**
     * 隐藏无数据的TextView
     */
    public void hideNoDataView() {

    }


    /**
     * 显示无数据的TextView
     */
    public void showNoDataView() {

    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        hideNoDataView();
        // Unlike the activity, has-more is not reset before this refresh.
        mPullListView.doPullRefreshing();
    }

    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    public void setOnMyScrollListener(PullToRefreshListView.OnMyScrollListener l) {
        mPullListView.setOnMyScrollListener(l);
    }

    public void setScrollLoadEnabled(boolean b) {
        // Overrides the scroll loading that onActivityCreated turned on.
        mPullListView.setScrollLoadEnabled(b);
    }
}
