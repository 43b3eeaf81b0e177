/*
 * Lets the user pick a start date and an end date, then turns them into an inclusive day count
 * that must fall within bounds taken from the dictionary items. Both day fields share one click
 * listener. It records in selectingStart which field the picker result goes to, and rebuilds the
 * picker with bounds limited by the other date. Each picked date runs refreshDays. A count in
 * range is matched to an item and reported to selectListener. A count out of range shows a toast
 * and clears the end date two seconds later.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.dialog.GeneBaseDialog;
import com.dradera.mobile.dialog.GeneDatePickerDialog;
import com.dradera.mobile.utils.DateUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 日期选择3-根据选择终止日期计算投保天数
 */
public class ItemGene4CalDaysWidget extends DraderaItemGeneWidget {
    /**
     * Kept for string lookups and the error toast.
     */
    Context context5;
    LinearLayout rootView;
    TextView startDayView, endDayView, errorView, allDaysView;
    GeneDatePickerDialog datePicker;
    /**
     * Posts the delayed end-date reset; applyDate drops any pending reset so a date picked within
     * the delay is not wiped.
     */
    Handler resetHandler = new Handler();

    String startDate;
    String endDate;
    /**
     * Decides whether the next picker result is a start date or an end date; dayClickListener sets
     * it before each showing.
     */
    boolean selectingStart = true;
    /**
     * Bounds filled by setItems. Both stay 0 before that, so any count of 1 or more fails the
     * range check.
     */
    int minDays;
    int maxDays;

    public ItemGene4CalDaysWidget(Context context) {
        super(context);
        context5 = context;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cal_gene_days, null);
        startDayView = (TextView) rootView.findViewById(R.id.tv_gene_start_day);
        endDayView = (TextView) rootView.findViewById(R.id.tv_gene_end_day);
        errorView = (TextView) rootView.findViewById(R.id.tv_gene_error);
        allDaysView = (TextView) rootView.findViewById(R.id.tv_gene_all_days);
        allDaysView.setVisibility(View.GONE);


        // Placeholder dialog so the isShowing check works before the first click; showDatePicker
        // replaces it on every click.
        datePicker = new GeneDatePickerDialog(context);
        startDayView.setOnClickListener(dayClickListener);
        endDayView.setOnClickListener(dayClickListener);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setSelected(boolean selected) {
    }


    GeneBaseDialog.OkClickListener dateSelectListener = new GeneBaseDialog.OkClickListener() {
        @Override
        public void onOkClickListener(Object arg) {
            applyDate((String) arg);
        }

        public void applyDate(String newDate) {
            resetHandler.removeCallbacksAndMessages(null);
            if (selectingStart) {
                startDate = newDate;
                startDayView.setText(startDate);
            } else {
                endDate = newDate;
                endDayView.setText(endDate);
            }
            refreshDays();
        }
    };

    private void refreshDays() {
        // Nothing happens until both dates are set.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            int days = DateUtils.daysBetween(startDate, endDate);
            // A negative difference leaves the view untouched; otherwise one is added, so equal
            // dates give 1 day.
            if (days >= 0) {
                days += 1;
                allDaysView.setVisibility(View.VISIBLE);
                allDaysView.setText("共" + days + "天");
                //是否在允许的天数范围内
                boolean isInRange = (days >= minDays && days <= maxDays);
                // With minDays 3 and maxDays 30, counts from 3 to 30 are reported while 2 or 31
                // take the error branch; an empty item list also takes it.
                if (isInRange && items.size() > 0) {
                    if (selectListener != null) {
                        // Type 2 items are skipped by the search. For any type other than 1, the
                        // count is written into the matched item's value before it is reported.
                        int index = findDictionaryIndex(String.valueOf(days));
                        RestrictDictionary restrictDictionary = getItem(index);
                        if (restrictDictionary.type != 1) {
                            restrictDictionary.value = String.valueOf(days);
                        }
                        selectListener.onSelected(restrictDictionary);
                    }
                } else {
                    // The toast needs a BaseActivity context, but the end date is reset either
                    // way.
                    if (context5 instanceof BaseActivity) {
                        ((BaseActivity) context5).showToast(context5.getString(R.string.gene_cal_days_error, days));
                    }
                    resetEndDay();
                }
            }
        }
    }

    /**
     * Returns the index of the first item that is not type 2 and whose isContainSelected accepts
     * the value, or -1 when none does.
     */
    int findDictionaryIndex(String value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type != 2) {
                if (items.get(i).isContainSelected(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    void resetEndDay() {
        // After 2000 ms, hides the total, clears endDate and restores the placeholder text;
        // startDate is kept.
        resetHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allDaysView.setVisibility(View.GONE);
                endDate = "";
                endDayView.setText(context5.getString(R.string.gene_cal_days_end));
            }
        }, 2000);
    }

    View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks while the picker is open are ignored.
            if (!datePicker.isShowing()) {
                selectingStart = true;
                if (v.getId() == R.id.tv_gene_end_day) {
                    selectingStart = false;
                }
                // showDatePicker builds a new dialog with the current bounds, and show() is then
                // called on that new instance.
                showDatePicker();
                datePicker.show();
            }
        }
    };


    @Override
    public void setItems(List<RestrictDictionary> items) {
        super.setItems(items);
        if (items != null && items.size() > 0) {
            // minDays becomes the smallest positive minimum and maxDays the largest maximum over
            // all items; for example, ranges 1–7 and 8–30 give 1 and 30. A null or empty list
            // keeps the old bounds.
            minDays = 0;
            maxDays = 0;
            RestrictDictionary dictionary;
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                dictionary = (RestrictDictionary) iterator.next();
                // minDays 0 stands for not set yet, so the first positive minimum is always taken;
                // items whose minimum is 0 never change it.
                if (dictionary.getDaysByMinValue() > 0 && (minDays == 0 || dictionary.getDaysByMinValue() < minDays)) {
                    minDays = dictionary.getDaysByMinValue();
                }
                if (dictionary.getDaysByMaxValue() > maxDays) {
                    maxDays = dictionary.getDaysByMaxValue();
                }
            }
        }

    }

    public void showDatePicker() {
        datePicker = new GeneDatePickerDialog(context5);
        long min = DateUtils.getMinDate();
        long max = DateUtils.getMaxDate();
        // Editing the start caps the latest date at the end date; editing the end raises the
        // earliest date to the start date.
        if (selectingStart && !TextUtils.isEmpty(endDate)) {
            max = DateUtils.normalizeDate(DateUtils.parseDate(endDate));
        } else if (!selectingStart && !TextUtils.isEmpty(startDate)) {
            min = DateUtils.parseDate(startDate);
        }

        // The picker opens on the edited field's current date, or on min when that field is empty.
        long showDate = 0;
        if (selectingStart && !TextUtils.isEmpty(startDate)) {
            showDate = DateUtils.parseDate(startDate);
        } else if (!selectingStart && !TextUtils.isEmpty(endDate)) {
            showDate = DateUtils.parseDate(endDate);
        }
        if (showDate == 0) {
            showDate = min;
        }
        datePicker.setupDialog(showDate, dateSelectListener, min, max);
    }
}
