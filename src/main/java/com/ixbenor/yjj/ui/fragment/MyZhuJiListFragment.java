/*
 * Shows the records returned by ApiInterface.getZhuJiBuyRecord in a two-column grid, filtered by
 * the type stored in the fragment's arguments. init reads that type, builds the views, wires the
 * XRefreshView listener and turns on auto refresh, and onResume starts another refresh each time
 * the fragment comes back. Every refresh asks for one page of up to 200 records dated up to today.
 * It keeps status 0 records when type is 1, or records with any other status when type is 2, and
 * hands the kept list to the adapter. Item clicks in the adapter call zhujiJihuo or
 * zhujiZhuanrang, and a successful call from either starts a refresh so the list is reloaded.
 */
package com.ixbenor.yjj.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.ZhuJiMyBuyInfo;
import com.ixbenor.yjj.network.request.ZhuJiBuyRecordRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.adapter.ZhuJiBuyRecordAdapter;
import com.ixbenor.yjj.ui.adapter.divider.CommonItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的主机
 */
@SuppressLint("ValidFragment")
public class MyZhuJiListFragment extends BaseFragment {
    /**
     * Set only in init from the arguments. Value 1 keeps records whose status is 0, value 2 keeps
     * all other records, and any other value keeps none, because neither branch of the filter adds
     * anything.
     */
    private int type;

    /**
     * The system uses this constructor when it recreates the fragment; type comes back from the
     * arguments that the argument constructor stored.
     */
    public MyZhuJiListFragment() {
    }

    /**
     * The value goes into the arguments bundle and not into the field, so an instance made by the
     * no-argument constructor can still read it in init under the same "type" key.
     */
    public MyZhuJiListFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xiaxianlist;
    }

    @Override
    protected void init(View rootView) {
        // Needs arguments to have been set by the int constructor. If the bundle exists but has no
        // "type" key, getInt gives 0, and the filter then shows no records.
        type = getArguments().getInt("type");
        initView();
        initListener();
        // Starts the first load without the user pulling down.
        xRefreshView.setAutoRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after the user returns from
        // another screen.
        xRefreshView.startRefresh();
    }

    private ZhuJiBuyRecordAdapter adapter;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView tvEmpty;

    private void initView() {

        // The adapter starts with null data and only gets a list through setData in onNext.
        adapter = new ZhuJiBuyRecordAdapter(null, activity);

        xRefreshView = getView(R.id.xrefreshview);
        recyclerView = getView(R.id.recyclerView);
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CommonItemDecoration(24, 24));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        // tvEmpty is kept as a field so that onNext can set the empty-state text.
        xRefreshView.setEmptyView(emptyView);
    }

    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // Loading more by pulling up is off, because each refresh already asks for page 1 with a
        // page size of 200.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
        xRefreshView.enableReleaseToLoadMore(false);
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
                // Clears the load-complete state before every reload.
                xRefreshView.setLoadComplete(false);
                getBuyZhujiRecord();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getBuyZhujiRecord();
            }
        });
    }

    private void getBuyZhujiRecord() {
        ZhuJiBuyRecordRequest req = new ZhuJiBuyRecordRequest();
        // Always page 1 with 200 per page, so at most the first 200 records the server returns are
        // filtered and shown.
        req.pageNo = 1;
        req.pageSize = 200;
        // The start date is fixed and far back, and the end date is today from DateUtil, so the
        // range covers every record up to the current date.
        req.startDate = "1919-10-17";
        req.endDate = DateUtil.getCurrDate();
        HttpResultCallback<List<ZhuJiMyBuyInfo>> callback = new HttpResultCallback<List<ZhuJiMyBuyInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The refresh animation is stopped in both onError and onNext, because onCompleted
                // here does nothing.
                xRefreshView.stopRefresh();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<ZhuJiMyBuyInfo> zhuJiMyBuyInfos) {
                xRefreshView.stopRefresh();
                // An empty response sets the empty text and still passes the empty list to the
                // adapter, which clears any rows shown before.
                if (zhuJiMyBuyInfos.size() == 0) {
                    tvEmpty.setText("暂无主机信息");
                    adapter.setData(zhuJiMyBuyInfos);
                } else {
                    List<ZhuJiMyBuyInfo> infos = new ArrayList<ZhuJiMyBuyInfo>();
                    // Example: statuses [0, 1, 0, 2] with type 1 keep the first and third records.
                    // With type 2 they keep the second and fourth.
                    for (int i = 0; i < zhuJiMyBuyInfos.size(); i++) {
                        if (type == 1) {//未激活
                            if (zhuJiMyBuyInfos.get(i).status == 0) {
                                infos.add(zhuJiMyBuyInfos.get(i));
                            }
                        } else if (type == 2) {//已激活,已转让
                            if (zhuJiMyBuyInfos.get(i).status != 0) {
                                infos.add(zhuJiMyBuyInfos.get(i));
                            }
                        }
                    }
                    // The type is given to the adapter before it receives the filtered list.
                    adapter.type = type;
                    // This covers a non-empty response in which no record matched the type.
                    if (infos.size() == 0) {
                        tvEmpty.setText("暂无主机信息");
                    }
                    adapter.setData(infos);
                    // Both click listeners are attached again on each non-empty response. Each one
                    // passes the id from the adapter on to the matching request method.
                    adapter.setOnJiHuoClick(new ZhuJiBuyRecordAdapter.OnJiHuoClick() {
                        @Override
                        public void onJiHuoClick(int id) {
                            zhujiJihuo(id);
                        }
                    });
                    adapter.setOnZhuanRangClick(new ZhuJiBuyRecordAdapter.OnZhuanRangClick() {
                        @Override
                        public void onZhuanRangClick(int id) {
                            zhujiZhuanrang(id);
                        }
                    });
                }
            }
        };
        MySubcriber<List<ZhuJiMyBuyInfo>> s = new MySubcriber<List<ZhuJiMyBuyInfo>>(activity, callback, false, "");
        ApiInterface.getZhuJiBuyRecord(req, s);
    }

    //激活
    private void zhujiJihuo(int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        // Only the id is set. The same request class is used by both click actions.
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
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Toast.makeText(activity, "激活成功", Toast.LENGTH_SHORT).show();
                // On success a toast is shown and the list is reloaded, so it reflects the
                // statuses the server now holds.
                xRefreshView.startRefresh();
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "激活中");
        ApiInterface.zhujiJihuo(req, s);
    }

    //转让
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
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                // This is the same success handling as in zhujiJihuo: a toast, then a full reload
                // of the list.
                xRefreshView.startRefresh();
            }
        };

        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "提交中");
        ApiInterface.zhujiZhuanrang(req, s);
    }

}
