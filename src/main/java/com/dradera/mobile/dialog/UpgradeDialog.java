/*
 * Upgrade prompt dialog with a title, HTML-capable content, a two-button row and a download
 * progress area; touching outside does not close it. Clicks go to the UpgradeActionListener, and
 * the single button reports as a left click. showProgress swaps the content and two-button row for
 * the progress bar and single button and resets the progress to zero. After that, setProgress
 * updates the bar and percentage, and showMessage swaps the progress area back to plain text.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.callback.UpgradeActionListener;

public class UpgradeDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private View divider;
    private View divider2;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView percentView;
    private UpgradeActionListener listener;
    private LinearLayout twoButtonLayout;
    private Button oneButton;

    private boolean downloading = false;

    public UpgradeDialog(Context context) {
        super(context, R.style.simpleDialog);
        initViews(context);
    }

    private void initViews(Context context) {
        View mainView = View.inflate(context, R.layout.dialog_upgrade, null);
        this.setContentView(mainView);
        this.titleView = (TextView) mainView.findViewById(R.id.tv_title);
        this.contentView = (TextView) mainView.findViewById(R.id.tv_content);
        this.divider = mainView.findViewById(R.id.div);
        this.divider2 = mainView.findViewById(R.id.div2);
        // Looked up through the dialog; this works because the content view was set just above.
        this.leftButton = (Button) findViewById(R.id.bt_left);
        this.rightButton = (Button) findViewById(R.id.bt_right);

        this.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        progressLayout = (LinearLayout) mainView.findViewById(R.id.progress_layout);
        // The progress bar uses the platform progress id rather than an app id.
        progressBar = (ProgressBar) mainView.findViewById(android.R.id.progress);
        // With a maximum of 100, the value passed to setProgress reads directly as a percentage.
        progressBar.setMax(100);
        percentView = (TextView) mainView.findViewById(R.id.percent);

        twoButtonLayout = (LinearLayout) mainView.findViewById(R.id.btn_two_layout);
        oneButton = (Button) mainView.findViewById(R.id.bt_only_one);
        // Reports onLeftClick, so the listener cannot tell this button from the left button.
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        this.setCanceledOnTouchOutside(false);
    }

    public void showProgress() {
        downloading = true;
        twoButtonLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        oneButton.setVisibility(View.VISIBLE);

        // Starts each download display at 0% rather than at the last value shown.
        setProgress(0);
    }

    /**
     * For example, 42 fills the bar to 42 of 100 and shows "42%". The platform bar clamps values
     * to 0 through 100, but the text shows the raw number.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        percentView.setText(progress + "%");
    }

    public void setListener(UpgradeActionListener listener) {
        this.listener = listener;
    }

    /**
     * An empty or null string keeps the current content text.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Sets plain text, not HTML. The button row is left as it is, so after showProgress the single
     * button stays visible.
     */
    public void showMessage(String message) {
        progressLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(message);
    }

    /**
     * Overridden so that titles go to the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

}
