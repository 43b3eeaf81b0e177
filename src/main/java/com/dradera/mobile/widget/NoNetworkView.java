/*
 * Shows a layout for the no-network state and forwards taps on its reload button to one registered
 * listener. Each constructor inflates the layout through initView. setCurrentListener can be
 * called at any time afterwards, because the click handler reads the listener field only when the
 * button is tapped.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradera.mobile.R;

/**
 * 显示没有网络的情况
 */
public class NoNetworkView extends LinearLayout {

    private ReloadListener reloadListener;
    private Button reloadButton;

    public NoNetworkView(Context context) {
        super(context);
        initView(context);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        Log.i("NoNetworkView", "construct");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views directly to this LinearLayout, so
        // the findViewById call below can reach the button.
        inflater.inflate(R.layout.no_network_view, this);
        // 初始化监听
        reloadButton = (Button) findViewById(R.id.bt_reload_again);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_reload_again:
                        // With no listener set, a tap is only logged and otherwise ignored.
                        if (reloadListener == null) {
                            Log.i("NoNetworkView", "mButtonListener == null");
                        } else {
                            Log.i("NoNetworkView", "mButtonListener.onClickButtonCallBack()");
                            reloadListener.onReloadClick();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置当前状态监听
     *
     * @param reloadListener
     */
    public void setCurrentListener(ReloadListener reloadListener) {
        // Replaces any earlier listener; passing null turns reload taps back into log-only events.
        this.reloadListener = reloadListener;
    }

    public interface ReloadListener {
        /**
         * 重新加载按钮点击状态监听
         */
        void onReloadClick();
    }

}
