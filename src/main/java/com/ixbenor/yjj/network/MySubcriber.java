/*
 * Rx Subscriber that forwards every event to an HttpResultCallback, can show a ProgressDialog for
 * the life of the request, and posts a LoginExpireEvent on EventBus when the server answers with
 * code 2.
 */
package com.ixbenor.yjj.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixbenor.yjj.entity.LoginExpireEvent;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class MySubcriber<T> extends Subscriber<T> {
    private HttpResultCallback<T> callback;
    private ProgressDialog dialog;

    public MySubcriber(HttpResultCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * The dialog is created only when showProgress is set and context is an Activity; otherwise
     * dialog stays null and every dialog step is skipped.
     */
    public MySubcriber(Context context, HttpResultCallback<T> callback, boolean showProgress, String msg) {
        this(callback);
        if (showProgress && context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
        }
    }

    @Override
    public void onStart() {
        // Rx calls onStart on the subscribing thread before the request begins, so subscribing has
        // to happen on the main thread for dialog.show() to work.
        if (dialog != null)
            dialog.show();
        callback.onStart();
    }

    @Override
    public void onCompleted() {
        dismiss();
        callback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // Code 2 is the only code turned into a LoginExpireEvent carrying the server message; the
        // callback still receives the error afterwards.
        if (e instanceof ApiException && ((ApiException) e).getCode() == 2)
            EventBus.getDefault().post(new LoginExpireEvent(((ApiException) e).getMsg()));
        callback.onError(e);
    }

    @Override
    public void onNext(T t) {
        callback.onNext(t);
    }

    /**
     * Skips the call when there is no dialog or it is no longer showing.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
