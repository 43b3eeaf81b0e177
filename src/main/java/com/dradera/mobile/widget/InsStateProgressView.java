/*
 * Shows a three-step progress indicator made of three state icons, three labels and two connector
 * images. Each part is switched on with setSelected, so the layout's selectors draw the active
 * look. setState takes a value from 1 to 4 and marks steps cumulatively: 1 and 2 light step one,
 * and 2 and above also relabel it "已支付". State 3 adds step two and the first connector, and 4 adds
 * step three and the second connector.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

public class InsStateProgressView extends LinearLayout {

    Context context;
    ImageView ivState1;
    ImageView ivState2;
    ImageView ivState3;
    ImageView ivProgress1;
    ImageView ivProgress2;

    TextView tvText1;
    TextView tvText2;
    TextView tvText3;

    public InsStateProgressView(Context context) {
        super(context);
        initViews();
    }

    public InsStateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        context = getContext();
        // Inflates straight into this LinearLayout, so the views below are found with this view's
        // own findViewById.
        View.inflate(context, R.layout.custom_view_ins_state_progress, this);
        ivProgress1 = (ImageView) findViewById(R.id.iv_progress_1);
        ivProgress2 = (ImageView) findViewById(R.id.iv_progress_2);
        ivState1 = (ImageView) findViewById(R.id.iv_state_1);
        ivState2 = (ImageView) findViewById(R.id.iv_state_2);
        ivState3 = (ImageView) findViewById(R.id.iv_state_3);

        tvText1 = (TextView) findViewById(R.id.tv_text_1);
        tvText2 = (TextView) findViewById(R.id.tv_text_2);
        tvText3 = (TextView) findViewById(R.id.tv_text_3);
    }

    /**
     * Each branch only turns selection on; nothing in this method deselects a step.
     */
    public void setState(int state) {

        // Values outside 1 to 4 return without changing anything.
        if (state < 1 || state > 4) {
            return;
        }

        if (1 == state) {
            tvText1.setSelected(true);
            ivState1.setSelected(true);
        } else if (2 == state) {
            tvText1.setSelected(true);
            ivState1.setSelected(true);
            tvText1.setText("已支付");
        } else if (3 == state) {
            tvText1.setText("已支付");
            tvText1.setSelected(true);
            ivState1.setSelected(true);

            tvText2.setSelected(true);
            ivState2.setSelected(true);
            ivProgress1.setSelected(true);
        } else if (4 == state) {
            tvText1.setText("已支付");
            tvText1.setSelected(true);
            ivState1.setSelected(true);

            tvText2.setSelected(true);
            ivState2.setSelected(true);
            ivProgress1.setSelected(true);

            tvText3.setSelected(true);
            ivState3.setSelected(true);
            ivProgress2.setSelected(true);
        }
    }

}
