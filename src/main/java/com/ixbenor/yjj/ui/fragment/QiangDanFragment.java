/*
 * Runs an automatic order-taking screen. On each resume it loads summary figures and delivery
 * addresses, and after the start button's request succeeds it polls for an order every two seconds
 * until one arrives, then opens the order detail screen with it. Control moves from the start tap
 * to startOrder, then startOrderDelayed, then orderInfo; each failed poll queues the next one and
 * a successful poll ends the loop. Two shared flags steer it: stopQiang ends the loop and
 * isStarting blocks a new poll while one is still awaiting its answer. The stop button and onPause
 * both reset the screen and tell the server to end.
 */
package com.ixbenor.yjj.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiException;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderIndexInfo;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.ui.OrderDetailActivity;
import com.ixbenor.yjj.ui.RechargeFirstActivity;
import com.ixbenor.yjj.ui.adapter.ShouDanPagerAdapter;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.util.Constant;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.NumberUtils;
import com.ixbenor.yjj.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抢单界面
 */
public class QiangDanFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ShouDanPagerAdapter adapter;

    private Button btnOrderStart;
    private Button btnOrderEnd;

    private LinearLayout llQiangDanList;
    private RelativeLayout llRelativeLayout;
    /**
     * Its drawable is started as an Animatable while the grabbing overlay shows, so it must be an
     * animatable drawable or showLoading's cast fails.
     */
    private ImageView ivIng;

    /**
     * Built once on the first balance error and then reused, so its title stays the text of that
     * first message.
     */
    private AlertDialog blanceDialog;

    /**
     * 收货地址，跳转订单详情界面时使用
     */
    private List<OrderIndexInfo.Addresses> addresses = new ArrayList<>();
    public static final int START_ORDER_CODE = 11;
    //请求完成或出错后 isStarting 设置为false

    private boolean isStarting = false;
    /**
     * Ends the polling loop. orderInfo returns at once while this is true, so a poll already
     * queued by startOrderDelayed does nothing. Set on stop and on pause; cleared when the start
     * button is tapped, so a stop or pause that comes before the start answer wins.
     */
    private boolean stopQiang = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qiangdan;
    }

    @Override
    protected void init(View rootView) {
        // initView must run first, because it looks up the two buttons and the animated image that
        // onPause, the click handler and the poll callbacks use.
        initView();
        tabLayout = getView(R.id.tabLayoutShouDan);
        viewPager = getView(R.id.viewPagerShouDan);
        llQiangDanList = getView(R.id.llQiangDanList);
        llRelativeLayout = getView(R.id.llRelativeLayout);
        initViewPager();
    }

    private void initViewPager() {
        adapter = new ShouDanPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summary is fetched on every resume, so figures and addresses are fresh each time the
        // screen returns; its answer also wires the buttons.
        getOrderIndex();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopQiang is set here directly because performClick runs the stop branch only when a
        // click listener is attached, which happens only after the first summary answer; the two
        // lines below hide the tip and overlay for that same case.
        stopQiang = true;
        btnOrderEnd.performClick();
        getView(R.id.tvTip).setVisibility(View.GONE);
        showLoading(false);
    }

    private void initView() {
        btnOrderStart = getView(R.id.btnOrderStart);
        btnOrderEnd = getView(R.id.btnOrderEnd);
        ivIng = getView(R.id.ivIng);
        initRefreshView();
    }

    private void initRefreshView() {
    }

    private void initListener(){
        getView(R.id.btnOrderStart).setOnClickListener(this);
        btnOrderEnd.setOnClickListener(this);
        // The overlay consumes every touch that reaches it, so while it shows, taps do not pass
        // through to views behind it.
        getView(R.id.llLoading).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }
    /**
     * Loads the summary figures and address list; a failure only shows a toast and leaves the
     * previous figures and addresses in place.
     */
    private void getOrderIndex() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<OrderIndexInfo> callback = new HttpResultCallback<OrderIndexInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(OrderIndexInfo orderIndexInfo) {
                // Click listeners are attached only here, so neither button reacts until a summary
                // has loaded; later loads set the same listeners again, replacing the earlier
                // ones.
                initListener();
                addresses = orderIndexInfo.addresses;
                // Money values arrive in hundredths and are divided by 100 for display, so 1234
                // shows as 12.34.
                setText(R.id.tvTodayYongJin, Double.valueOf(orderIndexInfo.orderFanyong) / 100.00 + "");
                setText(R.id.tvDongJiePoint, Double.valueOf(orderIndexInfo.orderFreezePoint) / 100.00 + "");
                setText(R.id.tvOrderCount, orderIndexInfo.orderCount + "次");
                setText(R.id.tvTotalYongJin, Double.valueOf(orderIndexInfo.teamFanyong) / 100.00 + "");
                // The ratio is multiplied by 100 so it reads as a percentage before the % sign.
                setText(R.id.tvYongJinBili, "佣金" + NumberUtils.mul(orderIndexInfo.fanyongBili, 100.0) + "%");
                setText(R.id.tvDongJieCount, orderIndexInfo.orderFreezeCount + "次");
            }
        };
        MySubcriber<OrderIndexInfo> subscriber = new MySubcriber<>(activity, callback, true, "加载中");
        ApiInterface.getOrderIndex(req, subscriber);
    }

    /**
     * Asks the server to start taking orders; only a successful answer starts the polling loop.
     */
    private void startOrder() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    // Code 1 opens the balance dialog with the server's message, whose confirm
                    // button leads to the recharge screen; any other failure just shows a toast.
                    if (((ApiException) e).getCode() == 1) {
                        initBlanceDialog(((ApiException) e).getMsg());
                    } else {
                        Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                }
                // Every failure resets the start button to its idle state, so the next tap can try
                // again.
                btnOrderStart.setSelected(false);
                btnOrderStart.setText("自动接单");
                Log.e("aaa", "123");
            }

            @Override
            public void onNext(String result) {
                // The start tap cleared stopQiang; if a stop or pause has set it since, no poll is
                // queued and the overlay stays hidden.
                if (stopQiang) {
                    return;
                }
                startOrderDelayed();
                getView(R.id.tvTip).setVisibility(View.GONE);
                showLoading(true);
            }
        };
        MySubcriber<String> subscriber = new MySubcriber<>(activity, callback, true, "开始接单");
        ApiInterface.getOrderStart(req, subscriber);
    }

    /**
     * 当正在抢单时，显示“正在抢单”界面
     *
     * @param isShow true 代表正在加载
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            getView(R.id.llLoading).setVisibility(View.VISIBLE);
            ((Animatable) ivIng.getDrawable()).start();
        } else {
            getView(R.id.llLoading).setVisibility(View.GONE);
        }
    }

    private void initBlanceDialog(String tip) {
        if (blanceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(tip);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(activity, RechargeFirstActivity.class));
                }
            });
            blanceDialog = builder.create();
            blanceDialog.show();
        } else if (!blanceDialog.isShowing()) {
            blanceDialog.show();
        }
    }

    /**
     * Sends one poll for an assigned order. The callback is built first, but nothing is sent while
     * the loop is stopped or an earlier poll is still waiting.
     */
    private void orderInfo() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<OrderInfoQiang> callback = new HttpResultCallback<OrderInfoQiang>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // isStarting is cleared on completion as well as on error, so the next poll gets
                // through either way.
                isStarting = false;
            }

            @Override
            public void onError(Throwable e) {
                isStarting = false;
                if (e instanceof ApiException) {
                    // Code 1 passes without a message and other errors show a toast; either way
                    // another poll is queued two seconds later, which orderInfo drops if the loop
                    // was stopped meanwhile.
                    if (((ApiException) e).getCode() == 1) {

                    } else {
                        Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
                }
                startOrderDelayed();
            }

            @Override
            public void onNext(OrderInfoQiang info) {
                // A poll answered after a stop or pause opens nothing.
                if (stopQiang) {
                    return;
                }
                // An order ends the loop: no further poll is queued, the overlay closes, and the
                // start button is reset so a later tap starts a new round.
                getView(R.id.tvTip).setVisibility(View.GONE);
                showLoading(false);
                btnOrderStart.setSelected(false);
                btnOrderStart.setText("自动接单");
                Log.e("aaa", "456");
                // With no addresses only a toast shows. With addresses, the detail screen opens
                // only while getUserVisibleHint is true; otherwise nothing opens.
                if (addresses.size() == 0) {
                    T.showShort("收货地址为空");
                } else {
                    boolean isVisible = getUserVisibleHint();
                    if (isVisible) {
                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast needs the list's runtime class to be Serializable, as ArrayList
                        // is.
                        bundle.putSerializable(Constant.KEY_ADDRESS, (Serializable) addresses);
                        bundle.putSerializable(Constant.KEY_ORDER_INFO, info);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        };
        if (stopQiang || isStarting) {
            return;
        }
        // Set before sending, so a poll fired by a second pending timer returns early instead of
        // sending twice.
        isStarting = true;
        MySubcriber<OrderInfoQiang> subscriber = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getOrderInfo(req, subscriber);
    }

    /**
     * Tells the server to stop. Its answer is only logged and a failure only shows a toast,
     * because the caller has already reset the local state.
     */
    private void orderEnd() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String result) {
                Log.e("aaa", "789");
            }
        };
        MySubcriber<String> subscriber = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getOrderEnd(req, subscriber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOrderStart:
                // Starting needs at least one address. Without one, the dialog asks for it and its
                // confirm button does nothing more.
                if (addresses == null || addresses.size() == 0) {
                    new AlertDialog.Builder(activity).setTitle("您尚未提交收货地址，请先提交")
                            .setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                } else {
                    // The selected state marks a running session, so a tap while selected starts
                    // nothing. stopQiang is cleared before the request so that its answer can
                    // queue the first poll.
                    if (!btnOrderStart.isSelected()) {
                        stopQiang = false;
                        btnOrderStart.setSelected(true);
                        btnOrderStart.setText("接单中");
                        startOrder();
                    }
                }
                break;
            case R.id.btnOrderEnd:
                showLoading(false);
                getView(R.id.tvTip).setVisibility(View.GONE);
                // isStarting is cleared too, so a poll still waiting from this session cannot
                // block the first poll of a later start.
                stopQiang = true;
                isStarting = false;
                btnOrderStart.setSelected(false);
                btnOrderStart.setText("自动接单");
                Log.e("aaa", "111");
                orderEnd();
                break;
            default:
                break;
        }
    }

    private void startOrderDelayed() {
        // new Handler() takes the calling thread's Looper, so this must run on a thread that has
        // one. The 2000 ms delay sets the two-second gap between polls, and the posted task is
        // never removed, so stopping relies on orderInfo's check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orderInfo();
            }
        }, 2000);
    }

}
