/*
 * A broadcast receiver that registers itself on its context for four system actions. It forwards
 * each broadcast to the single listener given to startObserver. The home key is recognised only
 * through the close-system-dialogs broadcast when its "reason" extra is "homekey".
 */
package com.ixbenor.yjj.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on/off, unlock and the home key while registered between startObserver and
 * endObserver.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * The same context both registers and unregisters the receiver, so both calls must go through
     * this one.
     */
    private Context mContext;
    /**
     * Set just before registration in startObserver, so broadcasts that arrive through that
     * registration find it non-null.
     */
    private ScreenStateListener mListener;

    public MyBroadcastReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mListener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mListener.onUserPresent();
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && "homekey".equals(intent.getStringExtra("reason"))) {
            // This branch is reached only for the home-key reason. Other reasons for closing
            // system dialogs fall through and are ignored.
            mListener.onHomePressed();
        }
    }

    public void startObserver(ScreenStateListener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Screen on and off broadcasts are delivered only to receivers registered in code, so
        // registration has to happen here at run time.
        mContext.registerReceiver(this, filter);
    }

    public void endObserver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so call this once for each startObserver.
        mContext.unregisterReceiver(this);
    }

    public interface ScreenStateListener {
        void onUserPresent();

        void onScreenOn();

        void onScreenOff();

        void onHomePressed();
    }
}
