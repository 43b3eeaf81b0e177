/*
 * An abstract dialog frame with a title bar, a content area, and a bottom bar that holds either
 * two side-by-side buttons or one full-width button. The constructor inflates the frame and wires
 * all three buttons to one shared click handler. It then inflates the subclass layout into a
 * ViewStub and hands the result to onContentInflated. The title and button setters return the
 * dialog so calls can be chained, and each button setter clears the listener of the other mode.
 * Touches outside the window do not close it.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;

/**
 * 功能描述:Base Dialog (包含标题,......)
 */
public abstract class HzBaseDialog extends Dialog {

    private Context context;

    //顶部标题布局
    private LinearLayout titleLayout;
    //顶部标题文字控件
    private TextView titleView;

    //底部按钮布局
    private LinearLayout twoButtonLayout;
    //底部左侧按钮
    private Button leftButton;
    //底部右侧按钮
    private Button rightButton;
    //底部独占一栏按钮
    private Button onlyButton;

    private OnButtonClickListener buttonListener;
    private OnSingleButtonClickListener onlyButtonListener;

    /**
     * Routes each click by view id. The single button goes to onlyButtonListener; any other id
     * goes to buttonListener, with LEFT for bt_left and RIGHT otherwise. If no listener is set for
     * the tapped mode, the click just dismisses; if one is set, that listener must dismiss the
     * dialog itself.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bt_only_one) {
                if (onlyButtonListener != null) {
                    onlyButtonListener.onClick(HzBaseDialog.this);
                } else {
                    dismiss();
                }
            } else {
                if (buttonListener != null) {
                    buttonListener.onClick(HzBaseDialog.this, id == R.id.bt_left ? ButtonSide.LEFT : ButtonSide.RIGHT);
                } else {
                    dismiss();
                }
            }
        }
    };

    /**
     * 设置ContentLayout
     *
     * @return 资源id
     */
    protected abstract int getContentLayoutId();

    /**
     * inflate文件回调,用于获取界面上的控件
     */
    protected abstract void onContentInflated(View view);


    public HzBaseDialog(Context context) {
        super(context, R.style.simpleDialog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        //设置布局
        View view = View.inflate(context, R.layout.dialog_base, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);
        onlyButton = (Button) view.findViewById(R.id.bt_only_one);
        twoButtonLayout = (LinearLayout) view.findViewById(R.id.btn_two_layout);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        leftButton.setOnClickListener(buttonClickListener);
        rightButton.setOnClickListener(buttonClickListener);
        onlyButton.setOnClickListener(buttonClickListener);

        ViewStub stub = (ViewStub) view.findViewById(R.id.view_stub);

        try {
            // This runs inside the constructor, so subclass fields still hold their defaults when
            // getContentLayoutId and onContentInflated are called. An exception from
            // getContentLayoutId is swallowed, and inflation goes ahead with the stub's existing
            // layout resource.
            stub.setLayoutResource(getContentLayoutId());
        } catch (Exception e) {
        }
        View contentView = stub.inflate();
        onContentInflated(contentView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置顶部标题栏是否可见
     */
    public HzBaseDialog setTitleLayoutVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置标题
     */
    public HzBaseDialog setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        // A null, empty or whitespace-only title hides the whole title bar. For example, "  "
        // hides it, while " Unlock " shows it.
        setTitleLayoutVisible(title != null && !TextUtils.isEmpty(title.toString().trim()));
        return this;
    }

    /**
     * 设置底部独占按钮
     *
     * @param text     文本
     * @param listener 回调 如果为空,将会直接关闭Dialog
     */
    public HzBaseDialog setOnlyButton(CharSequence text, OnSingleButtonClickListener listener) {
        // Uses the font_black colour for the single button's text.
        return setOnlyButtonWithColor(text, context.getResources().getColor(R.color.font_black), listener);
    }

    /**
     * 设置底部独占按钮
     * @param text 文本
     * @param buttonTextColor 文本颜色
     * @param listener 点击事件回调
     */
    public HzBaseDialog setOnlyButtonWithColor(CharSequence text,int buttonTextColor, OnSingleButtonClickListener listener) {
        // Clearing buttonListener means only the single-button listener can fire afterwards.
        // setTwoButtonsWithColor clears it the other way, so the last setter called decides the
        // mode.
        onlyButtonListener = listener;
        buttonListener = null;
        onlyButton.setText(text);
        onlyButton.setTextColor(buttonTextColor);
        setButtonMode(false);
        return this;
    }

    /**
     * 设置底部的左右按钮
     *
     * @param leftText  左侧文本
     * @param rightText 右侧文本
     * @param listener  回调 如果为空,将会直接关闭Dialog
     */
    public HzBaseDialog setTwoButtons(CharSequence leftText, CharSequence rightText, OnButtonClickListener listener) {
        Resources res = context.getResources();
        return setTwoButtonsWithColor(leftText, res.getColor(R.color.font_black),
                rightText, res.getColor(R.color.app_blue_new), listener);
    }

    /**
     * 设置底部的左右按钮
     * @param leftText 左侧文本
     * @param leftButtonTextColor 左侧文本颜色
     * @param rightText 右侧文本
     * @param rightButtonTextColor 右侧文本颜色
     * @param listener 点击事件回调
     */
    public HzBaseDialog setTwoButtonsWithColor(CharSequence leftText, int leftButtonTextColor,
                                               CharSequence rightText,int rightButtonTextColor,
                                               OnButtonClickListener listener) {
        onlyButtonListener=null;
        buttonListener = listener;
        leftButton.setText(leftText);
        leftButton.setTextColor(leftButtonTextColor);

        rightButton.setText(rightText);
        rightButton.setTextColor(rightButtonTextColor);

        setButtonMode(true);
        return this;
    }

    /**
     * 设置底部按钮模式
     * 包含两个模式:一栏两列
     *
     * @param twoButtonFlag true为左右两个按钮,false为独占一栏按钮
     */
    private void setButtonMode(boolean twoButtonFlag) {
        // Exactly one of the two bottom bars is visible at a time.
        twoButtonLayout.setVisibility(twoButtonFlag ? View.VISIBLE : View.GONE);
        onlyButton.setVisibility(twoButtonFlag ? View.GONE : View.VISIBLE);
    }

    /**
     * 底部左右两个按钮点击枚举
     */
    public static enum ButtonSide {
        LEFT(),
        RIGHT()
    }

    /**
     * 底部左侧和右侧按钮点击回调
     */
    public static interface OnButtonClickListener {
        void onClick(HzBaseDialog dialog, ButtonSide side);
    }

    /**
     * 底部独占一栏按钮点击回调
     */
    public static interface OnSingleButtonClickListener {
        void onClick(HzBaseDialog dialog);
    }
}
