/*
 * Confirms an offline recharge set up by the previous step. It receives the receiving account as a
 * serializable RechargeAccountInfo under "data", the payer's name, and the amount as typed, and
 * shows all three. On submit it sends a RechargeOfflineRequest through
 * ApiInterface.rechargeOffline. Success shows a toast and closes the screen; failure shows the
 * network error tip.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.RechargeAccountInfo;
import com.ixbenor.yjj.network.request.RechargeOfflineRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.NetWorkUtil;

/**
 * 功能：充值第二步，显示收款账户和金额，提交线下充值
 */
public class RechargeSecondActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * This is the receiving account. Its id becomes accountId, and its fields fill the labels on
     * screen.
     */
    private RechargeAccountInfo info;
    /**
     * This name comes from the extra and is sent with the request. It is separate from
     * info.realName, which is only displayed as the receiver.
     */
    private String realName;
    /**
     * Kept as the typed text. It is shown unchanged and parsed only at submit time.
     */
    private String point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_second);

        initTopBar("充值");
        info = (RechargeAccountInfo) getIntent().getSerializableExtra("data");
        realName = getIntent().getStringExtra("realName");
        point = getIntent().getStringExtra("point");

        setText(R.id.tvBankName, "收款银行：" + info.bankName);
        setText(R.id.tvAccount, "收款账号：" + info.account);
        setText(R.id.tvRealName, "收款人：" + info.realName);
        setText(R.id.tvOpenAddress, "开户地址：" + info.openCardAddress);
        setText(R.id.tvPoint, "充值金额：" + point);
        getView(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                rechargeOffline();
                break;
            default:
                break;
        }
    }

    /**
     * Sends info.id, the extra's realName and the amount in hundredths. Math.round absorbs binary
     * rounding: "0.29" × 100 is 28.999999999999996 as a double, which rounds to 29 rather than
     * truncating to 28.
     */
    private void rechargeOffline() {
        RechargeOfflineRequest req = new RechargeOfflineRequest();
        req.accountId = info.id;
        req.realName = realName;
        // The amount travels in hundredths, so "100.5" is sent as 10050.
        req.point = Math.round(Double.valueOf(point) * 100);

        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(RechargeSecondActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Toast.makeText(RechargeSecondActivity.this, "提交成功，等待客服确认", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        MySubcriber<String> s = new MySubcriber<>(this, callback, true, "提交中");
        ApiInterface.rechargeOffline(req, s);
    }
}
