/*
 * A date-picking dialog that keeps the latest picked day as a formatted string and hands it to the
 * OK listener. setupDialog initialises the picker with a starting date and the change listener,
 * seeds selectedDate, then applies the max bound and then the min bound. Each later change
 * reported by the picker passes through onDateSelected. The picked year, month and day are also
 * written to and read back from the instance-state bundle.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.utils.DateUtils;

/**
 * 功能描述：日历选择Dialog
 */
public class GeneDatePickerDialog extends GeneBaseDialog<String> {

    private DatePicker datePicker;
    /**
     * Formatted by DateUtils.formatDate. It stays null until setupDialog or a picker change fills
     * it, so pressing OK before then reports null.
     */
    private String selectedDate;
    //是否跳过本次变化
    private boolean skipChange = true;

    /**
     * 当用户选择日期后,触发选择监听
     */
    private DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            onDateSelected(year, monthOfYear, dayOfMonth);
        }
    };

    public GeneDatePickerDialog(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        findViews();
    }

    private void findViews() {
        datePicker = (DatePicker) findViewById(R.id.dp_date_picker);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_gene_picker_date;
    }

    @Override
    protected void onOKClickEvent(View view) {
        if (mOnOKClickListener != null) {
            mOnOKClickListener.onOkClickListener(selectedDate);
        }
        dismiss();
    }

    /**
     * 处理选择结果
     */
    private void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        //更新选择结果；日历视图显示时清除跳过标记
        if (!datePicker.getCalendarViewShown()) {
            // Both branches store the same formatted date; they differ only in how skipChange is
            // updated.
            long date = DateUtils.toMillis(year, monthOfYear, dayOfMonth);
            selectedDate = DateUtils.formatDate(date);
            DateUtils.formatTime(date);
            skipChange = true;
        } else {
            // While the calendar view is shown, selectedDate still follows the picked date.
            selectedDate = DateUtils.formatDate(DateUtils.toMillis(year, monthOfYear, dayOfMonth));
            if (skipChange) {
                skipChange = false;
            }
        }

    }

    public void setMinDate(long time) {
        // A min bound within one second of now is moved one second earlier, so the current moment
        // stays inside the range. For example, now+400 ms becomes now-600 ms.
        if (Math.abs(time - System.currentTimeMillis()) < 1000) {
            time -= 1000;
        }
        datePicker.setMinDate(time);
    }

    public void setMaxDate(long time) {
        // This mirrors setMinDate: a max bound within one second of now is pushed one second
        // later. For example, now-200 ms becomes now+800 ms.
        if(Math.abs(time - System.currentTimeMillis()) < 1000){
            time += 1000;
        }
        datePicker.setMaxDate(time);
    }

    /**
     * 设置基本信息
     *
     * @param date        默认时间
     * @param listener    点击事件监听
     * @param minDateTime 可选择的最小时间界限
     * @param maxDateTime 可选择的最大时间界限
     */
    public void setupDialog(long date, OkClickListener listener, long minDateTime, long maxDateTime) {

        // selectedDate is filled in directly after init. That way, pressing OK on an untouched
        // picker still reports the starting date.
        datePicker.init(DateUtils.getYear(date), DateUtils.getMonth(date), DateUtils.getDay(date), dateChangeListener);
        onDateSelected(DateUtils.getYear(date), DateUtils.getMonth(date), DateUtils.getDay(date));
        setOnOKClickListener(listener);
        setMaxDate(maxDateTime);
        setMinDate(minDateTime);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The keys year, month and day must match the ones read back in onRestoreInstanceState.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        int year = state.getInt("year");
        int month = state.getInt("month");
        int day = state.getInt("day");
        // Unlike setupDialog, this does not call onDateSelected directly, so selectedDate keeps
        // whatever value it held before.
        datePicker.init(year,month,day,dateChangeListener);
    }
}
