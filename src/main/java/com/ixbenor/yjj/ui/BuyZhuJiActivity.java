/*
 * Shows an optional template description and buys a template by id. The display fields come only
 * from the serializable "info" extra, while the purchase uses only the int "id" extra, so the buy
 * button still works when info is null and the details stay blank. A tap on btnBuy sends
 * ApiInterface.buyZhuJi. Success shows a toast and closes the screen; failure shows the network
 * error tip and leaves the screen open.
 */
package com.ixbenor.yjj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.TransferZhuJiInfo;
import com.ixbenor.yjj.network.request.BuyZhuJiRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.NumberUtils;
import com.ixbenor.yjj.util.PicassoUtils;

/**
 * 功能：购买主机页面。"info" 是要展示的模板，"id" 是购买请求带的模板 id。
 */
public class BuyZhuJiActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Taken from the "id" extra. Bundle.getInt returns 0 when the extra is missing, and buyZhuJi
     * sends that 0 unchanged.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_zhuji);

        initTopBar("购买主机");
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        TransferZhuJiInfo info = (TransferZhuJiInfo) bundle.getSerializable("info");
        // ZhuJiMoBanInfoActivity passes null when tapped before its details arrive.
        if (info != null) {
            PicassoUtils.loadImageView(this, info.imgPic, (ImageView) getView(R.id.ivImage));
            setText(R.id.tvName, info.title);
            // price is stored in hundredths, so a price of 129900 shows as "价格：1299.0".
            setText(R.id.tvPrice, "价格：" + info.price / 100.0);
            // Computes bili × 24 × price / 100. With bili 0.002 and price 50000 that is 0.002 × 24
            // × 50000 / 100 = 24.0, which is then passed to keepPrecision with 2.
            setText(R.id.tvShouYi, "日预收益：" + NumberUtils.keepPrecision(info.bili * 24.0 * info.price / 100.0, 2));
            setText(R.id.tvQiXian, "周期：" + DateUtil.getDayHour(info.periodTotal));
            setText(R.id.tvCPU, info.mechineDesc);
        }
        getView(R.id.btnBuy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuy:
                buyZhuJi();
                break;
            default:
                break;
        }
    }

    private void buyZhuJi() {
        // The request carries only the id and nothing from info.
        BuyZhuJiRequest req = new BuyZhuJiRequest();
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
                Toast.makeText(BuyZhuJiActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Toast.makeText(BuyZhuJiActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        MySubcriber<String> s = new MySubcriber<>(this, callback, true, "购买中");
        ApiInterface.buyZhuJi(req, s);
    }
}
