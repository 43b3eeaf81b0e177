/*
 * Base activity around a PullToRefreshListView. init finds the view, turns off manual pull-up, and
 * keeps pull-down refresh and scroll loading on. The listener records the direction in isPullDown
 * and calls the abstract onRefresh or onLoadMore. When a request finishes, the completion methods
 * close the indicators and checkData chooses between the no-data view and the has-more flag,
 * working from mDataTotal and the adapter count. mCurrentPage, mRows and mDataTotal are left for
 * subclasses to manage.
 */
package com.dradera.mobile.base;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.mobile.core.config.AppConfig;
import com.dradera.mobile.core.pull.PullToRefreshBase;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.LogUtil2;

/**
 * 带下拉刷新上拉加载きacitivity基类
 */
public abstract class PullListActivity extends BaseActivity {
    /**
     * 列表
     */
    protected PullToRefreshListView mPullListView;

    /**
     * ListView
     */
    private ListView mListview;

    /**
     * 当前页
     */
    protected int mCurrentPage = 1;

    /**
     * Page size, ten by default; this class never reads it.
     */
    protected int mRows = 10;

    /**
     * 总数据量
     */
    protected int mDataTotal;

    /**
     * 下拉还是上拉
     */
    protected boolean isPullDown = true;

    @Override
    public void init() {
        LogUtil2.logInfo(this, "getPullListView init()");
        //获取Xml文件中定义的mPullListView
        mPullListView = (PullToRefreshListView) getPullListView();
        // If the layout has no pull list, nothing is wired, yet the methods below still read
        // mPullListView.
        if (null != mPullListView) {
            //关掉 上拉加载
            mPullListView.setPullLoadEnabled(false);
            mPullListView.setPullRefreshEnabled(true);
            //保留 滚动刷新
            mPullListView.setScrollLoadEnabled(true);
            mListview = mPullListView.getRefreshableView();

            initLisenter();
        }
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

    public ListView getListView() {
        // Caches the inner ListView on first use; mPullListView must already be set.
        if (null == mListview) {
            mListview = mPullListView.getRefreshableView();
        }

        return mListview;
    }

    public abstract View getPullListView();

    /**
     * 上拉加载
     */
    public abstract void onLoadMore();

    /**
     * 下拉刷新
     */
    public abstract void onRefresh();

    public void setLastTime(String label) {

    }

    /**
     * 加载完成
     */
    public void pullDownComplete(String failRefreshDate) {
        // The label always shows the current date; the failRefreshDate argument is not read.
        String date = AppConfig.getCurrentDate();
        mPullListView.setLastUpdatedLabel(date);
        mPullListView.onPullDownRefreshComplete();
        // Closes the pull-up indicator too, so no spinner is left running after a refresh.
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
        // A total of zero or less counts as no data, whatever the adapter holds.
        if (mDataTotal <= 0) {
            // 没有数据
            showNoDataView();
        } else {
            hideNoDataView();

            ListAdapter adapter = getListView().getAdapter();
            /**
             * <pre>
             * mDataTotal为数据总数
             * mDataAmount是Adapter里面的数量
             * 下拉之后将mDataTotal,mDataTotal++
             * </pre>
             */
            if (adapter != null) {
                int mDataAmount = adapter.getCount();
                int HeaderViewsCount = getListView().getHeaderViewsCount();
                // Rows that are not items are removed: one header and 12 rows give 10 items. A
                // total of 10 turns has-more off, and a total of 30 keeps it on.
                mDataAmount = mDataAmount - HeaderViewsCount - 1;

                if (mDataTotal <= mDataAmount) {
                    setHasMoreDate(false);
                } else {
                    setHasMoreDate(true);
                }
            } else {
                // With no adapter set yet, more data is assumed.
                setHasMoreDate(true);
            }
        }
    }

    private void setHasMoreDate(boolean hasMoreDate) {
        mPullListView.setHasMoreData(hasMoreDate);
    }

    /**
     * 隐藏无数据的TextView
     */
    protected void hideNoDataView() {

    }


    /**
     * 显示无数据的TextView
     */
    protected void showNoDataView() {

    }

    public void setAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        hideNoDataView();
        // Has-more is turned back on before a refresh is started from code, so paging can resume
        // after an earlier end of data.
        setHasMoreDate(true);
        mPullListView.doPullRefreshing();
    }
}
