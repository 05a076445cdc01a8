/*
 * Collects a real name, a card number, a bank name and a card address, makes sure none is blank,
 * and posts them through ApiInterface.bindBank. On success the four values are written into the
 * UserInfo held by UserInfoManager, so later reads of the cached user see the new card without
 * another fetch, and then the screen closes. On failure a toast shows the text from
 * NetWorkUtil.getNetworkErrorTip, and the form stays filled so the user can try again.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.request.BindBankRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.ViewUtil;

/**
 * 功能：绑定银行卡页面，成功后更新本地保存的用户信息
 */
public class BindBankActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * These are the form inputs. Their text is read only when the form is submitted, and bindBank
     * trims each value at that point.
     */
    private EditText edRealName;
    private EditText edBankNo;
    private EditText edBankName;
    private EditText edBankAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank);

        initTopBar("绑定银行卡");
        edRealName = getView(R.id.edRealName);
        edBankNo = getView(R.id.edBankNo);
        edBankName = getView(R.id.edBankName);
        edBankAddr = getView(R.id.edBankAddr);
        // Only btnOK gets this listener, so the default branch in onClick never does any work.
        getView(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // Stops at the first empty field.
                if (ViewUtil.checkEditEmpty(edRealName, "请填写真实姓名")
                        || ViewUtil.checkEditEmpty(edBankNo, "请填写银行卡号")
                        || ViewUtil.checkEditEmpty(edBankName, "请填写开户银行")
                        || ViewUtil.checkEditEmpty(edBankAddr, "请填写开户地址")) {
                    return;
                }
                bindBank();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the trimmed inputs. req is final because the callback reuses these
     * same values to update the cached user info.
     */
    private void bindBank() {
        final BindBankRequest req = new BindBankRequest();
        req.realName = edRealName.getText().toString().trim();
        req.bankNo = edBankNo.getText().toString().trim();
        req.bankName = edBankName.getText().toString().trim();
        req.openCardAddress = edBankAddr.getText().toString().trim();

        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BindBankActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                // Copies into the cached UserInfo, field by field, the values that were submitted
                // rather than anything from the reply string. It then stores the object again with
                // setUserInfo before the toast and finish.
                UserInfo userInfo = UserInfoManager.getUserInfo(BindBankActivity.this);
                userInfo.realName = req.realName;
                userInfo.bankNo = req.bankNo;
                userInfo.bankName = req.bankName;
                userInfo.openCardAddress = req.openCardAddress;
                UserInfoManager.setUserInfo(BindBankActivity.this, userInfo);
                Toast.makeText(BindBankActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        MySubcriber<String> s = new MySubcriber<>(this, callback, true, "提交中");
        ApiInterface.bindBank(req, s);
    }
}
