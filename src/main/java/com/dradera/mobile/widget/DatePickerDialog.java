/*
 * Lets the user pick a date in a dialog and reports it as a formatted string. Either init method
 * sets the picker's start date, registers dateChangeListener and fills the title. Each later
 * change goes through updateTitle, which keeps selectedDate in the form produced by
 * DateUtils.formatDate. The range setters pass limits to the picker, moving any limit close to the
 * current time by one second. Either button closes the dialog, and OK also hands selectedDate to
 * the listener.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.utils.DateUtils;

/**
 * 日期选择对话框
 */
public class DatePickerDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private OkClickListener listener;
    private DatePicker datePicker;
    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    /**
     * Starts true, so the first change made in calendar mode empties the title.
     */
    private boolean titleCleared = true;
    /**
     * Written only by updateTitle, in DateUtils.formatDate form, and passed to the listener on OK.
     */
    private String selectedDate;//选中的日期


    public interface OkClickListener {
        public void onOkClickListener(String date);
    }

    public DatePickerDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_picker_date);
        titleView = (TextView) findViewById(R.id.tv_date_picker_title);
        datePicker = (DatePicker) findViewById(R.id.dp_date_picker);
        cancelButton = (Button) findViewById(R.id.btn_date_picker_cancel);
        okButton = (Button) findViewById(R.id.btn_date_picker_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }


    /**
     * Registered with the picker by both init methods and by state restore.
     */
    private DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
            updateTitle(year, month, dayOfMonth);
        }
    };

    /**
     * 更新Title
     *
     * @param year
     * @param month
     * @param dayOfMonth
     */
    private void updateTitle(int year, int month, int dayOfMonth) {
        // While the calendar view is shown the title is cleared once, and only selectedDate follows
        // the picked date.
        if (!datePicker.getCalendarViewShown()) {
            long millis = DateUtils.toMillis(year, month, dayOfMonth);
            selectedDate = DateUtils.formatDate(millis);
            String value = DateUtils.formatDisplay(millis);
            titleView.setText(value);
            titleCleared = true;
        } else {
            selectedDate = DateUtils.formatDate(DateUtils.toMillis(year, month, dayOfMonth));
            // A later spinner-mode update sets the flag back to true, so the next calendar-mode
            // change clears the title once more.
            if (titleCleared) {
                titleCleared = false;
                titleView.setText("");
            }
        }
    }

    /**
     * 设置可以选择的最小日期
     *
     * @param millis
     */
    public void setMinDate(long millis) {
        // A limit within one second of now is moved one second earlier, so the current moment
        // falls inside the range; for example, now + 300 ms becomes now - 700 ms.
        if (Math.abs(millis - System.currentTimeMillis()) < 1000)
            millis -= 1000;
        datePicker.setMinDate(millis);
    }

    /**
     * 设置可以选择的最大日期
     *
     * @param millis
     */
    public void setMaxDate(long millis) {
        // This mirrors setMinDate: now - 200 ms becomes now + 800 ms.
        if (Math.abs(millis - System.currentTimeMillis()) < 1000)
            millis += 1000;
        datePicker.setMaxDate(millis);
    }

    /**
     * 设置日历范围
     */
    public void setDefaultRange() {
        datePicker.setMinDate(DateUtils.getMinDate());
        datePicker.setMaxDate(DateUtils.getMaxDate());
    }

    /**
     * 设置日历范围
     */
    public void setDateRange(long minDate, long maxDate) {
        // The default bounds are applied first and then replaced by the given ones, which go
        // through the one-second adjustment.
        setDefaultRange();
        setMinDate(minDate);
        setMaxDate(maxDate);
    }

    /**
     * 初始化控件
     *
     * @param millis 起始时间
     */
    public void initWithMillis(long millis, OkClickListener listener, long mixDate, long maxDate) {
        // The listener passed here makes later picker changes reach updateTitle; the title for the
        // start date is then filled directly on the next line.
        datePicker.init(DateUtils.getYear(millis), DateUtils.getMonth(millis), DateUtils.getDay(millis), dateChangeListener);
        updateTitle(DateUtils.getYear(millis), DateUtils.getMonth(millis), DateUtils.getDay(millis));
        this.listener = listener;
        // The bounds are applied after the start date is set, max before min.
        setMaxDate(maxDate);
        setMinDate(mixDate);
    }

    /**
     * 初始化控件
     *
     * @param dateStr 起始时间
     */
    public void initWithString(String dateStr, OkClickListener listener) {
        if (TextUtils.isEmpty(dateStr)) {
            // A null or empty string falls back to today, formatted the same way as selectedDate.
            dateStr = DateUtils.formatDate(System.currentTimeMillis());
        }
        datePicker.init(DateUtils.getYear(dateStr), DateUtils.getMonth(dateStr), DateUtils.getDay(dateStr), dateChangeListener);
        updateTitle(DateUtils.getYear(dateStr), DateUtils.getMonth(dateStr), DateUtils.getDay(dateStr));
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the switch, so both buttons close it and only OK calls
        // back.
        this.dismiss();
        switch (view.getId()) {
            case R.id.btn_date_picker_ok:
                if (listener != null) {
                    // selectedDate is null if neither init method has run.
                    listener.onOkClickListener(selectedDate);
                }
                break;
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // These keys are read back in onRestoreInstanceState.
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // The picker is reset to the saved date with the same change listener.
        datePicker.init(year, month, day, dateChangeListener);
    }
}
