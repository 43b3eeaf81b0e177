/*
 * Shows one date field whose picker is bounded by the first dictionary item, with both bounds
 * computed using datePattern. The item's farthest time is the earliest allowed date and its
 * nearest time the latest. The picker is created and configured only on the first click. A
 * confirmed date is written into the first item's value and passed to selectListener. setValue
 * replaces a date outside those bounds with the nearest time before displaying it.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.RestrictDictionary;
import com.dradera.mobile.dialog.GeneBaseDialog;
import com.dradera.mobile.dialog.GeneDatePickerDialog;
import com.dradera.mobile.utils.DateUtils;

/**
 * 日期选择2
 */
public class ItemGene4CalendarWidget extends TextItemGeneWidget {

    GeneDatePickerDialog datePicker;
    /**
     * Passed to every bound lookup on the item; setValue and isInRange read it on each call.
     */
    String datePattern;

    public ItemGene4CalendarWidget(Context context) {
        super(context);
        setArrowIcon(R.drawable.ic_pro_detail_gene_calendar_arrow);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is configured only here, so later item or pattern changes do not
                // reach it.
                if (datePicker == null) {
                    initDatePicker();
                }
                datePicker.show();
            }
        });
        setSelected(true);
    }

  public  void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    public void initDatePicker() {
        if (datePicker == null) {
            datePicker = new GeneDatePickerDialog(context);
        }
        // With no items the dialog is shown without bounds or a preset date.
        if (items.size() > 0) {
            RestrictDictionary dictionary = items.get(0);
            // The currently displayed text is parsed as the preselected date.
            long oldValue = DateUtils.parseDate(textView.getText().toString());
            datePicker.setupDialog(oldValue, dateSelectListener,
                    dictionary.getFarthestTimeValue(datePattern), dictionary.getNearestTimeValue(datePattern));
        }
    }


    GeneBaseDialog.OkClickListener dateSelectListener = new GeneBaseDialog.OkClickListener() {
        @Override
        public void onOkClickListener(Object arg) {
            applyDate((String) arg);
        }

        public void applyDate(String newDate) {
            if (selectListener != null) {
                RestrictDictionary dictionary = getItem(0);
                // The first item's value is overwritten in place before it is reported.
                dictionary.value = newDate;
                selectListener.onSelected(dictionary);
            }
        }
    };

    @Override
    public void setItem(RestrictDictionary dictionary) {
        super.setItem(dictionary);

    }

    @Override
    public void setValue(String s) {
        if (!isInRange(s)) {
            // A value that isInRange rejects falls back to the nearest allowed time.
            s = DateUtils.formatDate(items.get(0).getNearestTimeValue(datePattern));
        }
        super.setValue(s);
        setText((CharSequence) s);
    }


    /**
     * Returns true when there are no items. Otherwise the normalized date must not be before the
     * farthest time, and the raw date must not be after the normalized nearest time.
     */
    public boolean isInRange(String s) {
        boolean isInRange = true;
        if (items.size() > 0) {
            RestrictDictionary dictionary = items.get(0);
            //判断是否在范围内，不在范围取最新值
            long jTime = DateUtils.parseDate(s);
            long maxTime = DateUtils.normalizeDate(jTime);
            if (!(maxTime >= dictionary.getFarthestTimeValue(datePattern)
                    && jTime <= DateUtils.normalizeDate(dictionary.getNearestTimeValue(datePattern)))) {
                isInRange = false;
            }
        }
        return isInRange;
    }
}
