/*
 * Cycles a list of strings through a TextSwitcher in the same way as AutoScrollTextSwitcher, but
 * builds each child from the item_toutiao layout. A Timer chooses the next string on its own
 * thread and hands it through a Handler to the widget's thread, which switches views. texts,
 * scrollCounter and currentIndex are shared between the two threads. start must follow setTexts,
 * and stop ends the ticking.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dradera.mobile.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环滚动的文字切换控件
 *
 */

public class AutoScrollTextSwitcherV2 extends TextSwitcher {
    Timer timer;
    /**
     * Bound to the constructing thread's looper; the Timer posts each string here so all view
     * changes happen on that thread.
     */
    private Handler handler;
    private List<String> texts;
    private int intervalMillis = 1000;// 滚动的间隔时间，默认为1000毫秒，即1秒
    private int animationDuration = 800;// 执行动画的时间，默认为800毫秒
    private int lineCount = 7;
    private int textColor = Color.parseColor("#FF666666");// 滚动文字的颜色
    /**
     * Resets to 0 on every start(); each tick maps it onto the list with a modulo.
     */
    private int scrollCounter = 0;// 滚动次数
    private int currentIndex = 0;// 当前显示的文字索引

    public AutoScrollTextSwitcherV2(Context context) {
        this(context, null);
    }

    public AutoScrollTextSwitcherV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Switches children first so the animations run, then sets the string on the view
                // now current.
                showNext();
                setCurrentText(msg.obj.toString());
                return false;
            }
        });
    }

    @Override
    public void setOutAnimation(Animation outAnimation) {
        // A null animation becomes a slide upward by the parent's height lasting
        // animationDuration.
        if (outAnimation == null) {
            outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f);
            outAnimation.setDuration(animationDuration);
            super.setOutAnimation(outAnimation);
        }
        super.setOutAnimation(outAnimation);
    }

    public void start() {
        // Any earlier timer is cancelled first so restarting never doubles the ticking.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        scrollCounter = 0;
        currentIndex = 0;
        // Children are created only once; a later start() reuses the existing views.
        if (getChildCount() == 0) {
            this.setFactory(null);
        }
        this.setInAnimation(null);
        this.setOutAnimation(null);
        if (texts != null) {
            // One string is posted once and no timer is created; a null list leaves the switcher
            // empty.
            if (texts.size() <= 1) {
                currentIndex = 0;
                Message msg = Message.obtain();
                msg.obj = texts.get(currentIndex).toString();
                handler.sendMessage(msg);
            } else {
                timer = new Timer("start");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TextView t = (TextView) AutoScrollTextSwitcherV2.this
                                .getCurrentView();
                        if (null != t && null != texts) {
                            // Example: with 2 strings, scrollCounter 0, 1, 2 and 3 gives indices
                            // 0, 1, 0 and 1.
                            currentIndex = scrollCounter % texts.size();

                            Message msg = Message.obtain();
                            msg.obj = texts.get(currentIndex).toString();
                            handler.sendMessage(msg);
                        }
                        // Incremented on every tick, including ticks that found no current view.
                        scrollCounter++;
                    }
                }, 0, intervalMillis);

            }
        }

    }

    public int getCurIndex() {
        return currentIndex;
    }

    @Override
    public void setInAnimation(Animation inAnimation) {
        if (inAnimation == null) {
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_PARENT,
                    0.0f);
            inAnimation.setDuration(animationDuration);
            // The incoming view slides up from one own height below and keeps its final position.
            inAnimation.setFillAfter(true);
            super.setInAnimation(inAnimation);
        }
        super.setInAnimation(inAnimation);
    }

    public AutoScrollTextSwitcherV2 setTexts(List<String> texts) {
        // An empty or null list leaves the earlier list in place; the running timer picks up a new
        // list on its next tick.
        if (texts != null && !texts.isEmpty()) {
            this.texts = texts;
        }
        return this;
    }

    @Override
    public void setFactory(ViewFactory factory) {
        // A non-null factory is not installed; only null installs the item_toutiao factory.
        if (factory == null) {
            super.setFactory(new ViewFactory() {

                @Override
                public View makeView() {
                    // The root of the inflated layout must be a TextView for this cast. Because it
                    // is inflated without a parent, layout attributes on its root element are not
                    // applied.
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_toutiao, null);
                    return textView;
                }
            });
        }
    }

    public AutoScrollTextSwitcherV2 setIntervalMillis(int intervalMillis) {
        // Takes effect only when start() schedules a new timer.
        this.intervalMillis = intervalMillis;
        return this;
    }

    public void stop() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
