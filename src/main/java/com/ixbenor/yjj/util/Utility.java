/*
 * Puts text on the system clipboard as plain text with no label, replacing what was there before.
 */
package com.ixbenor.yjj.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Utility {
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
