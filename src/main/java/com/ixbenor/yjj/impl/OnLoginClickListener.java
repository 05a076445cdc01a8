/*
 * Wraps another click listener with a login check that reads the stored token.
 */
package com.ixbenor.yjj.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.ui.LoginActivity;

/**
 * Passes the click on to the delegate when logged in; otherwise opens the login screen instead.
 */
public class OnLoginClickListener implements View.OnClickListener {
    private Context context;
    private View.OnClickListener delegate;

    public OnLoginClickListener(Context context, View.OnClickListener delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Logged in here means UserInfoManager holds a non-empty token, whether or not the server
        // still accepts it.
        if (UserInfoManager.isLogin(context)) {
            delegate.onClick(v);
        } else {
            // The delegate is not called on this path, so after logging in the user has to click
            // again.
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
