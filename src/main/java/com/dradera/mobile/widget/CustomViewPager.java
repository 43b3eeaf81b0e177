/*
 * A ViewPager whose page scrolling can be switched off and which settles horizontal swipe
 * conflicts with its parent. Each touch goes first through dispatchTouchEvent. It uses the down
 * position and the current page to decide whether the parent may intercept the gesture, then
 * passes the event on to the normal pager handling.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功 能:自定义ViewPager，可禁止滚动，并处理与父容器的左右滑动冲突
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollable = true;

    public void setIsScroll(boolean scroll){
        scrollable=scroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With scrolling off, every scrollTo call is dropped, so the pages do not move.
        if (scrollable)
            super.scrollTo(x, y);
    }

    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentIndex = this.getCurrentItem();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                //禁止父容器拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                //移动中
                float moveX = ev.getX();
                float moveY = ev.getY();

                //横向滑动时，到达首页或末页再交给父容器处理
                if(Math.abs(moveY - downY) < Math.abs(moveX - downX)){
                    if(currentIndex == 0 && moveX > downX){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else if(currentIndex == (getAdapter().getCount()-1) && moveX < downX){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
