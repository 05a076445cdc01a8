/*
 * Runs the recharge screen: it loads three server resources, checks the entered amount against
 * them, and hands a valid request to RechargeSecondActivity. getRechargeTipInfo fills the amount
 * limits and allowed time window, and loadAccountList fills infos with transfer accounts. loadData
 * fills the record list and decides whether the recharge form or a tip is shown. All three run on
 * every resume and on every pull-down refresh, and their results sit in shared fields that onClick
 * reads later, so a tap before the account reply arrives is stopped by the null infos check.
 */
package com.ixbenor.yjj.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.manager.UserInfoManager;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.RechargeAccountInfo;
import com.ixbenor.yjj.network.bean.RechargeRecordInfo;
import com.ixbenor.yjj.network.bean.RechargeTipInfo;
import com.ixbenor.yjj.network.request.AccountListRequest;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.RechargeRecordRequest;
import com.ixbenor.yjj.ui.BindBankFirstActivity;
import com.ixbenor.yjj.ui.RechargeSecondActivity;
import com.ixbenor.yjj.ui.adapter.ChongZhiPointAdapter;
import com.ixbenor.yjj.ui.adapter.RechargeListChongAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
public class ChongZhiFragment extends BaseFragment implements View.OnClickListener {

    public ChongZhiFragment() {
    }

    private GridView gridView;
    private ChongZhiPointAdapter chongZhiPointAdapter;
    private EditText edRealName;
    private EditText edPoint;
    private Button btnOK;
    private RechargeListChongAdapter adapter;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    /**
     * pageNo is not changed anywhere in this class, so loadData always asks for the first page of
     * pageSize records and replaces the list.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Transfer accounts from loadAccountList; stays null until its first successful reply, and
     * onClick only uses the first entry.
     */
    private List<RechargeAccountInfo> infos;

    // 最大充值金额
    private int point_max;

    // 最小充值金额
    private int point_min;
    //充值时间
    private String begin_time;
    //充值结束时间
    private String end_time;

    /**
     * Set true by the tip request's onError and back to false by its onCompleted; onClick refuses
     * to continue while it is true.
     */
    private boolean getRechargeTipFail = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chongzhi;
    }

    @Override
    protected void init(View rootView) {
        gridView = getView(R.id.gridView);
        edRealName = getView(R.id.edRealName);
        edPoint = getView(R.id.edPoint);
        btnOK = getView(R.id.btnOK);
        getView(R.id.btnOK).setOnClickListener(this);
        getView(R.id.btnBindBank).setOnClickListener(this);
        edPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that contains a dot is touched. ".5" gets a leading 0 and becomes
                // "0.5"; changing the Editable fires this watcher again, and "0.5" then passes
                // untouched because its dot is at index 1. "05.2" starts with 0 and has its dot at
                // index 2, so the first character is removed, giving "5.2".
                String temp = s.toString();
                // 如果第一个字符是"."
                int posDot = temp.indexOf(".");
                if (posDot >= 0) {
                    if (temp.startsWith(".") && posDot == 0) {
                        s.insert(0, "0");
                    } else// 如果第一个字符是0则移除
                        if (temp.startsWith("0") && temp.length() > 1
                                && (posDot == -1 || posDot > 1)) {
                            s.delete(0, 1);
                        }
                }
            }
        });
        adapter = new RechargeListChongAdapter(activity, 1);
        xRefreshView = getView(R.id.xrefreshview);
        recyclerView = getView(R.id.recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);

        initListener();

        setChongPointData();

        // Requested only after initListener has registered the refresh listener and the preset
        // amounts are set.
        xRefreshView.setAutoRefresh(true);
    }

    /**
     * Preset amounts for the grid, with edPoint starting at the first one, 100. Picking any entry
     * stores its index on the adapter and redraws the grid. A 0 entry clears edPoint so the user
     * types an amount, while any other entry writes its value into edPoint.
     */
    private void setChongPointData() {
        final List<Integer> data = new ArrayList<>();

        data.add(100);
        data.add(300);
        data.add(500);
        data.add(1000);
        data.add(2000);
        data.add(0);

        chongZhiPointAdapter = new ChongZhiPointAdapter(data, activity);
        gridView.setAdapter(chongZhiPointAdapter);

        edPoint.setText(String.valueOf(data.get(0)));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chongZhiPointAdapter.selectPosition = position;
                chongZhiPointAdapter.notifyDataSetChanged();

                if (data.get(position) == 0) {
                    edPoint.setText("");
                } else {
                    edPoint.setText(String.valueOf(data.get(position)));

                }
            }
        });
    }


    /**
     * Configures the refresh view for pull-down only; the scroll listener does nothing beyond
     * calling the base class.
     */
    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down fetches the same sources as onResume. onLoadMore stays empty
                // because pull-load is disabled above.
                getRechargeTipInfo();
                loadAccountList();
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoManager.getUserInfo(activity);
        // Each resume shows the submit button again and hides the bind-bank button before the
        // three loads start.
        getView(R.id.btnOK).setVisibility(View.VISIBLE);
        getView(R.id.btnBindBank).setVisibility(View.GONE);


        //查看充值状态
        getRechargeTipInfo();
        loadAccountList();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                hideKey();
                // The checks below run in order and each stops at its first failure with a toast.
                // They only run when ViewUtil.checkEditEmpty returns false for the real-name
                // field.
                if (!ViewUtil.checkEditEmpty(edRealName, "请填写转账卡号真实姓名")) {
                    if (TextUtils.isEmpty(edPoint.getText().toString().trim())) {
                        Toast.makeText(activity, "请填写充值金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (infos == null) {
                        Toast.makeText(activity, "转账信息为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (getRechargeTipFail) {
                        Toast.makeText(activity, "获取充值信息失败，请返回重新获取", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // DateUtil.timeCompare compares the current hour and minute with the window
                    // bounds. A result of 3 against begin_time or 1 against end_time stops here,
                    // and both cases show the same begin-end message.
                    if (DateUtil.timeCompare(DateUtil.getCurrHourMin(), begin_time) == 3) {
                        Toast.makeText(activity, "充值时间为" + begin_time + "-" + end_time, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (DateUtil.timeCompare(DateUtil.getCurrHourMin(), end_time) == 1) {
                        Toast.makeText(activity, "充值时间为" + begin_time + "-" + end_time, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Both limits at zero blocks submission with the same text that
                    // getRechargeTipInfo puts in the hint.
                    if (point_min == 0 && point_max == 0) {
                        Toast.makeText(activity, "今日充值已达上线", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // A trailing dot such as "50." is rejected here, before the text is parsed as
                    // a double.
                    if (edPoint.getText().toString().trim().endsWith(".")) {
                        Toast.makeText(activity, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    double point = Double.valueOf(edPoint.getText().toString().trim());

                    // The server limits are divided by 100 before the comparison. With point_min
                    // 10000 and point_max 500000, an entry of 50 is rejected as below 100.0, 6000
                    // is rejected as above 5000.0, and 2000 passes.
                    if (point < Double.valueOf(point_min) / 100) {
                        Toast.makeText(activity, "单笔最小充值金额" + Double.valueOf(point_min) / 100, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (point > Double.valueOf(point_max) / 100) {
                        Toast.makeText(activity, "单笔最高充值金额" + Double.valueOf(point_max) / 100, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only the first transfer account is passed on, and the amount goes as the
                    // trimmed text rather than the parsed double.
                    if (infos.size() > 0) {
                        String realName = edRealName.getText().toString().trim();
                        Intent it = new Intent(activity, RechargeSecondActivity.class);
                        it.putExtra("data", infos.get(0));
                        it.putExtra("realName", realName);
                        it.putExtra("point", edPoint.getText().toString().trim());
                        startActivity(it);
                    } else {
                        Toast.makeText(activity, "暂无转账信息", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnBindBank:
                startActivity(new Intent(activity, BindBankFirstActivity.class));
                break;
        }
    }

    /**
     * 加载转账通道
     */
    public void loadAccountList() {
        // Asks for transfer accounts with type "1" and stores the reply in infos for onClick. An
        // error only shows a toast, so any earlier infos stay in place.
        AccountListRequest req = new AccountListRequest();
        req.type = "1";

        HttpResultCallback<List<RechargeAccountInfo>> callback = new HttpResultCallback<List<RechargeAccountInfo>>() {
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
            public void onNext(List<RechargeAccountInfo> data) {
                infos = data;
            }
        };

        MySubcriber s = new MySubcriber(activity, callback, false, "加载中");
        ApiInterface.getAccountList(req, s);
    }


    /**
     * Fetches the amount limits and the time window into fields that onClick reads, and writes
     * edPoint's hint from them. Of the three loads, only this request ends the refresh animation,
     * in both onCompleted and onError.
     */
    private void getRechargeTipInfo() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<RechargeTipInfo> callback = new HttpResultCallback<RechargeTipInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                getRechargeTipFail = false;
                xRefreshView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                getRechargeTipFail = true;
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
            }

            @Override
            public void onNext(RechargeTipInfo rechargeTipInfo) {
                point_max = rechargeTipInfo.point_max;
                point_min = rechargeTipInfo.point_min;
                end_time = rechargeTipInfo.end_time;
                begin_time = rechargeTipInfo.begin_time;


                if (point_max == 0 && point_min == 0) {
                    edPoint.setHint("今日充值已达上线");
                } else {
                    // With point_min 10000 and point_max 500000, the hint shows the range
                    // (100.0-5000.0).
                    edPoint.setHint("请填写充值金额(" + Double.valueOf(point_min) / 100 + "-" + Double.valueOf(point_max) / 100 + ")");
                }

            }
        };

        MySubcriber<RechargeTipInfo> s = new MySubcriber(activity, callback, false, "加载数据");
        ApiInterface.getRechargeTip(req, s);
    }


    /**
     * 加载充值记录
     */
    public void loadData() {
        // Fetches recharge records into the list, then uses the first record of the reply to
        // choose between the form and the tip.
        RechargeRecordRequest req = new RechargeRecordRequest();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;

        HttpResultCallback<List<RechargeRecordInfo>> callback = new HttpResultCallback<List<RechargeRecordInfo>>() {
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
            public void onNext(List<RechargeRecordInfo> rechargeRecordInfos) {
                if (pageNo == 1) {
                    adapter.setData(rechargeRecordInfos);
                } else {
                    adapter.getData().addAll(rechargeRecordInfos);
                }


                // When compareDay of the first record's createTime and now returns 0 and its
                // status is 1 or 0, llRecharge is hidden. tvTip then shows either the
                // already-recharged message (status 1) or the wait-for-staff message (status 0).
                // Any other status, a nonzero compareDay result or an empty reply shows the form
                // again and hides the tip.
                if (rechargeRecordInfos.size() > 0) {
                    RechargeRecordInfo info = rechargeRecordInfos.get(0);
                    int daysSinceCreated = DateUtil.compareDay(info.createTime, System.currentTimeMillis());
                    if (daysSinceCreated == 0) {
                        if (info.status == 0 || info.status == 1) {
                            getView(R.id.llRecharge).setVisibility(View.GONE);
                            if (info.status == 1) {
                                setText(R.id.tvTip, "您当天已成功充值，请明日再来");
                            } else if (info.status == 0) {
                                setText(R.id.tvTip, "请等待客服处理");
                            }
                            getView(R.id.tvTip).setVisibility(View.VISIBLE);
                        } else {
                            getView(R.id.tvTip).setVisibility(View.GONE);
                            getView(R.id.llRecharge).setVisibility(View.VISIBLE);
                        }
                    } else {
                        getView(R.id.tvTip).setVisibility(View.GONE);
                        getView(R.id.llRecharge).setVisibility(View.VISIBLE);
                    }
                } else {
                    getView(R.id.tvTip).setVisibility(View.GONE);
                    getView(R.id.llRecharge).setVisibility(View.VISIBLE);
                }
            }
        };

        MySubcriber s = new MySubcriber(callback);
        ApiInterface.getRechargeRecord(req, s);
    }
}
