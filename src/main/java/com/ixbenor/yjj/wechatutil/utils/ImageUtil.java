/*
 * Sets an ImageView's height from the image's pixel ratio and the screen width, for either
 * full-width images or two per row.
 */
package com.ixbenor.yjj.wechatutil.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbenor.yjj.util.CommonUtil;
import com.ixbenor.yjj.util.ViewUtil;

public class ImageUtil {
    /**
     * Sets the view's height so that it keeps the ivWidth:ivHeight ratio at the full screen width,
     * or, when isMatchScreen is false, at half the width left after a 24 dp gutter.
     */
    public static void setImageParams(Context context, ImageView imageView, int ivWidth, int ivHeight, boolean isMatchScreen) {
        int widthPixels = CommonUtil.getScreenSize(context).widthPixels;
        int imageviewWidth = isMatchScreen ? widthPixels : (widthPixels - ViewUtil.Dip2Px(context, 24)) / 2;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The long cast keeps the product from overflowing int before the division. A 1080-pixel
        // width with a 750 × 500 image gives 720. An ivWidth of 0 throws ArithmeticException.
        layoutParams.height = (int) ((long) imageviewWidth * ivHeight / ivWidth);
        imageView.setLayoutParams(layoutParams);
    }
}
