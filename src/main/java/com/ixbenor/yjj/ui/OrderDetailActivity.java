/*
 * Confirms the purchase of one item: the order arrives as a serializable extra under
 * Constant.KEY_ORDER_INFO, and onCreate fills in its details, then fetches the address list and
 * the user's balance. The delivery address is held in selectAddress, which is set by the first
 * address from the server or by a choice returned from SelectAddressActivity, whichever arrives
 * last. Submitting needs an address; orderEnsure then sends the order and address ids and closes
 * the screen on success.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderIndexInfo;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.UserInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.OrderEnsureRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.Constant;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.PicassoUtils;
import com.ixbenor.yjj.util.T;

import java.util.List;

/**
 * 功能：下单页面
 */
public class OrderDetailActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Request code for SelectAddressActivity, matched in onActivityResult so only that activity's
     * result updates the address.
     */
    public static final int SELECT_ADDRESS = 11;
    private OrderInfoQiang orderInfo;
    private ImageView ivImage;
    /**
     * Null until an address is loaded or chosen; submitting while it is null shows a prompt
     * instead of calling the server.
     */
    private OrderIndexInfo.Addresses selectAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderInfo = (OrderInfoQiang) extras.getSerializable(Constant.KEY_ORDER_INFO);
        }

        initView();
        initListener();

        getAddressList();
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListener() {
        getView(R.id.ivBack).setOnClickListener(this);
        getView(R.id.tvSubmit).setOnClickListener(this);
        getView(R.id.llAddress).setOnClickListener(this);
    }

    private void initView() {
        ivImage = getView(R.id.ivImage);

        setText(R.id.tvOrderNo, orderInfo.orderNo);
        PicassoUtils.loadImageView(this, orderInfo.productPicProduct, ivImage);
        setText(R.id.tvProductTitle, orderInfo.productTitle);
        setText(R.id.tvShopName, orderInfo.shopName);
        // Prices are held in hundredths; the count is fixed at 1, so the total equals the unit
        // price.
        setText(R.id.tvPrice, "￥" + (Double.valueOf(orderInfo.price) / 100));
        setText(R.id.tvCount, "x" + 1);
        setText(R.id.tvTotalPoint, "￥" + (Double.valueOf(orderInfo.price) / 100));
        setText(R.id.tvYongJin, "￥" + Double.valueOf(orderInfo.fanyong) / 100);
        // The amount back is price plus commission, summed before dividing: price 9900 and fanyong
        // 500 give (9900 + 500) / 100 = 104.0.
        setText(R.id.tvWillBack, "￥" + Double.valueOf(orderInfo.fanyong + orderInfo.price) / 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llAddress:
                // Opened for a result so onActivityResult can pick up the chosen address.
                Intent intent = new Intent(this, SelectAddressActivity.class);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.tvSubmit:
                //确认订单
                if (selectAddress == null) {
                    T.showShort("请先选择收货地址");
                    return;
                }
                orderEnsure();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the current address unchanged; on
        // success the address comes from the Constant.KEY_SELECT_ADDRESS extra and is redrawn.
        if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK) {
            selectAddress = (OrderIndexInfo.Addresses) data.getSerializableExtra(Constant.KEY_SELECT_ADDRESS);
            initMyAddress();
        }
    }

    private void orderEnsure() {
        if (selectAddress == null) {
            T.showShort("请选择您的收货地址");
        } else {
            OrderEnsureRequest req = new OrderEnsureRequest();
            // The order id comes from the launch extra and the address id from selectAddress; on
            // success the screen closes, and on error it stays open so the user can retry.
            req.addressId = selectAddress.id;
            req.orderId = orderInfo.id;

            HttpResultCallback<String> callback = new HttpResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(OrderDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(String s) {
                    Toast.makeText(OrderDetailActivity.this, "订单完成", Toast.LENGTH_SHORT).show();
                    finish();
                }
            };
            MySubcriber s = new MySubcriber(OrderDetailActivity.this, callback, true, "提交订单");
            ApiInterface.orderEnsure(req, s);
        }
    }

    /**
     * Fetched only to show the available balance; the result plays no part in the order itself.
     */
    public void loadUserInfo() {
        HttpResultCallback<UserInfo> callback = new HttpResultCallback<UserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(OrderDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // The balance, point, is in hundredths like the prices, so 250000 shows as 2500.0.
                setText(R.id.tvBlance, "当前可用余额：" + (Double.valueOf(userInfo.point) / 100));
            }
        };
        MySubcriber s = new MySubcriber(this, callback, false, "");
        ApiInterface.getUserInfo(new BaseRequest(), s);
    }

    private void initMyAddress() {
        setText(R.id.tvUserName, selectAddress.userName);
        setText(R.id.tvUserPhone, selectAddress.mobile);
        // Province, city, area and detail are joined with no separator between them.
        setText(R.id.tvAdress, selectAddress.province + selectAddress.city + selectAddress.area + selectAddress.detail);
    }

    public void getAddressList() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<List<OrderIndexInfo.Addresses>> callback = new HttpResultCallback<List<OrderIndexInfo.Addresses>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(OrderDetailActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<OrderIndexInfo.Addresses> list) {
                // An empty list leaves selectAddress unset, so the user must pick an address
                // before submitting; otherwise the first entry becomes the default.
                if (list.size() != 0) {
                    selectAddress = list.get(0);
                    initMyAddress();
                }
            }
        };
        MySubcriber s = new MySubcriber(this, callback, true, "");
        ApiInterface.getAddressList(req, s);
    }
}
