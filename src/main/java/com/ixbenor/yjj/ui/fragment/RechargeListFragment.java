/*
 * Shows recharge records page by page in a refreshable list. init sets up the list and listeners,
 * then turns on auto refresh; a refresh resets pageNo to 1, a pull-up raises it, and both go
 * through loadData. Page 1 replaces the adapter's data and later pages are appended. A page
 * shorter than pageSize marks loading complete, and a full page keeps pull-up loading open.
 */
package com.ixbenor.yjj.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.RechargeRecordInfo;
import com.ixbenor.yjj.network.request.RechargeRecordRequest;
import com.ixbenor.yjj.ui.adapter.RechargeListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

/**
 * 充值记录fragment
 */
@SuppressLint("ValidFragment")
public class RechargeListFragment extends BaseFragment {
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private RechargeListAdapter adapter;
    private View emptyView;
    private TextView tvEmpty;
    /**
     * The 1-based number of the page being requested; it is raised before a load-more and lowered
     * again if that load fails.
     */
    private int pageNo = 1;
    /**
     * The page size sent to the server, and also the threshold that decides whether a page counts
     * as full.
     */
    private int pageSize = 20;
    /**
     * Passed unchanged to the adapter. The argument constructor keeps it in the arguments, where
     * init reads it, so a recreated fragment has it too.
     */
    private int type;

    /**
     * init reads type from the arguments, so a fragment made with this constructor needs arguments
     * holding "type" before init runs, since getArguments is otherwise null.
     */
    public RechargeListFragment() {
    }

    public RechargeListFragment(int type){
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pointlist;
    }

    @Override
    protected void init(View rootView) {
        type = getArguments().getInt("type");
        initView();
        initListener();
        // Listeners are attached before auto refresh is turned on. No load is called here
        // directly; the first page comes through onRefresh.
        xRefreshView.setAutoRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        adapter = new RechargeListAdapter(activity,type);
        xRefreshView = getView(R.id.xrefreshview);
        recyclerView = getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //空数据页面
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        // The refresh view shows this for an empty list, and its text is set to 暂无数据 once an empty
        // page arrives.
        xRefreshView.setEmptyView(emptyView);
    }

    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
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
                // A refresh starts again at page 1 and clears load-complete, so pull-up works
                // again after an earlier short last page.
                pageNo = 1;
                xRefreshView.setLoadComplete(false);
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageNo++;
                loadData();
            }
        });
    }

    private void loadData() {
        RechargeRecordRequest req = new RechargeRecordRequest();
        // Page number and size are sent as strings.
        req.pageNo = pageNo+"";
        req.pageSize = pageSize+"";
        HttpResultCallback<List<RechargeRecordInfo>> callback = new HttpResultCallback<List<RechargeRecordInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Both indicators are stopped whichever kind of load has just finished.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more gives its page number back, so the next pull-up asks for
                // the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                xRefreshView.stopRefresh(false);
                xRefreshView.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<RechargeRecordInfo> rechargeRecordInfos) {
                // Example with pageSize 20: 0 records marks complete and sets the empty text, 13
                // records marks complete, and 20 records keeps pull-up open for page pageNo + 1.
                if (rechargeRecordInfos.size() == 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                    tvEmpty.setText("暂无数据");
                } else if (rechargeRecordInfos.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else if (rechargeRecordInfos.size() >= pageSize) {
                    xRefreshView.setPullLoadEnable(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }
                // Page 1 replaces the adapter's data, so a refresh drops earlier pages; later
                // pages are added onto the list the adapter returns from getData.
                if (pageNo == 1){
                    adapter.setData(rechargeRecordInfos);
                }else {
                    adapter.getData().addAll(rechargeRecordInfos);
                }
            }
        };
        MySubcriber subscriber = new MySubcriber<>(callback);
        ApiInterface.getRechargeRecord(req,subscriber);
    }

}
