/*
 * Passes url and view to the shared ImageLoadManager, which does the loading.
 */
package com.ixbenor.yjj.util;

import android.content.Context;
import android.widget.ImageView;

import com.ixbenor.yjj.manager.ImageLoadManager;

public class PicassoUtils {
    public static void loadImageView(Context context, String url, ImageView iv) {
        ImageLoadManager.getInstance().displayImage(url, iv);
    }
}
