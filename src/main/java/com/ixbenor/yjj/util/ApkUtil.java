/*
 * Shows the new-version dialog for an UpdateInfo in a forced or an optional form. Both forms share
 * one builder for the title and message, and one helper that hands info.url to the system as a
 * VIEW intent when the update button is pressed.
 */
package com.ixbenor.yjj.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixbenor.yjj.network.bean.UpdateInfo;

public class ApkUtil {
    // 强制更新：不能关闭，确定后对话框仍保留
    public static void showUpdateDialogAuto(final Activity activity, final UpdateInfo info) {
        // The positive button gets a null listener here. Its real handler is attached after
        // show(), because AlertDialog creates its buttons only when the dialog is shown.
        AlertDialog dialog = builder(activity, info).setCancelable(false).setPositiveButton("立即更新", null).create();
        dialog.show();
        // A View listener set directly on the button replaces the builder's click handling, which
        // would otherwise dismiss the dialog. The link opens and the non-cancelable dialog stays
        // up.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(activity, info);
            }
        });
    }

    public static void showUpdateDialogOpt(final Activity activity, final UpdateInfo info) {
        builder(activity, info).setCancelable(true).setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(activity, info);
                    }
                }).show();
    }

    private static AlertDialog.Builder builder(Activity activity, UpdateInfo info) {
        // The title is the prefix followed by versionName, and the message is info.content as
        // sent.
        return new AlertDialog.Builder(activity).setTitle("发现新版本 " + info.versionName).setMessage(info.content);
    }

    private static void openUrl(Activity activity, UpdateInfo info) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
    }
}
