/*
 * Supplies a bottom-anchored, full-width frame with a title, an OK button and a cancel button for
 * picker dialogs. A subclass provides the body layout through getContentLayoutId and handles OK
 * through onOKClickEvent. Each constructor runs initBase, which inflates the frame and then
 * inserts the subclass body into it. Because this runs inside the superclass constructor,
 * getContentLayoutId is called before the subclass's own field initializers, so it must not rely
 * on them.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

public abstract class GeneBaseDialog<T> extends Down2UpDialog {
    private Context mContext;
    private TextView okTextView, cancelTextView, titleNameTextView;
    /**
     * The base class only stores this listener; delivering a typed result through it is left to
     * the subclass's onOKClickEvent.
     */
    protected OkClickListener<T> mOnOKClickListener;

    public interface OkClickListener<T> {
        void onOkClickListener(T t);
    }

    public void setOnOKClickListener(OkClickListener<T> onOKClickListener) {
        this.mOnOKClickListener = onOKClickListener;
    }


    public GeneBaseDialog(Context context) {
        super(context);
        initBase(context);
    }

    public GeneBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initBase(context);
    }

    protected GeneBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initBase(context);
    }

    void initBase(Context context) {
        mContext = context;
        // The frame layout must be set before initBaseDialogViews looks up its container and
        // buttons.
        setContentView(R.layout.gene_base_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        initBaseDialogViews();

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);

        // Only the width is forced to the screen width; the height stays as the layout and window
        // give it.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.widthPixels;
        dialogWindow.setAttributes(p);

    }

    private void initBaseDialogViews() {
        LinearLayout llContentView = (LinearLayout) findViewById(R.id.llayout_gene_base);
        View contentView = LayoutInflater.from(mContext).inflate(getContentLayoutId(), null);
        // The subclass body fills the container's width and takes its own height.
        llContentView.addView(contentView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        okTextView = (TextView) findViewById(R.id.tv_ok);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        titleNameTextView = (TextView) findViewById(R.id.tv_title_name);

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK does not dismiss on its own, so closing after a confirm is up to the
                // subclass.
                onOKClickEvent(view);
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitleName(CharSequence title) {
        if (titleNameTextView != null) {
            titleNameTextView.setText(title);

        }
    }

    protected abstract int getContentLayoutId();

    protected abstract void onOKClickEvent(View view);
}
