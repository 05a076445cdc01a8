/*
 * Wraps a MyBroadcastReceiver behind a smaller listener. Screen on, screen off and unlock are
 * passed through, and home-key presses are dropped. Each observer owns one receiver, so each
 * request and stop pair registers and unregisters it once.
 */
package com.ixbenor.yjj.util;

import android.content.Context;

/**
 * Reports screen on/off and unlock while registered between requestScreenStateUpdate and
 * stopScreenStateUpdate.
 */
public class ScreenObserver {
    private MyBroadcastReceiver mReceiver;

    public ScreenObserver(Context context) {
        mReceiver = new MyBroadcastReceiver(context);
    }

    public void requestScreenStateUpdate(final ScreenStateListener listener) {
        mReceiver.startObserver(new MyBroadcastReceiver.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                listener.onUserPresent();
            }

            @Override
            public void onScreenOn() {
                listener.onScreenOn();
            }

            @Override
            public void onScreenOff() {
                listener.onScreenOff();
            }

            // Home-key presses reach this method but go no further.
            @Override
            public void onHomePressed() {
            }
        });
    }

    public void stopScreenStateUpdate() {
        mReceiver.endObserver();
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
