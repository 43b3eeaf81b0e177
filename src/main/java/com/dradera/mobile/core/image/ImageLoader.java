package com.dradera.mobile.core.image;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's image loader: Universal-Image-Loader with the app's short forms (view first, then the
 * url and the placeholder and failure images).
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader();
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    private static DisplayImageOptions options(int loadingRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /** Shows url in view: loadingRes while it loads, failRes when it is empty or fails. */
    public void display(ImageView view, String url, int loadingRes, int failRes) {
        displayImage(url, view, options(loadingRes, failRes));
    }

    public void displayImage(ImageView view, String url, int loadingRes, int failRes) {
        display(view, url, loadingRes, failRes);
    }

    public void load(ImageView view, String url, int loadingRes, int failRes) {
        display(view, url, loadingRes, failRes);
    }

    public void loadImage(ImageView view, String url, int loadingRes, int failRes) {
        display(view, url, loadingRes, failRes);
    }

    /** Loads url without a view to show it in; the listener gets the bitmap. */
    public void displayImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        loadImage(url, options, listener);
    }

    public void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    /** Loads url for view; an ImageView also shows it, and the listener gets the view. */
    public void loadImage(String url, View view, ImageLoadingListener listener) {
        if (view instanceof ImageView) {
            displayImage(url, (ImageView) view, listener);
        } else {
            loadImage(url, listener);
        }
    }
}
