/*
 * A wheel-picker dialog over a list of items of any type. setDataList installs an adapter whose
 * labels come from getPickerViewText, setPosition chooses the starting index, and show scrolls the
 * wheel there and preselects that item. Scrolling updates a pending index and a pending result
 * through the wheel listener. OK makes the pending index the new default, passes the result to the
 * OK listener, then dismisses. show reads the list by index, so setDataList must be called before
 * it.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;
import com.dradera.mobile.core.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:列表类型的dialog基类
 * <p/>
 * 适用说明:可通过重写getPickerViewText(T t)自定义列表内容,配合setDataList使用.
 */
public class GeneCommonListBaseDialog<T> extends GeneBaseDialog<T> {
    //当前默认位置
    private int curIndex = 0;
    //滚动中选中的位置
    private int tmpIndex = 0;
    private WheelView wv_option1;
    private OnItemSelectedListener wheelListener_option1;

    private List<T> mDataList;
    /**
     * 当前选中对象
     */
    private T result;

    public GeneCommonListBaseDialog(Context context) {
        super(context);
        init(context);
    }

    public GeneCommonListBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public GeneCommonListBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        initDialogViews();
    }

    private void initDialogViews() {
        // The wheel is non-cyclic, so scrolling stops at the first and last items instead of
        // wrapping around.
        wv_option1 = (WheelView) findViewById(R.id.options1);
        wv_option1.setCyclic(false);

        //监听item选中事件
        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the pending index and result change while scrolling. curIndex keeps the
                // last confirmed position, so reopening after a cancel returns to it.
                GeneCommonListBaseDialog.this.tmpIndex = index;
                result = mDataList.get(tmpIndex);
            }
        };
        wv_option1.setOnItemSelectedListener(wheelListener_option1);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_gene_list_view;
    }

    @Override
    protected void onOKClickEvent(View view) {
        if (mOnOKClickListener != null) {
            // The position is committed only when a listener exists. With no listener the dialog
            // just closes, and the next show goes back to the old position.
            curIndex = tmpIndex;
            mOnOKClickListener.onOkClickListener(result);
        }
        dismiss();
    }

    public void setDataList(List<T> list) {
        mDataList = list;
        // Because of the cast, the list passed in must be an ArrayList at runtime; any other List
        // type throws ClassCastException here.
        wv_option1.setAdapter(new ArrayWheelAdapter<T>((ArrayList) mDataList) {
            @Override
            protected Object getItemText(T t) {
                return GeneCommonListBaseDialog.this.getPickerViewText(t);
            }
        });
    }

    /**
     * @return 自定义列表内容
     */
    protected String getPickerViewText(T t) {
        // Returns null by default, so subclasses override it to give each item its label.
        return null;
    }

    //设置默认位置
    public void setPosition(int index) {
        // Takes effect at the next show. The index must lie within the data list, because show
        // reads the item at that index.
        this.curIndex = index;
        tmpIndex = curIndex;
    }

    @Override
    public void show() {
        if (wv_option1 != null) {
            // Resetting the pending index and result here discards any scroll from an earlier
            // showing that closed without OK. For example, with curIndex 1, scroll to 3 and
            // cancel: reopening shows item 1, and OK returns item 1.
            tmpIndex=curIndex;
            wv_option1.setCurrentItem(curIndex);
            result = mDataList.get(curIndex);
        }
        super.show();
    }
}
