/*
 * Shows a sold-out notice for a product, with its name, up to four HTML selling points and three
 * actions. Each action reports to the callback with a flag: 0 for the confirm button, 1 for the
 * second button and 2 for the detail link. None of these actions closes the dialog; only the close
 * icon does. The confirm button is hidden unless the dialog is built with fromPrice true.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.bean.detail.ReplacePlanDetail;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝已下架 弹出框
 */
public class SoldOutDialog extends Dialog {

    /**
     * The constructor overwrites this before initView reads it, so the true default never affects
     * the layout.
     */
    private boolean showConfirmButton = true;
    private View confirmButton;

    public interface SoldOutCallback {
        void onClickViewReplacementCallBack(int flag);
    }

    private SoldOutCallback callback;
    private AbsListView sellPointList;
    CommonAdapter<String> sellPointAdapter;
    Context context;

    public SoldOutDialog(Context context, ReplacePlanDetail product, boolean fromPrice) {
        super(context, R.style.simpleDialog);
        this.context = context;
        // Set before initView, which reads it to decide whether the confirm button is shown.
        this.showConfirmButton = fromPrice;
        initView(context, product);
    }

    public void initView(Context context, ReplacePlanDetail product) {

        setContentView(View.inflate(context, R.layout.dialog_sold_out_v2, null));

        sellPointList = (AbsListView) findViewById(R.id.list_view_pro_sell_point);

        ImageView closeButtton = (ImageView) findViewById(R.id.iv_close);
        closeButtton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton = findViewById(android.R.id.button1);
        // Hidden with GONE, but its listener is still attached below.
        if (!showConfirmButton) {
            confirmButton.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallback may follow construction; with
                // none set, these clicks do nothing.
                if (null != callback) {
                    callback.onClickViewReplacementCallBack(0);
                }
            }
        });
        findViewById(android.R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onClickViewReplacementCallBack(1);
                }
            }
        });
        findViewById(R.id.show_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.onClickViewReplacementCallBack(2);
                }
            }
        });

        TextView proName = (TextView) findViewById(R.id.tv_pro_name);
        // product must not be null, since its name and labels are read directly.
        proName.setText(product.productName);

        sellPointAdapter = new CommonAdapter<String>(this.context, R.layout.item_renewal_referee_v2) {
            @Override
            protected void convert(ViewHolder viewHolder, String item) {
                bindSellPoint(viewHolder, item);
            }

            protected void bindSellPoint(ViewHolder viewHolder, String sellPoint) {
                viewHolder.setText(R.id.tv_sell_point, Html.fromHtml(sellPoint));
            }
        };
        // Copies at most the first four labels: with six labels the loop adds four, then breaks
        // when the size reaches 4.
        if (null != product.labelList) {
            List<String> list = new ArrayList<>();
            for (String l : product.labelList) {
                if (list.size() == 4) {
                    break;
                }
                list.add(l);
            }
            sellPointAdapter.addAll(list);
        }
        // Visibility follows the full label list, so any non-empty list shows the list view.
        sellPointList.setVisibility(product.labelList != null && !product.labelList.isEmpty() ? View.VISIBLE : View.GONE);

        sellPointList.setAdapter(sellPointAdapter);

        setCanceledOnTouchOutside(true);

    }

    public void setCallback(SoldOutCallback callback) {

        this.callback = callback;
    }

}
