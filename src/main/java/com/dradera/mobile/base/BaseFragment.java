/*
 * Base for the app's fragments. onAttach keeps the context and the host BaseActivity. onCreateView
 * inflates getLayoutId(), and onViewCreated injects the @ViewInject fields before calling
 * initTitle. putExtra gathers extras into one pending Intent, which the next start takes and
 * clears. Title helpers go to the fragment's own title view, or to the host's bar when
 * isCopyParentTitle() is true or none was set. The event helpers send events to EventTracker, to
 * MobclickAgent, or to both.
 */
package com.dradera.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.act.ACT_Login;
import com.dradera.mobile.core.AnimResources;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.inject.ViewInjector;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.core.utils.AppUtil;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.widget.DraderaTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of the app's fragments: inflates getLayoutId(), injects the @ViewInject fields, then calls
 * initTitle(). Title calls go to the fragment's own title view (setTitleView) or, when
 * isCopyParentTitle() is true, to the host screen's bar.
 */
public abstract class BaseFragment extends Fragment implements ActivityStarter {

    protected Context mContext;
    /**
     * Stays null when the host is not a BaseActivity; showToast and the progress helpers check for
     * that.
     */
    protected BaseActivity mActivity;
    protected LayoutInflater mInflater;

    private DraderaTitleView titleView;
    /** Extras gathered by putExtra for the next start. */
    private Intent mIntent;

    protected abstract int getLayoutId();

    public abstract void initTitle();

    public abstract boolean isCopyParentTitle();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (context instanceof BaseActivity) mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 gives no view, and the framework then skips onViewCreated, so no
        // injection or initTitle happens.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection comes first so that initTitle can use the injected fields.
        ViewInjector.inject(this, view);
        initTitle();
    }

    public BaseActivity getJumiActivity() {
        return mActivity;
    }

    public Intent getIntent() {
        return getActivity() == null ? null : getActivity().getIntent();
    }

    // ---------------------------------------------------------------- starting screens

    @Override
    public void putExtra(String key, Object obj) {
        // The Intent is created before the null check, so a null key or value is dropped without
        // error.
        if (mIntent == null) mIntent = new Intent();
        if (key == null || obj == null) return;
        // Integer and String are checked before Serializable so they go in as int and String
        // extras; a value of any other type is dropped.
        if (obj instanceof Integer) mIntent.putExtra(key, (Integer) obj);
        else if (obj instanceof String) mIntent.putExtra(key, (String) obj);
        else if (obj instanceof Serializable) mIntent.putExtra(key, (Serializable) obj);
        else if (obj instanceof Parcelable) mIntent.putExtra(key, (Parcelable) obj);
    }

    private Intent takeIntent(Class<? extends Activity> cls) {
        // Clearing mIntent keeps these extras from going into a later start.
        Intent intent = mIntent == null ? new Intent() : mIntent;
        mIntent = null;
        return intent.setClass(getActivity(), cls);
    }

    private void overrideStart(AnimDirection direction) {
        // Only RIGHT_IN and LEFT_IN animate, and the leaving screen uses the none animation; any
        // other direction gives 0 and skips the override.
        int anim = direction == AnimDirection.RIGHT_IN ? AnimResources.AnimRes.from_right_in
                : direction == AnimDirection.LEFT_IN ? AnimResources.AnimRes.from_left_in : 0;
        if (anim != 0 && getActivity() != null) getActivity().overridePendingTransition(anim, AnimResources.AnimRes.none);
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, AnimDirection.NONE);
    }

    @Override
    public void startActivity(Class<? extends Activity> cls, AnimDirection direction) {
        // The transition is set after starting, because a pending transition applies only to a
        // start that has already been requested.
        startActivity(takeIntent(cls));
        overrideStart(direction);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        // The result comes back to this fragment, and no animation is set.
        startActivityForResult(takeIntent(cls), requestCode);
    }

    /** Opens the login screen; the result comes back under ConstantValue.REQUEST_LOGIN_CODE. */
    public void skipLoginView() {
        startActivityForResult(ACT_Login.class, ConstantValue.REQUEST_LOGIN_CODE);
        // Slides the login screen in from the right.
        overrideStart(AnimDirection.RIGHT_IN);
    }

    // ---------------------------------------------------------------- title

    public void setTitleView(DraderaTitleView view) {
        titleView = view;
    }

    private DraderaTitleView title() {
        // Uses the host's bar when the parent title is copied or no own title view was set.
        return isCopyParentTitle() || titleView == null ? mActivity.getTitleView() : titleView;
    }

    private static <V extends View> V click(V view, View.OnClickListener listener) {
        if (listener != null) view.setOnClickListener(listener);
        return view;
    }

    public TextView addMiddleTextView(Object text, View.OnClickListener listener) {
        return click(title().addMiddleText(text), listener);
    }

    public TextView addLeftTextView(Object text, View.OnClickListener listener) {
        return click(title().addLeftText(text), listener);
    }

    public ImageView addRightImageView(int resId, View.OnClickListener listener) {
        return click(title().addRightImage(resId), listener);
    }

    // ---------------------------------------------------------------- host helpers

    public void showToast(String msg) {
        // Without a BaseActivity host it falls back to a plain toast, and it does nothing when
        // detached.
        if (mActivity != null) mActivity.showToast(msg);
        else if (getContext() != null) AppUtil.showToast(getContext(), msg);
    }

    public void toShowProgressMsg() {
        if (mActivity != null) mActivity.toShowProgressMsg();
    }

    public void toCloseProgressMsg() {
        if (mActivity != null) mActivity.toCloseProgressMsg();
    }

    protected void runOnUiThreadSafety(Runnable runnable) {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() != null) AppUtil.runSafelyOnUiThread(getActivity(), runnable);
    }

    // ---------------------------------------------------------------- event tracking

    public void ClickEvent(String event) {
        DraderaAndMobClickEvent(event);
    }

    public void DraderaAndMobClickEvent(String event) {
        // Sends the event to both Umeng and the app's own tracker, the latter without parameters.
        MobclickAgent.onEvent(mContext, event);
        EventTracker.onEvent(mContext, event, null);
    }

    protected void DraderaAndMobClickEvent(String event, HashMap map) {
        DraderaAndMobClickEvents(event, map);
    }

    /**
     * The same event and map go to both trackers.
     */
    protected void DraderaAndMobClickEvents(String event, HashMap map) {
        EventTracker.onEventWithParams(mContext, event, map);
        MobclickAgent.onEvent(mContext, event, map);
    }

    public void DraderaClickEvent(String event) {
        EventTracker.onEvent(mContext, event, null);
    }

    protected void mobClickEvent(String event) {
        MobclickAgent.onEvent(mContext, event);
    }
}
