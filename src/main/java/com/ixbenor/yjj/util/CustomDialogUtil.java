/*
 * Creates and shows a CustomDialog in one call, and returns it so the caller can dismiss it later.
 */
package com.ixbenor.yjj.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ixbenor.yjj.ui.widget.CustomDialog;

public class CustomDialogUtil {
    /**
     * Shows a dialog with title, content and one OK button that calls listener.
     */
    public static CustomDialog showTipsDialog(Context context, String title, String content, DialogInterface.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(context, title, content, listener);
        dialog.show();
        return dialog;
    }
}
