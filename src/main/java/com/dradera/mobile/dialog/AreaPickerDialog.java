/*
 * Shows a wheel-based region picker in a dialog with a title, a live summary line and an OK
 * button. Each wheel change rewrites the summary from the region text, and OK hands the picker's
 * current region to the registered listener before closing.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.insure.RegionBaseBean;
import com.dradera.mobile.core.widget.BaseDialog;
import com.dradera.mobile.utils.OptionsPicker;

import java.util.List;

public class AreaPickerDialog extends BaseDialog implements View.OnClickListener {

    Context context;
    TextView titleView;
    TextView summaryView;
    Button okButton;
    OptionsPicker optionsPicker;
    /**
     * Receives the final choice on OK; this is separate from the listener given to the picker,
     * which only updates the summary.
     */
    private OptionsPicker.AreaSelectListener optionsListener;

    public AreaPickerDialog(Context context) {
        super(context);
        initView(context);
    }

    public void setRegionList(List<RegionBaseBean> regionList) {
        optionsPicker.setRegions(regionList);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_picker_area);
        titleView = (TextView) findViewById(R.id.tv_area_picker_title);
        summaryView = (TextView) findViewById(R.id.tv_area_picker_summary);
        okButton = (Button) findViewById(R.id.btn_area_picker_ok);

        View optionspicker = findViewById(R.id.optionspicker);
        // The wheels are driven through an OptionsPicker wrapping the layout's picker view; region
        // lists and the initial choice are passed on to it.
        optionsPicker = new OptionsPicker(optionspicker);

        okButton.setOnClickListener(this);
        optionsPicker.setOnOptionsSelectListener(new OptionsPicker.AreaSelectListener() {
            @Override
            public void onOptionsSelect(RegionBaseBean tag) {
                String summary = formatSummary(tag.text);
                summaryView.setText(summary);
            }
        });
    }

    private String formatSummary(String summary) {
        // Hyphens become spaces, e.g. "A-B-C" shows as "A B C"; null or empty text is returned
        // unchanged, so replaceAll is never called on null.
        return !TextUtils.isEmpty(summary) ? summary.replaceAll("-", " ") : summary;
    }

    public void setSelectedRegion(RegionBaseBean region) {
        optionsPicker.setSelectedRegion(region);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, OK still closes the dialog.
        if (optionsListener != null) {
            optionsListener.onOptionsSelect(optionsPicker.getSelectedRegion());
        }
        dismiss();
    }

    public void setOptionsSelectListener(OptionsPicker.AreaSelectListener listener) {
        this.optionsListener = listener;
    }

    public void setTitleText(String text) {
        if (null != titleView) {
            titleView.setText(text);
        }
    }

}
