/*
 * Gives fragments the same guarded refresh and paging cycle as the activity version, with its own
 * status enum. onRefresh and onLoadMore claim the state from NORMAL, set the page and call
 * requestNetData. The subclass then reports through notifyDataSetChanged and setPullOver or
 * setPullFailed. Unlike the activity, a pull-down that arrives during a load, or a pull-up during
 * a refresh, closes its own indicator at once. A refresh also scrolls the list back to the top,
 * and a failed refresh shows the no-data view.
 */
package com.dradera.mobile.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.utils.FirebaseEventUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 带下拉刷新，上拉加载Fragment基类
 * </pre>
 */
public abstract class GenericPullListFragment<T> extends PullListFragment {
    /**
     * 刷新状态
     */
    private FragmentRefreshStatus curStatus = FragmentRefreshStatus.NORMAL;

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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs after the parent has bound the pull list and its listener, so subclasses
        // can use getListView inside it.
        initView();
    }

    /**
     * 初始化数据
     */
    public abstract void initView();

    /**
     * 下拉刷新，拉取更新数据
     */
    @Override
    public void onRefresh() {
        if (curStatus == FragmentRefreshStatus.NORMAL) {
            curStatus = FragmentRefreshStatus.FRESHING;
            mCurrentPage = DEFAULT_INDEX;
        } else if (curStatus == FragmentRefreshStatus.LOADING) {
            // Calls the parent directly, not this class's override, so the pull-down spinner
            // closes while curStatus stays LOADING for the running load.
            super.pullDownComplete(null);
            return;
        } else {
            return;
        }

        requestNetData();
    }

    /**
     * 上拉加载，拉取更多数据
     */
    @Override
    public void onLoadMore() {
        if (curStatus == FragmentRefreshStatus.NORMAL) {
            curStatus = FragmentRefreshStatus.LOADING;
        } else if (curStatus == FragmentRefreshStatus.FRESHING) {
            // Calls the parent directly, so the pull-up indicator closes while curStatus stays
            // FRESHING until the refresh completes.
            super.pullUpComplete();
            return;
        } else {
            return;
        }

        ListAdapter adapter = getListView().getAdapter();
        // Loaded rows are the adapter count minus headers minus one. For example, 11 rows with no
        // headers give 10: against a total of 10 nothing more is requested.
        if (null != adapter && ((adapter.getCount() - getListView().getHeaderViewsCount() - 1) < mDataTotal)) {
            mCurrentPage++;
            requestNetData();
        } else {
            pullUpComplete();
        }
    }

    /**
     * 从网络请求列表数据
     */
    public abstract void requestNetData();

    /**
     * 获取下拉列表ID
     */
    @Override
    public View getPullListView() {
        // Searches the fragment's root view on every call. getView is null until the view has been
        // created, so this is usable from onActivityCreated on.
        return getView().findViewById(getPullListViewId());
    }

    /**
     * 获取ListViewID
     */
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
        curStatus = FragmentRefreshStatus.NORMAL;
    }

    @Override
    public void pullUpComplete() {
        super.pullUpComplete();
        curStatus = FragmentRefreshStatus.NORMAL;
    }

    /**
     * 设置数据总数
     */
    public void setAllTotal(int dataTotal) {
        this.mDataTotal = dataTotal;
    }

    public void setStatusType(FragmentRefreshStatus type) {
        this.curStatus = type;
    }

    public FragmentRefreshStatus getStatusType() {
        return curStatus;
    }

    /**
     * True only while a refresh of page one is in flight.
     */
    public boolean isRefreshStatus() {
        return curStatus == FragmentRefreshStatus.FRESHING;
    }

    /**
     * 重写父类方法
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CommonAdapter) {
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
        if (curStatus == FragmentRefreshStatus.FRESHING) {
            mYunBaseAdapter.set(dataList);
            // After a refresh replaces the data, the list jumps back to the first row. The total
            // is stored as given, and a null list is still passed to addAll during a load.
            getListView().setSelection(0);
            setAllTotal(AllItemCount);
        } else if (curStatus == FragmentRefreshStatus.LOADING) {
            mYunBaseAdapter.addAll(dataList);
        }
    }

    /**
     * 数据请求完毕
     */
    public void setPullOver() {
        // With no tracked adapter this returns before any completion call, so the state stays
        // FRESHING or LOADING.
        if (null == mYunBaseAdapter) {
            return;
        }
        if (curStatus == FragmentRefreshStatus.FRESHING) {
            pullDownComplete(null);
        } else if (curStatus == FragmentRefreshStatus.LOADING) {
            pullUpComplete();
        }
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
        if (curStatus == FragmentRefreshStatus.FRESHING) {
            // A failed refresh shows the no-data view, and a failed load steps the page back. In
            // both cases the state is left for setPullOver or a completion call to reset.
            showNoDataView();
        } else if (curStatus == FragmentRefreshStatus.LOADING) {
            mCurrentPage--;
        }
    }

    /**
     * 设置ListView监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getListView().setOnItemClickListener(listener);
    }

    @Override
    protected void DraderaAndMobClickEvent(String value, HashMap desc) {
        DraderaAndMobClickEvents(value, desc);
    }

    @Override
    public void ClickEvent(String value) {
        DraderaAndMobClickEvent(value);
        // Uses the fragment's context, which is the host while the fragment is attached.
        FirebaseEventUtils.INSTANCE.logEvent(getContext(), value);
    }

    /**
     * LoadTag
     */
    public enum FragmentRefreshStatus {
        NORMAL, FRESHING, LOADING
    }
}
