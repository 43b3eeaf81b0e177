/*
 * Keeps the insure form attributes that have been entered, as one in-memory list of
 * CheckAttrReqBean entries. setData replaces the list, addData and addSingeData append to it, and
 * addInsurantData passes the merge to InsureDataCache. getData returns the stored list itself, so
 * changes a caller makes to it show up here.
 */
package com.dradera.mobile.bean.insure;

import com.dradera.mobile.utils.InsureDataCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保信息临时保存实体类，保存在内存中的已输入内容
 */
public class ToFillInsureAttrBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts false, and nothing in this class sets it.
     */
    public boolean isSave = false;//是否保存过

    private ArrayList<CheckAttrReqBean> mAllItemResult = new ArrayList<>();

    public void setData(ArrayList<CheckAttrReqBean> data) {
        if (null == mAllItemResult) {
            mAllItemResult = new ArrayList<>();
        }
        // Clearing first turns setData into a replace; a null data list makes addAll throw after
        // the old entries are already gone.
        mAllItemResult.clear();
        mAllItemResult.addAll(data);
    }

    public void addData(ArrayList<CheckAttrReqBean> data) {
        if (null == mAllItemResult) {
            mAllItemResult = new ArrayList<>();
        }
        mAllItemResult.addAll(data);
    }

    public void addInsurantData(List<ModelItem> modelItem, ArrayList<CheckAttrReqBean> data) {
        InsureDataCache.mergeCheckAttrs(mAllItemResult,modelItem,data);
    }

    public void addSingeData(CheckAttrReqBean data) {
        if (null == mAllItemResult) {
            mAllItemResult = new ArrayList<>();
        }
        mAllItemResult.add(data);
    }

    public ArrayList<CheckAttrReqBean> getData() {
        return mAllItemResult;
    }

}
