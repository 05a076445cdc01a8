/*
 * Shows one purchased host's figures, passed as a serializable "zhujiinfo" extra, and offers two
 * actions on it. Each button sends the host's id through its own ApiInterface call under a
 * progress text; success shows a toast and closes the screen, while an error shows the network
 * message and keeps the screen open.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.ZhuJiMyBuyInfo;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.NumberUtils;

/**
 * 功能：主机详情
 */
public class MyZhuJiDetailActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Set only when the launching intent carries extras; both click handlers read its id.
     */
    private ZhuJiMyBuyInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhuji_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            info = (ZhuJiMyBuyInfo) extras.getSerializable("zhujiinfo");
            // Money fields are stored in hundredths and divided by 100 for display, so a dayIncome
            // of 1234 shows as 12.34.
            setText(R.id.tvShouYiToday, "" + Double.valueOf(info.dayIncome) / 100);
            // Expected daily income is bili × 24 × price / 100, rounded to two places by
            // NumberUtils.keepPrecision: bili 0.01 and price 10000 give 0.01 × 24 × 10000 / 100 =
            // 24.0.
            setText(R.id.tvShouYiYuJi, "当日预计收益：" + NumberUtils.keepPrecision(Double.valueOf(info.bili) * 24 * info.price / 100, 2));
            setText(R.id.tvEndTime, "结束时间：" + DateUtil.getTime(info.timeEnd, 0));
            setText(R.id.tvPrice, "价格：" + Double.valueOf(info.price) / 100);

            setText(R.id.tvShouYi, "主机总收益：" + Double.valueOf(info.income) / 100);
            setText(R.id.tvOrderNo, "主机号：" + info.orderNo);
        }

        init();
        initListener();
    }


    private void initListener() {

        getView(R.id.tvZhuanRang).setOnClickListener(this);
        getView(R.id.tvJiHuo).setOnClickListener(this);

    }

    private void init() {
        initTopBar("主机详情");
    }

    @Override
    public void onClick(View v) {
        // The id comes from the info received at launch; nothing on this screen changes it.
        switch (v.getId()) {
            case R.id.tvJiHuo:
                //激活
                zhujiJihuo(info.id);
                break;
            case R.id.tvZhuanRang:
                //转让
                zhujiZhuanrang(info.id);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the id in a ZhuJiMobanInfoRequest to ApiInterface.zhujiZhuanrang; the response string
     * is not read, only its arrival counts as success.
     */
    private void zhujiZhuanrang(int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        req.id = id;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MyZhuJiDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String o) {
                Toast.makeText(MyZhuJiDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        MySubcriber s = new MySubcriber(this, callback, true, "提交中");
        ApiInterface.zhujiZhuanrang(req, s);
    }

    /**
     * Same request shape as zhujiZhuanrang but sent to ApiInterface.zhujiJihuo, with its own
     * progress and success texts.
     */
    private void zhujiJihuo(int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        req.id = id;
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MyZhuJiDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String o) {
                Toast.makeText(MyZhuJiDetailActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        MySubcriber s = new MySubcriber(this, callback, true, "激活中");
        ApiInterface.zhujiJihuo(req, s);
    }
}
