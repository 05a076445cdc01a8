/*
 * Signs a user in with an account and password through ApiInterface.login. The button handler
 * checks that both fields are filled, then login builds a LoginRequest and a callback. A returned
 * UserInfo is stored through UserInfoManager before the screen closes. A failure only shows the
 * network error tip, so the user can retry straight away.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbenor.yjj.MainActivity;
import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.request.LoginRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.NetWorkUtil;

/**
 * 功能：登录页面
 */
public class LoginActivity extends BaseTopActivity implements View.OnClickListener {

    private EditText edAccount;
    private EditText edPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initTopBar("登录");
        edAccount = getView(R.id.edAccount);
        edPassword = getView(R.id.edPassword);
        getView(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // The account is trimmed but the password is taken exactly as typed, so spaces
                // around a password count as characters. A password made only of spaces passes the
                // emptiness check.
                String account = edAccount.getText().toString().trim();
                String password = edPassword.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(account, password);
                break;
            default:
                break;
        }
    }

    /**
     * Reached only after both fields are found non-empty.
     */
    private void login(String account, String password) {
        LoginRequest req = new LoginRequest();
        req.account = account;
        req.password = password;

        HttpResultCallback<UserInfo> callback = new HttpResultCallback<UserInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LoginActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInfo user) {
                // The user is saved before anything else in this method, ahead of the toast, the
                // optional MainActivity start and finish.
                UserInfoManager.setUserInfo(LoginActivity.this, user);
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Opened alone (SecurityUtils.offToLogon clears the task), sign-in leads back into the app.
                if (isTaskRoot()) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                // When other screens are below this one, finish alone returns to the screen that
                // opened login.
                finish();
            }
        };
        MySubcriber<UserInfo> s = new MySubcriber<>(this, callback, true, "登录中");
        ApiInterface.login(req, s);
    }
}
