/*
 * Shows the signed-in user's bank details from UserInfoManager in read-only fields, masking the
 * name and card number, and sends the OK button to BindBankActivity to change the card.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.ui.base.BaseTopActivity;

/**
 * 功能：我的银行卡页面
 */
public class MyBankActivity extends BaseTopActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);

        initView();
    }

    private void initView() {
        initTopBar("我的银行卡");

        UserInfo userInfo = UserInfoManager.getUserInfo(this);

        // Keeps only the first character of the real name and replaces every later one with '*',
        // so a three-character name becomes its first character followed by "**".
        if (!TextUtils.isEmpty(userInfo.realName)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int index = 0; index < userInfo.realName.length(); index++) {
                char c = userInfo.realName.charAt(index);
                if (index == 0) {
                    stringBuffer.append(c);
                } else {
                    stringBuffer.append("*");
                }
            }
            setText(R.id.edRealName, stringBuffer.toString());
        }
        if (!TextUtils.isEmpty(userInfo.bankNo)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int index = 0; index < userInfo.bankNo.length(); index++) {
                char c = userInfo.bankNo.charAt(index);
                // Keeps the first two and last two characters and masks the rest: a 16-digit
                // number shows positions 0, 1, 14 and 15 with 12 stars between; a number of four
                // or fewer characters is shown unmasked.
                if (index > 1 && index < userInfo.bankNo.length() - 2) {
                    stringBuffer.append("*");
                } else {
                    stringBuffer.append(c);
                }
            }
            setText(R.id.edBankNo, stringBuffer.toString());
        }
        // Bank name and opening address are shown as stored, with no emptiness check.
        setText(R.id.edBankName, userInfo.bankName);
        setText(R.id.edBankAddr, userInfo.openCardAddress);

        getView(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOK:
                //修改卡号
                startActivity(new Intent(this, BindBankActivity.class));
                break;
            default:
                break;
        }
    }
}
