/*
 * Carousel page holder: createView builds one center-cropped ImageView, and UpdateUI loads the
 * page's URL into that same view through ImageLoadManager.
 */
package com.ixbenor.yjj.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ixbenor.yjj.manager.ImageLoadManager;

/**
 * One carousel page: an image loaded from its URL.
 */
public class BannerImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // The view is kept in a field because UpdateUI writes into it, so createView must have run
        // first for this holder.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        // A null or empty URL leaves the image unchanged.
        ImageLoadManager.getInstance().displayImage(url, imageView);
    }
}
