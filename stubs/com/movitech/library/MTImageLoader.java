// Replacement for the in-house utility library (not served by any registry here): MTImageLoader, a static facade
// that hands image loading on to Universal-Image-Loader (initialised on first use with its default configuration).
// Takes http(s) URLs and local file paths; an int argument after the URL is a corner radius in px, an int
// before a boolean is the placeholder drawable, and the boolean says whether the image is cached.
package com.movitech.library;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MTImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        display(context, imageView, url, options(0, true).build());
    }

    /**
     * Shows a drawable resource, cancelling any load still pending for the view.
     */
    public static void loadImage(Context context, ImageView imageView, int resId) {
        getLoader(context).cancelDisplayTask(imageView);
        imageView.setImageResource(resId);
    }

    public static void loadImage(Context context, ImageView imageView, String url, boolean cache) {
        display(context, imageView, url, options(0, cache).build());
    }

    /**
     * Rounds the corners by radius px; a radius of half the image size or more gives round ends.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int radius) {
        display(context, imageView, url, options(0, true).displayer(new RoundedBitmapDisplayer(radius)).build());
    }

    /**
     * The placeholder is shown while loading, for a null or empty url and when loading fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes, boolean cache) {
        display(context, imageView, url, options(placeholderRes, cache).build());
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes, boolean cache, int radius) {
        display(context, imageView, url,
                options(placeholderRes, cache).displayer(new RoundedBitmapDisplayer(radius)).build());
    }

    /**
     * Loads url cropped to a circle, with placeholderRes shown while loading, for a null url and on
     * failure.
     */
    public static void loadCircle(Context context, String url, int placeholderRes, ImageView imageView) {
        display(context, imageView, url, options(placeholderRes, true).displayer(new CircleBitmapDisplayer()).build());
    }

    private static DisplayImageOptions.Builder options(int placeholderRes, boolean cache) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache);
        if (placeholderRes != 0) {
            builder.showImageOnLoading(placeholderRes)
                    .showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes);
        }
        return builder;
    }

    private static void display(Context context, ImageView imageView, String url, DisplayImageOptions options) {
        getLoader(context).displayImage(toUri(url), imageView, options);
    }

    /**
     * Universal-Image-Loader wants a scheme, so a plain file path becomes a file:// URI.
     */
    private static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
