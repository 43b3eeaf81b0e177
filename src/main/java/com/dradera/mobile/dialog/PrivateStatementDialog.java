/*
 * Shows the privacy statement that must be answered before going on. The dialog is not cancelable,
 * and its two buttons only call the listener's cancle or sure methods without closing anything
 * themselves. The statement text carries a tappable span. Tapping it opens the in-app link screen
 * through the owning BaseActivity, with the policy title and page address passed as extras.
 */
package com.dradera.mobile.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_MyAboutHZLink;
import com.dradera.mobile.base.BaseActivity;

public class PrivateStatementDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;
    private TextView contentView;
    PrivateStatementListener listener;
    private BaseActivity activity;

    /**
     * The listener is assigned after initView, which works because the button handlers read the
     * field only when clicked. setCancelable(false) keeps back presses and outside touches from
     * closing the dialog.
     */
    public PrivateStatementDialog(BaseActivity context, PrivateStatementListener listener) {
        super(context, R.style.simpleDialog);
        activity = context;
        initView(context);
        setCancelable(false);
        this.listener = listener;
    }

    public void initView(Context context) {

        View v = View.inflate(context, R.layout.dialog_private_statement, null);
        this.setContentView(v);

        leftButton = (Button) v.findViewById(R.id.bt_left);
        rightButton = (Button) v.findViewById(R.id.bt_right);
        contentView = (TextView) v.findViewById(R.id.tv_content);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != listener) {
                    listener.cancle();
                }

            }

        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.sure();
                }

            }
        });
        setupPrivacyText();
    }

    private void setupPrivacyText() {
        SpannableString spa = new SpannableString("我们非常重视您的隐私保护和个人信息保护，在使用示例平台（含App、微信小程序）请认真阅读《示例隐私政策声明》的全部内容，我们将在声明说明的范围内收集使用共享您的个人信息。如果您点击同意并使用，我们将会按照声明要求使用并保护您的个人信息，如果您不同意声明内容，请您立即停止使用示例APP服务。");
        // Offsets 44 to 54, end exclusive, cover the ten characters 《示例隐私政策声明》 including both
        // brackets. They are hard-coded, so any edit to the sentence before or inside that title
        // must move them.
        spa.setSpan(new ClickableSpan() {

                        /**
                         * Performs the click action associated with this span.
                         */
                        @Override
                        public void onClick(View widget) {
                            // The title comes from a string resource and the page address is a
                            // fixed literal; both are set on the activity before startActivity is
                            // called.
                            activity.putExtra("intent_title", activity.getString(R.string.hzyszcsm));
                            activity.putExtra("intent_data", "https://m.insure.example/about/privacy.html");
                            activity.startActivity(ACT_MyAboutHZLink.class, BaseActivity.AnimDirection.RIGHT_IN);

                        }

                        /**
                         * Makes the text without underline.
                         */
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }

                    }, 44, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Uses the same offsets as the clickable span, so the colored range and the tappable range
        // match.
        spa.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.home_title_color)), 44, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without the LinkMovementMethod set next, the TextView would not route taps to the
        // ClickableSpan.
        contentView.setText(spa);
        // 使链接可点击
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * cancle and sure are the only two outcomes, and each implementation has to close the dialog
     * itself.
     */
    public interface PrivateStatementListener {
        public void sure();

        public void cancle();
    }
}
