/*
 * Wraps a DatePicker in a dialog with a title line, OK and Cancel. Date changes reported by the
 * picker keep selectedDate and the title in step, and OK passes selectedDate to the listener. The
 * picker's year, month and day are saved with the dialog state and, on restore, fed back through
 * init together with the change listener.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.core.widget.datepicker.DatePicker;
import com.dradera.mobile.utils.DateUtils;

public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

    private OnDateSelectListener dateSelectListener;
    private Context context;
    private TextView titleView;
    private DatePicker datePicker;
    private Button cancelButton;
    private Button okButton;
    /**
     * True while the title shows the current date; lets the calendar-view branch clear the title
     * only once.
     */
    private boolean dateReady = true;
    /**
     * Stays null until the first date change arrives, and that null is what OK reports if none
     * has.
     */
    private String selectedDate;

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
     * Registered with the picker through init in onRestoreInstanceState, and forwards each change
     * to the dialog's own onDateChanged.
     */
    private DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

            DatePickerDialog.this.onDateChanged(year, monthOfYear, dayOfMonth);
        }
    };

    private void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
        // With the calendar view hidden, the date is turned into milliseconds once and formatted
        // both for storage and for the title.
        if (false == datePicker.getCalendarViewShown()) {
            long time = DateUtils.toMillis(year, monthOfYear, dayOfMonth);
            selectedDate = DateUtils.formatDate(time);
            String display = DateUtils.formatDisplay(time);
            titleView.setText(display);
            dateReady = true;
        } else {
            // In calendar view the title is emptied on the first change only; later changes find
            // dateReady false and do nothing.
            if (dateReady) {
                dateReady = false;
                titleView.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the dispatch, so the listener runs with the dialog already closing.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_date_picker_ok:
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(selectedDate);
                }
                break;
            case R.id.btn_date_picker_cancel:
                break;
            default:
                break;
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Values are read from the picker rather than from selectedDate, so a date picked in
        // calendar view is saved too.
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // init both sets the restored date and attaches the change listener.
        datePicker.init(year, month, day, dateChangeListener);
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

}
