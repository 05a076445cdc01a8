/*
 * Shows a short toast on the application context, so no activity is needed.
 */
package com.ixbenor.yjj.util;

import android.widget.Toast;

import com.ixbenor.yjj.app.PcddApp;

public class T {
    public static void showShort(String msg) {
        Toast.makeText(PcddApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
