/*
 * Abstract base for the app's screens. onCreate builds an action-bar title widget, inflates the
 * subclass layout from getLayoutId, runs ViewInjector and then the subclass init hook. Launch
 * helpers share one lazily built Intent and a re-entry flag that onResume and onActivityResult
 * clear. Slide animations are picked through AnimDirection and kept in startAnimId and
 * finishAnimId until changed. Progress dialogs, reused toasts, a no-data overlay, swipe-to-finish
 * and paired analytics calls in onResume and onPause all sit on the same activity.
 */
package com.dradera.mobile.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradera.mobile.core.AnimResources;
import com.dradera.mobile.core.inject.ViewInjector;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.core.widget.DradeRaProgressDialog;
import com.dradera.mobile.core.widget.TitleBarWidget;
import com.dradera.mobile.statistics.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {

    protected TitleBarWidget titleLayout;
    protected LayoutInflater mInflater = null;
    protected Context mContext;
    LinearLayout containtView;//内容页
    /**
     * Off by default; setSlide2Finish turns on the swipe check in dispatchTouchEvent.
     */
    private boolean mSlideFinish = false;//是否支持左右滑动finish
    private int mDownX = 0;//滑动以后手势按下时的手势位置
    /**
     * Zero means no custom transition; a set id stays in force for every later finish or launch
     * until another direction call replaces it.
     */
    private int finishAnimId = 0;
    private int startAnimId = 0;
    /**
     * Set by each launch helper and cleared only in onResume and onActivityResult, so a second
     * launch request before then is ignored.
     */
    boolean isStartActivity = false;
    /**
     * Guards both the onResume and onPause analytics calls; closeUmeng should run before the first
     * onResume so start and end calls stay paired.
     */
    private boolean isNeedUmeng = true;
    private boolean isProgressDialogCancelable = true;
    /**
     * Attached only to progress dialogs built after it is set; a dialog already showing keeps its
     * old listener.
     */
    BackPressedListener mBackPressListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields are filled before initTitle and inflation because both read mContext or
        // mInflater.
        mContext = this;
        mInflater = LayoutInflater.from(this);
        // The title widget is created before the content view so subclasses can use titleLayout in
        // init; it stays null when the theme has no support action bar.
        initTitle();

        // A subclass returning 0 gets no content view here and must set one itself.
        if (getLayoutId() != 0) {
            contentView = mInflater.inflate(getLayoutId(), null);
            setContentView(contentView);
        }
        // Injection runs after setContentView so the inflated views already exist, and init runs
        // last so subclass setup sees injected fields.
        ViewInjector.inject(this);
        init();
    }
    public void initTitle() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            titleLayout = new TitleBarWidget(mContext);
            ab.setCustomView(titleLayout);
        }
    }
    public void closeUmeng() {this.isNeedUmeng = false;}
    public void setSlide2Finish(boolean slideFinish) {
        this.mSlideFinish = slideFinish;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event goes to the view tree first and its result is returned unchanged, so the swipe
        // check never swallows touches.
        boolean result = super.dispatchTouchEvent(ev);
        if (mSlideFinish) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    //获得当前窗体的尺寸
                    Window window = getWindow();
                    DisplayMetrics outDisplay = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay().getMetrics(outDisplay);
                    //设置窗体的滑动阀值
                    if (Math.abs(ev.getRawX() - mDownX) > outDisplay.widthPixels / 3) {
                        finish();
                    }
                    break;
            }
        }
        return result;
    }

    public void setStartActivityWithHorAnim(boolean startAnim) {
    }

    public void startFromRightInAnim() {
        startAnimId = AnimResources.AnimRes.from_right_in;
    }

    public void startFromLeftInAnim() {
        startAnimId = AnimResources.AnimRes.from_left_in;
    }

    public void finishFromRightOutAnim() {
        finishAnimId = AnimResources.AnimRes.from_right_out;
    }

    public void finishFromLeftOutAnim() {
        finishAnimId = AnimResources.AnimRes.from_left_out;
    }

    @Override
    public void onBackPressed() {
        // Plain back presses default to the right-out exit animation.
        onBackPressed(AnimDirection.RIGHT_OUT);
    }

    public void onBackPressed(AnimDirection direction) {
        onBackPressed(direction, true);
    }

    /**
     * With isNeedSuper false only the exit animation is chosen and the activity stays open,
     * leaving the actual finish to the caller.
     */
    public void onBackPressed(AnimDirection direction, boolean isNeedSuper) {
        switch (direction) {
            case LEFT_OUT:
                finishFromLeftOutAnim();
                break;
            case RIGHT_OUT:
                finishFromRightOutAnim();
                break;
            // NONE and the two IN directions clear the exit animation.
            default:
                finishAnimId = 0;
                break;
        }
        if (isNeedSuper)
            super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        if (finishAnimId != 0) {
            // Called right after super.finish so the chosen exit animation replaces the default
            // transition; the entering screen gets the none animation.
            overridePendingTransition(AnimResources.AnimRes.none, finishAnimId);
        }
    }

    public void finish(AnimDirection direction) {
        switch (direction) {
            case LEFT_OUT:
                finishFromLeftOutAnim();
                break;
            case RIGHT_OUT:
                finishFromRightOutAnim();
                break;
            default:
                finishAnimId = 0;
                break;
        }
        finish();
    }

    public void startActivity(Class<? extends Activity> cls, AnimDirection direction) {

        switch (direction) {
            case LEFT_IN:
                startFromLeftInAnim();
                break;
            case RIGHT_IN:
                startFromRightInAnim();
                break;
            // NONE and the OUT directions clear the start animation so no slide is applied.
            default:
                startAnimId = 0;
                break;
        }

        startActivity(cls);
    }

    /**
     * 开启一个Activity
     *
     * @param cls 需开启的activity的类
     */
    public void startActivity(Class<? extends Activity> cls) {
        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            startActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared Intent is dropped so the next launch starts from an empty Intent instead of
        // one carrying earlier extras.
        mIntent = null;
        isStartActivity = false;
    }

    /**
     * 开启一个Activity
     *
     * @param cls 需开启的activity的类
     */
    public void startActivity(String key, Object obj,
                              Class<? extends Activity> cls) {
        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            putExtra(key, obj);
            startActivity();
        }
    }

    Intent mIntent;

    /**
     * Reuses the pending Intent when one exists; a null class leaves the current target unchanged,
     * which putExtra relies on.
     */
    public void initIntent(Class<? extends Activity> cls) {
        if (mIntent == null)
            mIntent = new Intent();

        if (cls != null) {
            mIntent.setClass(mContext, cls);
        }
    }

    public void putExtra(String key, Object obj) {
        initIntent(null);
        // Null keys or values are skipped, as is any object matching none of the branches;
        // otherwise the first matching type branch decides which putExtra overload is used.
        if (mIntent != null && key != null && obj != null) {
            if (obj instanceof Integer) {
                mIntent.putExtra(key, (Integer) obj);
            } else if (obj instanceof String) {
                mIntent.putExtra(key, (String) obj);
            } else if (obj instanceof Serializable) {
                mIntent.putExtra(key, (Serializable) obj);
            } else if (obj instanceof Boolean) {
                mIntent.putExtra(key, (Boolean) obj);
            } else if (obj instanceof Long) {
                mIntent.putExtra(key, (Long) obj);
            } else if (obj instanceof Double) {
                mIntent.putExtra(key, (Double) obj);
            } else if (obj instanceof Parcelable) {
                mIntent.putExtra(key, (Parcelable) obj);
            }
        }
    }

    /**
     * Shared tail of the startActivity helpers; the transition is applied right after the launch
     * so it affects that launch.
     */
    private void startActivity() {
        if (mIntent != null) {
            startActivity(mIntent);
        }
        if (startAnimId != 0) {
            overridePendingTransition(startAnimId, AnimResources.AnimRes.none);
        }
    }

    public void startActivityForResult(String key, Object val,
                                       Class<? extends Activity> cls, int requestCode, AnimDirection direction) {
        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            putExtra(key, val);
            startActivityForResult(requestCode, direction);
        }
    }

    public void startActivityForResult(Class<? extends Activity> cls, int requestCode,
                                       AnimDirection direction) {
        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            startActivityForResult(requestCode, direction);
        }

    }

    /**
     * 开启一个Activity并返回结果
     */
    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {

        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            startActivityForResult(requestCode);
        }
    }

    /**
     * Shared tail of the result-launch overloads without a direction; it uses whatever startAnimId
     * is currently stored.
     */
    private void startActivityForResult(int requestCode) {
        if (mIntent != null) {
            startActivityForResult(mIntent, requestCode);
        }
        if (startAnimId != 0) {
            overridePendingTransition(startAnimId, AnimResources.AnimRes.none);
        }
    }

    /**
     * Unlike the overload above, the direction here overwrites startAnimId after the launch and
     * before the transition is applied.
     */
    private void startActivityForResult( int requestCode, AnimDirection direction   ){
        if(mIntent != null) {
            startActivityForResult(mIntent, requestCode);
        }

        switch (direction){
            case LEFT_IN:
                startFromLeftInAnim();
                break;
            case RIGHT_IN:
                startFromRightInAnim();
                break;
            default:
                startAnimId = 0;
                break;
        }

        if(startAnimId != 0){
            overridePendingTransition(startAnimId, AnimResources.AnimRes.none);
        }
    }

    Toast mSToast = null;

    /**
     * One short toast is created and then reused, so quick repeated calls replace the shown text
     * rather than queueing new toasts.
     */
    public void showToastShort(String toast) {

        if (mSToast == null) {
            mSToast = Toast.makeText(this, toast, Toast.LENGTH_SHORT);
        }
        mSToast.setText(toast);
        mSToast.show();
    }

    public void showToastShort(int resId) {
        if (mSToast == null) {
            mSToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        }
        mSToast.setText(resId);
        mSToast.show();
    }

    Toast mLToast = null;

    public void showToastLong(String toast) {

        if (mLToast == null) {
            mLToast = Toast.makeText(this, toast, Toast.LENGTH_LONG);
        }
        mLToast.setText(toast);
        mLToast.show();
    }

    /**
     * The int overload shows a long toast, while the String overload below shows a short one.
     */
    public void showToast(int toast) {

        showToastLong(getResources().getString(toast));

    }

    public void showToast(String toast) {

        // Null or empty text is ignored.
        if (!TextUtils.isEmpty(toast)) {
            showToastShort(toast);
        }

    }

    public Toast mCenterToast;

    public void showToastInCenter(int resId) {
        showToastInCenter(getResources().getString(resId));
    }

    public void showToastInCenter(String msg) {
        if (mCenterToast == null) {
            mCenterToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            // Gravity is set only when the toast is first created; later calls just change the
            // text.
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mCenterToast.setText(msg);
        mCenterToast.show();
    }

    /**
     * A return of 0 means no layout is inflated in onCreate.
     */
    protected abstract int getLayoutId();

    protected Activity getActivity() {
        return this;
    }

    protected void runOnUiThreadSafety(Runnable runnable) {
        AppUtil.runSafelyOnUiThread(getActivity(),
                runnable);
    }

    public void toCloseProgressMsg() {
        // Dismissal is posted through AppUtil so callers off the UI thread can use it.
        runOnUiThreadSafety(new Runnable() {
            public void run() {
                closeProgressDialog();
            }
        });
    }

    protected Dialog progressDialog;

    /**
     * A new DradeRaProgressDialog is built on each call, taking its cancelable flag from
     * setProgressDialogCancelable.
     */
    protected Dialog getProgressDialog(String msg) {
        DradeRaProgressDialog dialog = new DradeRaProgressDialog(getActivity());
        if (mBackPressListener != null)
            dialog.setOnBackPressedListener(mBackPressListener);
        dialog.setMessageText(msg);
        dialog.setCancelable(this.isProgressDialogCancelable);
        return dialog;
    }

    public boolean isDialogShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }

    private void closeProgressDialog() {
        AppUtil.dismissDialog(progressDialog);
    }

    public void toShowProgressMsg(final String msg) {
        runOnUiThreadSafety(new Runnable() {
            public void run() {
                // A dialog already showing gets only its message updated, so repeated calls do not
                // stack dialogs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog instanceof ProgressDialog) {
                        ProgressDialog dialog = (ProgressDialog) progressDialog;

                        dialog.setMessage(msg);
                    } else {
                        // Other dialog types are updated through a public setMessage(String) found
                        // by reflection; if none exists the exception is printed and the old text
                        // stays.
                        try {
                            progressDialog.getClass()
                                    .getMethod("setMessage",String.class)
                                    .invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A dismissed or missing dialog is replaced by a fresh one, and the old
                    // reference is dropped.
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                }

            }
        });

    }

    public void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so repeated calls on one bitmap are harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public abstract void init();

    @Override
    protected void onPause() {
        super.onPause();
        if (isNeedUmeng) {
            MobclickAgent.onPause(this);
            EventTracker.onPageEnd(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any Intent left from a launch that never happened, together with the re-entry
        // flag below.
        mIntent = null;
        if (isNeedUmeng) {
            MobclickAgent.onResume(this);
            EventTracker.onPageStart(this);
        }
        isStartActivity = false;
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed before super.onDestroy while the activity window still
        // exists.
        closeProgressDialog();
        super.onDestroy();
    }

    protected void mobClickEvent(String event) {
        MobclickAgent.onEvent(mContext, event);
    }

    /**
     * Sends the same event id and parameter map to both EventTracker and MobclickAgent.
     */
    protected void DraderaAndMobClickEvents(String orderpayeventID, HashMap tagMap) {
        EventTracker.onEventWithParams(mContext, orderpayeventID, tagMap);
        MobclickAgent.onEvent(mContext, orderpayeventID, tagMap);
    }

    public void DraderaAndMobClickEvent(String place) {
        MobclickAgent.onEvent(mContext, place);
        // The in-house tracker receives no parameters for this event.
        EventTracker.onEvent(mContext, place, null);
    }

    public void setOnBackPressedListener(BackPressedListener listener) {
        mBackPressListener = listener;
    }

    View contentView;

    public void setProgressDialogCancelable(boolean flag) {
        this.isProgressDialogCancelable = flag;
        // Applies to the dialog already built as well as to later ones from getProgressDialog.
        if (progressDialog != null)
            progressDialog.setCancelable(this.isProgressDialogCancelable);
    }

    public enum AnimDirection {
        NONE, RIGHT_IN, LEFT_IN, LEFT_OUT, RIGHT_OUT
    }

    public interface BackPressedListener {
        public void onBackPressedListener();
    }

    View noDataView = null;

    public boolean hasNoDataView() {
        if (noDataView != null) {
            return true;
        }
        return false;
    }

    /**
     * 无数据时的页面
     */
    public void showNoData(View view) {
        // Only the first non-null view is added, placed over the content with addContentView;
        // later calls ignore their argument and just make that first view visible again.
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            if (view != null) {
                noDataView = view;
                addContentView(noDataView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 无数据时的页面
     */
    public void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    public void setProgressCloseVisible(boolean flag){
        // Assumes progressDialog is a DradeRaProgressDialog. Any other Dialog here throws
        // ClassCastException.
        if(progressDialog != null)
            ((DradeRaProgressDialog)progressDialog).setCloseVisible(flag);
    }
}
