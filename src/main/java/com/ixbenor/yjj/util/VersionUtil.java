/*
 * Asks the server whether a newer build exists. It reads the installed versionCode, sends it in a
 * VersionRequest, and posts a VersionUpdateEvent on the default EventBus when the reply's
 * versionCode is higher. Whichever subscriber receives that event shows the dialog. The start,
 * completion and error callbacks do nothing.
 */
package com.ixbenor.yjj.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixbenor.yjj.entity.VersionUpdateEvent;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.UpdateInfo;
import com.ixbenor.yjj.network.request.VersionRequest;

import org.greenrobot.eventbus.EventBus;

public class VersionUtil {
    public static void getVersionInfo(Context context) {
        final VersionRequest req = new VersionRequest();
        try {
            // versionCode is the integer build number, not the display name, so the comparison
            // below is numeric.
            req.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        HttpResultCallback<UpdateInfo> callback = new HttpResultCallback<UpdateInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UpdateInfo info) {
                // An equal or lower code posts nothing, so a reply carrying the installed version
                // shows no dialog.
                if (info.versionCode > req.versionCode)
                    EventBus.getDefault().post(new VersionUpdateEvent(info));
            }
        };
        MySubcriber<UpdateInfo> s = new MySubcriber<>(context, callback, false, "");
        ApiInterface.getVersion(req, s);
    }
}
