/*
 * Adapts the image picker library's ImageLoader interface to the MTImageLoader helper.
 */
package com.briroza.crll.common.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.movitech.library.MTImageLoader;

public class MTImageLoder implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The requested width and height are not passed on; only the activity, view and path reach
        // the loader.
        MTImageLoader.loadImage(activity, imageView, path, false);
    }

    @Override
    public void clearMemoryCache() {

    }
}
