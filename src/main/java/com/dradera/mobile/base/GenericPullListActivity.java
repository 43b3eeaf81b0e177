/*
 * Adds a three-state guard (NORMAL, FRESHING, LOADING) and paging on top of the pull list
 * activity. A pull gesture reaches onRefresh or onLoadMore, which claims the state only from
 * NORMAL, sets mCurrentPage and calls the subclass's requestNetData. The subclass passes results
 * to notifyDataSetChanged and then calls setPullOver or setPullFailed. The completion overrides
 * put the state back to NORMAL so that the next gesture is accepted. The adapter is tracked only
 * when it is a CommonAdapter; with any other adapter, notifyDataSetChanged and setPullOver return
 * without doing anything.
 */
package com.dradera.mobile.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.utils.LogUtil2;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.utils.FirebaseEventUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 带下拉刷新，上拉加载基类
 * </pre>
 */
public abstract class GenericPullListActivity<T> extends PullListActivity {
    /**
     * 刷新状态
     */
    private RefreshStatus curStatus = RefreshStatus.NORMAL;

    /**
     * 默认起始页索引为1
     */
    protected static final int DEFAULT_INDEX = 1;

    /**
     * ListViewAdapter
     */
    private CommonAdapter<T> mYunBaseAdapter;

    /**
     * 初始化界面
     */
    @Override
    public void init() {
        super.init();
        initView();
    }

    /**
     * 初始化界面数据
     */
    public abstract void initView();

    /**
     * 下拉刷新，拉取更新数据
     */
    @Override
    public void onRefresh() {
        // Only one request runs at a time: a pull during a refresh or a load is ignored until
        // pullDownComplete or pullUpComplete resets the state.
        if (curStatus == RefreshStatus.NORMAL) {
            curStatus = RefreshStatus.FRESHING;
            mCurrentPage = DEFAULT_INDEX;
        } else {
            return;
        }

        requestNetData();
    }

    /**
     * 上拉加在，加在分页数据
     */
    @Override
    public void onLoadMore() {
        if (curStatus == RefreshStatus.NORMAL) {
            curStatus = RefreshStatus.LOADING;
        } else {
            return;
        }

        ListAdapter adapter = getListView().getAdapter();
        // Takes the adapter count, removes the headers and one more row, and compares the result
        // with the total, the same way checkData does. For example, 21 rows and no headers give
        // 20: with mDataTotal 25 the next page is requested, and with 20 the load ends at once.
        if (null != adapter && ((adapter.getCount() - getListView().getHeaderViewsCount() - 1) < mDataTotal)) {
            mCurrentPage++;
            requestNetData();

        } else {
            // There are no more pages, so pullUpComplete closes the indicator and puts LOADING
            // back to NORMAL without a request.
            pullUpComplete();
        }
    }

    /**
     * 拉取网络数据
     */
    public abstract void requestNetData();

    /**
     * 获取XML中的pullListView定义
     */
    @Override
    public View getPullListView() {
        LogUtil2.logInfo(this, "getPullListView mPullListView=" + (mPullListView == null));
        // Falls back to a lookup by id while mPullListView is still null, which is the case when
        // the parent's init calls this to assign it.
        return null == mPullListView ? findViewById(getPullListViewId()) : mPullListView;
    }

    public abstract int getPullListViewId();

    /**
     * 隐藏无数据的TextView
     */
    @Override
    public abstract void hideNoDataView();


    /**
     * 显示无数据的TextView
     */
    @Override
    public abstract void showNoDataView();

    @Override
    public void pullDownComplete(String failRefreshDate) {
        super.pullDownComplete(failRefreshDate);
        // The state is reset only after the parent has closed the indicators and run checkData.
        curStatus = RefreshStatus.NORMAL;
    }

    @Override
    public void pullUpComplete() {
        super.pullUpComplete();
        curStatus = RefreshStatus.NORMAL;
    }

    /**
     * 设置数据总数
     *
     */
    public void setAllTotal(int dataTotal) {
        this.mDataTotal = dataTotal;
    }

    public void setStatusType(RefreshStatus type) {
        this.curStatus = type;
    }

    public RefreshStatus getStatusType() {
        return curStatus;
    }

    /**
     * 重写父类方法
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CommonAdapter) {
            // Kept only when it is a CommonAdapter, because set and addAll are needed; the cast
            // does not check the element type.
            mYunBaseAdapter = (CommonAdapter<T>) adapter;
        } else {
            mYunBaseAdapter = null;
        }
    }

    /**
     * 添加数据到BaseAdapter
     */
    public void notifyDataSetChanged(List<T> dataList, int AllItemCount) {
        if (null == mYunBaseAdapter) {
            return;
        }
        // A refresh replaces the whole list and stores the total. If the page holds more items
        // than the reported total, the total is raised to size plus one, so 12 items against a
        // total of 10 store 13.
        if (curStatus == RefreshStatus.FRESHING) {
            mYunBaseAdapter.set(dataList);
            if (null != dataList && dataList.size() > AllItemCount) {
                AllItemCount = dataList.size() + 1;
            }

            setAllTotal(AllItemCount);
        } else if (curStatus == RefreshStatus.LOADING && null != dataList) {
            mYunBaseAdapter.addAll(dataList);
        }
    }

    /**
     * 数据请求完毕
     */
    public void setPullOver() {
        // With no tracked adapter this returns before any completion call, so the state stays
        // FRESHING or LOADING and later pulls are ignored.
        if (null == mYunBaseAdapter) {
            return;
        }
        if (curStatus == RefreshStatus.FRESHING) {
            pullDownComplete(null);
        } else if (curStatus == RefreshStatus.LOADING) {
            pullUpComplete();
        }
        // This runs after checkData has already chosen the empty view from mDataTotal, so the
        // adapter's own count decides last.
        if (0 == mYunBaseAdapter.getCount()) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    /**
     * 数据请求失败
     */
    public void setPullFailed(ResponseBean baseBean) {
        if (baseBean != null) {
            showToast(baseBean.getMsg());
        }
        // A failed refresh leaves the page as it is, while a failed load steps the page back so
        // the next pull asks for it again. The state is not reset here, so setPullOver or a
        // completion call must follow.
        if (curStatus == RefreshStatus.FRESHING) {

        } else if (curStatus == RefreshStatus.LOADING) {
            mCurrentPage--;
        }
    }

    /**
     * 设置ListView监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getListView().setOnItemClickListener(listener);
    }

    public RefreshStatus getCurStatus() {
        return curStatus;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Any exception from restoring the saved state is swallowed, so a failure there does
            // not end the activity.
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void DraderaAndMobClickEvent(String value, HashMap desc) {
        DraderaAndMobClickEvents(value, desc);
    }

    @Override
    public void ClickEvent(String value) {
        DraderaAndMobClickEvent(value);
        // Each click goes to the DraderaAndMobClickEvent handler and is also logged to Firebase.
        FirebaseEventUtils.INSTANCE.logEvent(this, value);
    }

    /**
     * 刷新状态
     */
    public enum RefreshStatus {
        /**
         * NORMAL accepts a new pull. FRESHING marks a refresh of page one in flight, and LOADING
         * marks a next-page load in flight.
         */
        NORMAL, FRESHING, LOADING
    }
}
