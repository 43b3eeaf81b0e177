/*
 * Shows an introduction screen with an open button and a link. The open button does nothing by
 * itself. It forwards each click to the listener given to setOnOpenClickListener, so the host must
 * set one before a tap, or the tap is ignored. The link opens ACT_OrderManager with insure_index
 * set to 0.
 */
package com.dradera.mobile.fmt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_OrderManager;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity;

public class FMT_GuaranteeHelpIntro extends BaseFragment {

    @ViewInject(value = R.id.btn_open_guarantee)
    Button btn_open_guarantee;
    @ViewInject(value = R.id.tv_read_ins)
    TextView tv_read_ins;

    /**
     * Set by the host through setOnOpenClickListener; it may be null.
     */
    View.OnClickListener mOnClickListener;

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_guarantee_help_intro;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is checked at click time, so one set after onActivityCreated still receives
        // clicks.
        btn_open_guarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(v);
            }
        });

        tv_read_ins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putExtra("insure_index", 0);
                startActivity(ACT_OrderManager.class, BaseActivity.AnimDirection.RIGHT_IN);
            }
        });
    }

    public void setOnOpenClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }
}
