/*
 * Supplies ImageView pages for a banner ViewPager. With more than one item it reports
 * Integer.MAX_VALUE pages and maps each position back onto the list with a modulo, so paging seems
 * endless. Each page keeps its item as the view tag, so a listener can read the item from
 * v.getTag(). Each page loads ImgUrl with pd_non as placeholder and error image, and forwards taps
 * to the optional listener.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.response.ChoiceSubjectBean;

import java.util.List;

/**
 * Endless banner pages: one picture (ImgUrl) per item, the item as the page's tag; a tap is passed
 * to the listener with the page view.
 */
public class BannerPagerAdapter<T extends ChoiceSubjectBean> extends PagerAdapter {
    private final Context context;
    private final List<T> items;
    private OnBannerClickListener listener;

    public BannerPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // With 3 items the count is Integer.MAX_VALUE, 1 item gives 1 page with no wrapping, and
        // an empty list gives 0.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 items, position 7 maps to index 1. An empty list never gets here because the
        // count is 0.
        T item = items.get(position % items.size());
        view.setTag(item);
        ImageLoader.getInstance().displayImage(view, item.ImgUrl, R.drawable.pd_non, R.drawable.pd_non);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the page was built still gets
                // the tap.
                if (listener != null) listener.onClickBannerCallBack(v);
            }
        });
        container.addView(view);
        // The view itself is the page's key object, which is what the identity check in
        // isViewFromObject expects.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnBannerClickListener {
        void onClickBannerCallBack(View v);
    }
}
