package com.dradera.mobile.core.image;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the app's image loader once, at application start.
 */
public class ImageLoaderHelper {

    private static final ImageLoaderHelper instance = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    public void init(ImageLoaderConfiguration config) {
        ImageLoader.getInstance().init(config);
    }
}
