package com.briroza.crll.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.movitech.library.MTImageLoader;

/**
 * One banner page: an image filling the page, loaded from the page's URL. Callers pass full URLs
 * (image host already prepended); a null URL is their placeholder page before data arrives.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // createView must run before UpdateUI on this holder; imageView is null until then.
        imageView = new ImageView(context);
        // Fills the page while keeping the aspect ratio; the overflow is cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null URL is passed on as is; what shows then is up to MTImageLoader.
        MTImageLoader.loadImage(context, imageView, data);
    }
}
