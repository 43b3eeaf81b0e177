/*
 * Wraps one row view and caches the children found in it by id, so each findViewById happens once
 * per row. The inflating constructor tags the row with its holder. get reads that tag to reuse the
 * holder when the layout matches. The setters look a child up through getView, change it and
 * return this so calls can be chained.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradera.mobile.core.image.ImageLoader;

/**
 * One list row: its view and a cache of the children looked up in it.
 */
public class ViewHolder {

    /**
     * The cache maps a view id to the child found for it, and holds null for an id the row does
     * not contain.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;
    /**
     * get compares this against the layout wanted before it reuses a holder.
     */
    public int layoutId;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again on a recycled row.
        mConvertView.setTag(this);
    }

    /** Wraps an existing row view (e.g. a RecyclerView item). */
    public ViewHolder(View convertView) {
        // This form does not tag the view and leaves layoutId and mPosition at 0, so setPosition
        // must set the position.
        mConvertView = convertView;
    }

    /** Reuses convertView's holder when it was made for the same layout. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutId == layoutId) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
        // The recycled convertView is not used here. A fresh row is inflated from layoutId.
        return new ViewHolder(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A child missing from the row is cached as null, so the row is searched again on each
        // call for that id.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View findViewById(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // With false the child is set to GONE rather than INVISIBLE, so it gives up its space in
        // the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        // This uses the loader's default display options, with no placeholder or failure image.
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url, int loadingRes, int failRes) {
        // loadingRes shows while the image loads, and failRes shows when the url is empty or the
        // load fails.
        ImageLoader.getInstance().display((ImageView) getView(viewId), url, loadingRes, failRes);
        return this;
    }

    /**
     * This does the same as the four-argument setImageUrl.
     */
    public ViewHolder setImageByUrl(int viewId, String url, int loadingRes, int failRes) {
        return setImageUrl(viewId, url, loadingRes, failRes);
    }

    /**
     * This does the same as the two-argument setImageUrl.
     */
    public ViewHolder loadImage(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * The child must implement Checkable, as a CheckBox does.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }
}
