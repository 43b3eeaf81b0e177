/*
 * A TextSwitcher that cycles through a list of strings. setTexts supplies the list; start builds
 * the default views and slide-up animations and schedules a Timer. Each tick posts the next string
 * to a Handler, which switches views on the thread that built the widget. The Timer thread and the
 * Handler share texts, scrollCounter and currentIndex. A single string is shown once with no
 * timer, and stop cancels the timer.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环滚动的文字切换控件
 *
 */

public class AutoScrollTextSwitcher extends TextSwitcher {

    private List<String> texts;

    private int intervalMillis = 1000;// 滚动的间隔时间，默认为1000毫秒，即1秒

    private int animationDuration = 800;// 执行动画的时间，默认为800毫秒

    private int lineCount = 7;

    private int textColor = Color.parseColor("#FF666666");// 滚动文字的颜色

    /**
     * Created in the constructor on the constructing thread's looper, so the Timer's messages are
     * handled there and the Timer thread never touches the views directly.
     */
    private Handler handler;

    Timer timer;

    /**
     * Counts Timer ticks from 0 after each start(); currentIndex is derived from it.
     */
    private int scrollCounter = 0;// 滚动次数

    private int currentIndex = 0;// 当前显示的文字索引

    public AutoScrollTextSwitcher(Context context) {
        this(context, null);
    }

    public AutoScrollTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Switches to the other child view, which runs the in and out animations, then
                // puts the message's string on the view now current.
                showNext();
                setCurrentText(msg.obj.toString());
                return false;
            }
        });
    }

    @Override
    public void setOutAnimation(Animation outAnimation) {
        // A null animation is replaced by one that slides the outgoing view up by the parent's
        // full height over animationDuration; a non-null animation is installed as given.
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
        // Cancels any earlier timer so repeated start() calls never leave two timers ticking.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        scrollCounter = 0;
        currentIndex = 0;
        // The factory is installed only while the switcher has no children, because installing it
        // adds the factory's views to the switcher.
        if (getChildCount() == 0) {
            this.setFactory(null);
        }
        this.setInAnimation(null);
        this.setOutAnimation(null);
        if (texts != null) {
            // A single string is posted once with no timer, so stop() has nothing to cancel in
            // this case. A null list shows nothing.
            if (texts.size() <= 1) {
                currentIndex = 0;
                Message msg = Message.obtain();
                msg.obj = texts.get(currentIndex).toString();
                handler.sendMessage(msg);
            } else {
                timer = new Timer("start");
                // The first tick runs at delay 0, then one runs every intervalMillis; a changed
                // interval takes effect only at the next start().
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TextView t = (TextView) AutoScrollTextSwitcher.this
                                .getCurrentView();
                        if (null != t && null != texts) {
                            // Example: with 3 strings, ticks 0, 1, 2 and 3 pick indices 0, 1, 2
                            // and 0.
                            currentIndex = scrollCounter % texts.size();

                            Message msg = Message.obtain();
                            msg.obj = texts.get(currentIndex).toString();
                            handler.sendMessage(msg);
                        }
                        // The counter advances even on ticks that posted nothing because there was
                        // no current view yet.
                        scrollCounter++;
                    }
                }, 0, intervalMillis);

            }
        }

    }

    /**
     * Returns the index last chosen, which the Timer thread writes.
     */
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
            // setFillAfter keeps the incoming view at its final position after it slides up from
            // one own height below.
            inAnimation.setFillAfter(true);
            super.setInAnimation(inAnimation);
        }
        super.setInAnimation(inAnimation);
    }

    public AutoScrollTextSwitcher setTexts(List<String> texts) {
        // Null or empty lists are ignored and the previous list is kept. A running timer reads the
        // new list on its next tick.
        if (texts != null && !texts.isEmpty()) {
            this.texts = texts;
        }
        return this;
    }

    @Override
    public void setFactory(ViewFactory factory) {
        // Only a null factory is handled: it installs single-line, vertically centred,
        // end-ellipsized 12sp TextViews that fill the switcher. A non-null factory is not
        // installed.
        if (factory == null) {
            super.setFactory(new ViewFactory() {

                @Override
                public View makeView() {
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(textColor);
                    textView.setTextSize(12);
                    textView.setTextColor(Color.parseColor("#444444"));
                    textView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine(true);

                    return textView;
                }
            });
        }
    }

    public AutoScrollTextSwitcher setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public void stop() {
        // Only the periodic ticks stop; the last string shown stays in place, and start() can be
        // called again.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
