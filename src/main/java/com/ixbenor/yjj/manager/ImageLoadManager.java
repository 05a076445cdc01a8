/*
 * Lazily created singleton that loads an image URL into an ImageView with Picasso.
 */
package com.ixbenor.yjj.manager;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoadManager {
    private static ImageLoadManager instance;

    public static synchronized ImageLoadManager getInstance() {
        if (instance == null)
            instance = new ImageLoadManager();
        return instance;
    }

    public void displayImage(String url, ImageView iv) {
        // Null or empty URLs are skipped, leaving whatever the view already shows.
        if (!TextUtils.isEmpty(url))
            Picasso.with(iv.getContext()).load(url).into(iv);
    }
}
