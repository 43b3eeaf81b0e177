/*
 * Inflates a title layout into itself and exposes its left, middle and right LinearLayout
 * containers, which callers fill with text and icons. Every constructor runs initViews, so
 * spacing, the inflater and the container fields are set before any other method can be called.
 * The create methods inflate a single view that is not yet attached; the add methods then pad it
 * with spacing, size it and append it to a container. The background setters act on the inflated
 * root view, not on this outer layout.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.core.utils.AppUtil;

/**
 * Title bar with left, middle and right containers.
 */
public class MineTitleView extends RelativeLayout {

	/**
	 * Pixel size of the space_16_px dimension, used as the padding on every added text and icon.
	 */
	private int spacing;
	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout rootView;
	private LinearLayout leftLayout;
	private LinearLayout middleLayout;
	private LinearLayout rightLayout;

	public MineTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public MineTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MineTitleView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {

		this.context = context;
		spacing = this.context.getResources().getDimensionPixelSize(R.dimen.space_16_px);
		inflater = LayoutInflater.from(this.context);

		// Inflated with a null parent, so the layout's own root layout parameters are dropped; the
		// MATCH_PARENT parameters passed to addView size it instead.
		rootView = (RelativeLayout) inflater.inflate(R.layout.mine_title_view, null);
		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// findChildView searches rootView, so these lookups only work after the inflation above.
		leftLayout = (LinearLayout) findChildView(R.id.llayout_left);
		middleLayout = (LinearLayout) findChildView(R.id.llayout_middle);
		rightLayout = (LinearLayout) findChildView(R.id.llayout_right);
	}

	public void setTitleBackgroundColor(int color) {
		rootView.setBackgroundColor(color);
	}

	public void setTitleBackground(int resourceId) {
		rootView.setBackgroundResource(resourceId);
	}

	/**
	 * findChildView
	 * 
	 * @param resourceId
	 * @return View
	 */
	public View findChildView(int resourceId) {
		return rootView.findViewById(resourceId);
	}

	/**
	 * createIconView
	 * 
	 * @param image
	 * @param isMine
	 * @return ImageView
	 */
	public ImageView createIconView(int image, boolean isMine) {
		// Mine icons and plain icons come from two different inflated layouts; the resource is
		// applied the same way to both.
		ImageView imageView = null;

		if (isMine) {
			imageView = (ImageView) inflater.inflate(R.layout.title_mine_imageview, null);
		} else {
			imageView = (ImageView) inflater.inflate(R.layout.title_imageview, null);
		}
		imageView.setImageResource(image);

		return imageView;
	}

	/**
	 * createTextView
	 * 
	 * @param text
	 * @return TextView
	 */
	public TextView createTextView(Object text) {
		TextView textView = (TextView) inflater.inflate(R.layout.title_mine_textview, null);

		if (text instanceof CharSequence) {
			textView.setText((CharSequence) text);
		} else if (text instanceof String) {
			textView.setText((String) text);
		} else if (text instanceof Integer) {
			textView.setText((Integer) text);
		}
		return textView;
	}

	/**
	 * add Text to leftLayout
	 * 
	 * @param text
	 * @return TextView
	 */
	public TextView addLeftText(Object text) {
		TextView textView = createTextView(text);
		// Only the left side is padded, which separates the text from the bar's left edge.
		textView.setPadding(spacing, 0, 0, 0);
		leftLayout.addView(textView);
		return textView;
	}

	/**
	 * add Image to right Layout
	 * 
	 * @param image
	 * @return ImageView
	 */
	public ImageView addRightIcon(int image, boolean isMine) {
		ImageView imageView = createIconView(image, isMine);
		imageView.setPadding(0, 0, spacing, 0);
		LinearLayout.LayoutParams params = null;
		// Mine icons get a fixed 30dp square; other icons wrap their width and fill the
		// container's height.
		if (isMine) {
			params = new LinearLayout.LayoutParams(AppUtil.dpToPx(context, 30.0F), AppUtil.dpToPx(context, 30.0F));
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		rightLayout.addView(imageView, params);
		return imageView;
	}

	/**
	 * addLeftImage
	 * 
	 * @param image
	 * @param isMine
	 * @return ImageView
	 */
	public ImageView addLeftIcon(int image, boolean isMine) {
		ImageView imageView = createIconView(image, isMine);
		// Left icons are padded on both sides, while right icons are padded only on the right.
		imageView.setPadding(spacing, 0, spacing, 0);
		LinearLayout.LayoutParams params = null;
		if (isMine) {
			params = new LinearLayout.LayoutParams(AppUtil.dpToPx(context, 30.0F), AppUtil.dpToPx(context, 30.0F));
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		leftLayout.addView(imageView, params);
		return imageView;
	}

}
