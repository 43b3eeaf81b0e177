/*
 * Shows a pop_home_ad dialog whose close icon dismisses it and whose button opens the stored URL
 * in ACT_WebView with an empty title and then dismisses.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.base.BaseActivity;

public class HomeAdDialog extends Dialog {

    private String url = "";

    public HomeAdDialog(BaseActivity activity, String url) {
        super(activity, R.style.simpleDialog);
        initViews(activity);
        // Assigned after initViews, which still works because the button listener reads the url
        // field when clicked, not when it is created.
        this.url=url;
    }

    private void initViews(final BaseActivity activity) {
        View root = View.inflate(activity, R.layout.pop_home_ad, null);
        setContentView(root);
        Button btnKnow = (Button) root.findViewById(R.id.btn_know);
        ImageView iv_close = (ImageView) root.findViewById(R.id.iv_pop_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere(activity,"",url,true);
                dismiss();
            }
        });
     }

}
