/*
 * Shows a renewal recommendation: a product name, an optional list of HTML-formatted selling
 * points, a close icon and a button handled by the caller's click listener. initView builds the
 * views and the adapter once, and then updateProduct fills them. updateProduct can be called again
 * to show a different product in the same dialog.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.response.RenewalProduct;
import com.dradera.mobile.widget.AbsListView;

public class RenewalRefereeDialog extends Dialog {

    TextView viewReplaceButton;
    TextView productNameView;
    AbsListView sellPointList;
    CommonAdapter<String> sellPointAdapter;
    Context context;

    public RenewalRefereeDialog(Context context, RenewalProduct product, View.OnClickListener clickListener) {
        super(context, R.style.simpleDialog);
        // Stored before initView because the adapter created there uses this.context.
        this.context = context;
        initView(context, product, clickListener);
    }

    public void initView(Context context, RenewalProduct product, View.OnClickListener clickListener) {

        setContentView(View.inflate(context, R.layout.dialog_renewal_referee, null));

        ImageView closeButtton = (ImageView) findViewById(R.id.iv_close);
        closeButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewReplaceButton = (TextView) findViewById(R.id.tv_view_replace_product);
        productNameView = (TextView) findViewById(R.id.tv_pro_name);
        sellPointList = (AbsListView) findViewById(R.id.list_view_pro_sell_point);
        viewReplaceButton.setOnClickListener(clickListener);

        sellPointAdapter = new CommonAdapter<String>(this.context, R.layout.item_renewal_referee) {
            @Override
            protected void convert(ViewHolder viewHolder, String item) {
                bindSellPoint(viewHolder, item);
            }

            protected void bindSellPoint(ViewHolder viewHolder, String sellPoint) {
                // Each selling point is parsed as HTML, so tags in it render as formatting rather
                // than as text.
                viewHolder.setText(R.id.tv_sell_point, Html.fromHtml(sellPoint));
            }
        };

        sellPointList.setAdapter(sellPointAdapter);

        setCanceledOnTouchOutside(true);

        // Must come after the adapter exists, because updateProduct writes into it.
        updateProduct(product);
    }

    public void updateProduct(RenewalProduct product) {
        // A null product leaves the views as they were.
        if (null != product) {

            // The product is tagged on the button so the caller's click listener can read it back
            // from the clicked view.
            viewReplaceButton.setTag(product);
            productNameView.setText(product.getProductName());

            // An empty or missing label list hides the list instead of showing an empty block.
            if (null != product.labelList && product.labelList.size() > 0) {
                sellPointList.setVisibility(View.VISIBLE);
                sellPointAdapter.set(product.labelList);
            } else {
                sellPointList.setVisibility(View.GONE);
            }
        }
    }
}
