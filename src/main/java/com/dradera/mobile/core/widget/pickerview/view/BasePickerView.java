/*
 * Builds a picker overlay inside an Activity's content view and animates it out when dismissed.
 * The constructor runs initViews, then initAnimations, then initEvents, so a subclass overriding
 * these hooks already has the context set, and initEvents runs after the views and animations
 * exist. initViews inflates a full-screen root and pins the content container to the bottom at
 * full width and wrapped height. dismiss plays the exit animation on the container, then removes
 * the root from the content view and notifies the dismiss listener.
 */
package com.dradera.mobile.core.widget.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dradera.mobile.core.AnimResources;
import com.dradera.mobile.core.widget.pickerview.listener.OnPickerDismissListener;

public class BasePickerView {
    private Context context;
    // marker boolean
    private boolean dismissing;
    // anim var
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height keeps the container on the
     * lower edge of the full-screen root, sized by its own content.
     */
    private final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    // the activity's content view
    private ViewGroup contentRoot;
    // the inflated picker root
    private ViewGroup pickerRoot;
    protected ViewGroup contentContainer;
    // gravity default is bottom
    private int gravity = Gravity.BOTTOM;
    private OnPickerDismissListener dismissListener;

    /**
     * touch listener, on action down
     * it will call dismiss
     */
    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial down event triggers dismiss; returning false leaves the event
            // unconsumed, so other handlers still receive it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    public BasePickerView(Context context){
        this.context=context;
        initViews();
        initAnimations();
        initEvents();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws ClassCastException;
        // android.R.id.content is the frame that holds the Activity's own layout.
        contentRoot = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflating against the parent with attachToRoot false gives parent-aware layout
        // parameters without adding the view yet; the next line then replaces them so the root
        // fills its parent.
        pickerRoot = (ViewGroup) inflater.inflate(AnimResources.layout.layout_basepickerview, contentRoot, false);
        pickerRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) pickerRoot.findViewById(AnimResources.id.content_container);
        contentContainer.setLayoutParams(contentLayoutParams);
    }

    protected void initAnimations() {
        enterAnimation = loadEnterAnimation();
        exitAnimation = loadExitAnimation();
    }

    protected void initEvents() {

    }

    public void dismiss() {

        // Repeated calls while the exit animation runs return here, so each dismissal removes the
        // view and notifies the listener once.
        if (dismissing) {
            return;
        }
        // dismiss animation
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the removal until after the animation callback returns, instead
                // of changing the view tree while it is still dispatching that callback.
                contentRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        contentRoot.removeView(pickerRoot);
                        // The flag is cleared only after removal, so a new dismiss can start only
                        // once the previous one has finished.
                        dismissing = false;
                        if (null != dismissListener)
                            dismissListener.onDismiss(BasePickerView.this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(exitAnimation);
        // Set after starting the animation; the guard at the top reads it on the next call.
        dismissing = true;
    }


    public Animation loadEnterAnimation() {
        int res = AnimResources.AnimRes.from_down_in;
        return AnimationUtils.loadAnimation(context, res);
    }
    
    public Animation loadExitAnimation() {
        int res = AnimResources.AnimRes.from_up_out;
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * Finds a view inside the content container.
     */
    public View findViewById2(int idResource) {
        // Searches only below the content container, not the whole picker root or the Activity's
        // views.
        return contentContainer.findViewById(idResource);
    }

}
