package com.ixbenor.yjj.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {
    public static void loadImageView(Context context, String url, ImageView iv) {
        if (!TextUtils.isEmpty(url))
            Picasso.with(context).load(url).into(iv);
    }
}
