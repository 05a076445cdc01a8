/*
 * Used builder-style: with creates one instance per activity, statusBarDarkFont records the
 * choice, and init applies it to the window. destroy drops the activity reference, so init has to
 * run before it.
 */
package com.ixbenor.yjj.util.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity. Dark icons exist from API 23, so below that the window is
 * left as the theme draws it.
 */
public class ImmersionBar {
    private Activity mActivity;
    private boolean mDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public void statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = mActivity.getWindow();
        // The system ignores the status bar colour while the translucent flag is set, so the flag
        // is cleared. The window then draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dark icons go on a white bar, and light icons on a black one.
        window.setStatusBarColor(mDarkFont ? Color.WHITE : Color.BLACK);
        View decor = window.getDecorView();
        // Other system UI flags already on the decor view are kept. Only the light-status-bar bit
        // is set or cleared.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void destroy() {
        mActivity = null;
    }
}
