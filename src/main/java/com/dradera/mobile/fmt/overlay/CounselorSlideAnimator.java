/*
 * Drives a collapsing counselor header overlay from the scroll position. On each scroll callback
 * onScrollChanged computes offset = ty - baseOffset, shows the root only past 2 px, looks up the
 * child views once in bindViews, then moves, scales and fades each child toward its collapsed
 * state as offset goes from 0 to baseOffset / 2. mode decides which of three detail views (service
 * days, info, honor) is shown and collapsed; clicks on bt_talk go to the clickListener given to
 * the constructor, and all touches on the root are consumed.
 */
package com.dradera.mobile.fmt.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.widget.observable.ObservableViewAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CounselorSlideAnimator extends ObservableViewAnimator implements View.OnClickListener, View.OnTouchListener {

    /**
     * Child views are cached on the first bind and never looked up again, so one animator must
     * stay with one root layout; currentView is the latest root, whose height slideTalkButton
     * reads.
     */
    private View iconView, nameLayout, talkButton, serviceDaysView, actionLayout, infoLayout, honorMoreView, currentView;
    private int baseOffset;
    /**
     * 0 shows service days, 1 the info layout, and any value of 2 or more the honor view.
     */
    private int mode = 0;
    public View.OnClickListener clickListener;

    public CounselorSlideAnimator(int baseOffset, View.OnClickListener clickListener) {
        this.baseOffset = baseOffset;
        this.clickListener = clickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true makes the overlay consume every touch so none reach the views beneath it.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onScrollChanged(View root, int ty, int plusOffset) {
        currentView = root;
        int offset = ty - baseOffset;
        // Example with baseOffset 200: ty 202 gives offset 2 and hides the overlay, ty 203 gives 3
        // and shows it.
        root.setVisibility(offset > 2 ? View.VISIBLE : View.GONE);
        root.setOnTouchListener(this);
        bindViews(root);
        serviceDaysView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        honorMoreView.setVisibility(mode >= 2 ? View.VISIBLE : View.GONE);
        if (root.getVisibility() == View.VISIBLE) {
            // Collapse distance is half of baseOffset: with baseOffset 200 the root rises by at
            // most 100 and the mode's detail view collapses within 50.
            int maxSlideOffset = baseOffset / 2;
            ViewHelper.setTranslationY(root, -Math.min(offset, maxSlideOffset));
            slideInFade(nameLayout, offset, plusOffset, maxSlideOffset);
            fadeOut(talkButton, offset, plusOffset, maxSlideOffset);
            scaleAndSlide(iconView, offset, plusOffset, maxSlideOffset);
            slideTalkButton(actionLayout, offset, plusOffset, maxSlideOffset);
            // The talk action is clickable only after the header has fully collapsed.
            actionLayout.setEnabled(offset > maxSlideOffset);
            switch (mode) {
                case 0:
                    slideAndHide(serviceDaysView, offset, plusOffset, maxSlideOffset / 2);
                    break;
                case 1:
                    slideAndHide(infoLayout, offset, plusOffset, maxSlideOffset / 2);
                    break;
                default:
                    slideAndHide(honorMoreView, offset, plusOffset, maxSlideOffset / 2);
                    break;
            }
        }
    }

    private void bindViews(View root) {
        if (talkButton == null) {
            // talkButton is bound to overlay_view_action_layout and actionLayout to bt_talk, so
            // the click listener sits on bt_talk.
            talkButton = root.findViewById(R.id.overlay_view_action_layout);
        }
        if (nameLayout == null) {
            nameLayout = root.findViewById(R.id.counselor_name_layout);
            nameLayout.setVisibility(View.VISIBLE);
        }
        if (iconView == null) {
            iconView = root.findViewById(android.R.id.icon);
        }
        if (actionLayout == null) {
            actionLayout = root.findViewById(R.id.bt_talk);
            actionLayout.setOnClickListener(this);
        }
        if (serviceDaysView == null) {
            serviceDaysView = root.findViewById(R.id.tv_service_days);
        }
        if (infoLayout == null) {
            infoLayout = root.findViewById(R.id.c_info_layout);
        }
        if (honorMoreView == null) {
            honorMoreView = root.findViewById(R.id.llayout_counselor_honor_More);
        }
    }

    private void slideInFade(View target, int offset, int plusOffset, int maxSlideOffset) {
        if (target != null) {
            // The name moves down with offset while fading out; with max 100 and offset 25 it sits
            // 25 px lower at alpha 0.75, and it is transparent past max.
            int slidOffset = Math.min(offset, maxSlideOffset);
            ViewHelper.setTranslationY(target, slidOffset);
            if (offset <= maxSlideOffset) {
                float alpha = 1 - (float) offset * 1f / maxSlideOffset;
                ViewHelper.setAlpha(target, alpha);
            } else {
                ViewHelper.setAlpha(target, 0f);
            }
        }
    }

    private void fadeOut(View target, int offset, int plusOffset, int maxSlideOffset) {
        if (target != null) {
            // Alpha falls linearly to 0 at maxSlideOffset, and the translation follows the raw
            // offset with no cap.
            float alpha = 1 - (float) offset / maxSlideOffset;
            ViewHelper.setAlpha(target, alpha);
            ViewHelper.setTranslationY(target, offset);
        }
    }

    private void scaleAndSlide(View target, int offset, int plusOffset, int maxSlideOffset) {
        if (target != null) {
            if (offset <= maxSlideOffset) {
                float alpha;
                // Scale shrinks from 1 to 0.6 over the collapse: with max 100 and offset 50 the
                // factor is 0.2, scale 0.8 and translation 50 - 0.5 × height, which at offset 100
                // meets the collapsed branch's max - height and 0.6 without a jump.
                float scaleFactor = (float) offset * 1f / maxSlideOffset * 0.4f;
                ViewHelper.setScaleX(target, 1.0f - scaleFactor);
                ViewHelper.setScaleY(target, 1.0f - scaleFactor);
                ViewHelper.setTranslationY(target, (float) (offset) * 1f - scaleFactor / 0.4f * target.getHeight());
                // In mode 1 the icon is hidden at offset 0 and fades in twice as fast, reaching
                // full alpha at half of max; other modes keep it opaque.
                if (mode == 1) {
                    target.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
                    alpha = (float) offset * 2 / maxSlideOffset;
                    ViewHelper.setAlpha(target, alpha > 1 ? 1f : alpha);
                } else {
                    alpha = 1;
                    ViewHelper.setAlpha(target, alpha);
                }
            } else {
                ViewHelper.setTranslationY(target, (float) (maxSlideOffset) * 1f - target.getHeight());
                ViewHelper.setScaleX(target, 0.6f);
                ViewHelper.setScaleY(target, 0.6f);
            }
        }
    }

    private void slideTalkButton(View target, int offset, int plusOffset, int maxSlideOffset) {
        if (target != null) {

            // The button may move at most two-thirds of the gap below it: root height 300, top 200
            // and height 60 leave 40 px, giving about 26.7.
            float slideOffset = (currentView.getHeight() - target.getTop() - target.getHeight()) / 1.5f;

            if (offset <= maxSlideOffset) {
                // Hidden at offset 0, the button fades in linearly to full alpha at max and stays
                // fully shown beyond it.
                int visibility = offset > 0 ? View.VISIBLE : View.GONE;
                target.setVisibility(visibility);
                ViewHelper.setTranslationY(target, Math.min(offset, slideOffset));
                float alpha = (float) offset * 1f / maxSlideOffset;
                ViewHelper.setAlpha(target, alpha);
            } else {
                target.setVisibility(View.VISIBLE);
                ViewHelper.setTranslationY(target, slideOffset);
                ViewHelper.setAlpha(target, 1f);
            }
        }
    }

    private void slideAndHide(View target, int offset, int plusOffset, int maxSlideOffset) {
        if (target != null) {
            if (offset <= maxSlideOffset) {
                target.setVisibility(View.VISIBLE);
                ViewHelper.setTranslationY(target, Math.min(offset, maxSlideOffset));
                // Alpha reaches 0 at two-thirds of the given max: with max 50, offset 20 gives 0.4
                // and offset 40 clamps to 0; past max the view is gone.
                float alpha = 1 - (float) offset * 1.5f / (float) maxSlideOffset;
                if (alpha < 0) {
                    alpha = 0;
                }
                ViewHelper.setAlpha(target, alpha);
            } else {
                target.setVisibility(View.GONE);
                ViewHelper.setTranslationY(target, maxSlideOffset);
                ViewHelper.setAlpha(target, 0f);
            }
        }
    }
}
