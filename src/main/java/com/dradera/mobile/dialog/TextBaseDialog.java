/*
 * Shows a bottom-anchored text panel with a title, content and a close icon, sized to the full
 * screen width and 70% of its height. It extends Down2UpDialog and, in init, sets the layout,
 * window gravity and size right after the superclass constructor.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradera.mobile.R;

public class TextBaseDialog extends Down2UpDialog {

    TextView titleView;
    TextView leftTitleView;
    TextView contentView;
    Context context;

    public TextBaseDialog(Context context) {
        super(context);

        init(context);
    }

    void init(Context context) {
        this.context = context;
        setContentView(R.layout.text_base_dialog);
        this.getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();

        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        // The product is truncated to an int: on a 1920-pixel-high display this gives 1344 pixels.
        params.height = (int) (dm.heightPixels * 0.7);
        window.setAttributes(params);
    }

    void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftTitleView = (TextView) findViewById(R.id.tv_left_title);

        // Only the close icon is wired here; the title and content come from the setters below.
        findViewById(R.id.iv_close_dialog).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both setters need init to have run, which the constructor ensures.
     */
    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }
}
