/*
 * Shows a sold-out notice in the simpleDialog style. The close icon dismisses it, and touching
 * outside also cancels it. The replacement-product text calls ViewReplacementListener.onReplace,
 * or only logs when no listener is held.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;

public class DialogSoldOut extends Dialog {

    Context context;

    public DialogSoldOut(Context context) {
        super(context, R.style.simpleDialog);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_sold_out, null);
        setContentView(view);


        ImageView mCloseImg = (ImageView) findViewById(R.id.iv_close);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSoldOut.this.dismiss();
            }
        });
        TextView mViewReplaceProductTv = (TextView) findViewById(R.id.tv_view_replace_product);
        mViewReplaceProductTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The replacement click never dismisses the dialog itself; any closing is left to
                // the listener.
                if(mViewReplacementListener == null){
                    Log.i("DialogSoldOut","mViewReplacementListener == null");
                }else{
                    mViewReplacementListener.onReplace();
                }
            }
        });
        // Touching outside the dialog cancels it, in addition to the close icon.
        setCanceledOnTouchOutside(true);
    }

    private ViewReplacementListener mViewReplacementListener;
    public interface ViewReplacementListener{
        void onReplace();

    }


}
