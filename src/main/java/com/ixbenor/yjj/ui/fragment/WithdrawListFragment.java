/*
 * Shows withdrawal records as a paged vertical list inside an XRefreshView that supports pull-down
 * refresh and pull-up load-more. init reads the type argument, builds the views and adapter,
 * installs the refresh listener, and then starts an automatic refresh that fetches page 1 through
 * getWithdrawList. Each load-more increments pageNo before the request is made. The response
 * callback replaces the adapter data for page 1 and appends it for later pages. pageNo is the
 * state shared by the listener and the callback, and the callback uses the size of each result to
 * decide whether another page can be pulled.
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
import com.ixbenor.yjj.network.bean.WithdrawRecordInfo;
import com.ixbenor.yjj.network.request.RechargeRecordRequest;
import com.ixbenor.yjj.ui.adapter.WithdrawListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

/**
 * Lint is silenced because the fragment takes its type through a constructor argument. The type is
 * kept in the arguments, so the no-arg constructor that recreation uses gets it back.
 */
@SuppressLint("ValidFragment")
public class WithdrawListFragment extends BaseFragment {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView tvEmpty;
    /**
     * One-based page counter: a refresh resets it to 1, each load-more increments it, and a failed
     * load-more decrements it.
     */
    private int pageNo = 1;
    /**
     * Rows requested per page; the callback compares each result's size with this value to tell a
     * full page from the last one.
     */
    private int pageSize = 20;
    private WithdrawListAdapter adapter;
    /**
     * Read from the arguments in init and passed to the adapter; getWithdrawList does not send it
     * with the request.
     */
    private int type;

    public WithdrawListFragment() {
    }

    /**
     * getArguments() in init returns null unless a bundle was set, so a caller that uses the
     * no-arg constructor must set a "type" argument itself.
     */
    public WithdrawListFragment(int type) {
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
        // Must run before initView, because the adapter is built with this value.
        type = getArguments().getInt("type");
        initView();
        initListener();
        // Starts the first load, which relies on initListener having installed the listener that
        // resets pageNo and fetches page 1.
        xRefreshView.setAutoRefresh(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        adapter = new WithdrawListAdapter(activity, type);
        xRefreshView = getView(R.id.xrefreshview);
        recyclerView = getView(R.id.recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);
        // Inflated without a parent and handed to XRefreshView for the empty state; tvEmpty is
        // kept so onNext can set its text.
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        xRefreshView.setEmptyView(emptyView);
    }


    private void initListener() {
        // Pull-up loading is enabled but auto-load is off, so a new page is requested only when
        // the user releases a pull-up.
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
                // Restarting from page 1 makes onNext replace the adapter data instead of
                // appending to it.
                pageNo = 1;
                xRefreshView.setLoadComplete(false);//重新刷新恢复上拉加载
                getWithdrawList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is advanced before the request so the callback sees the page being
                // loaded; onError rolls it back on failure.
                pageNo++;
                getWithdrawList();
            }
        });
    }


    private void getWithdrawList() {
        RechargeRecordRequest req = new RechargeRecordRequest();
        // The request takes page values as text, so both counters are converted to strings here.
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        HttpResultCallback<List<WithdrawRecordInfo>> callback = new HttpResultCallback<List<WithdrawRecordInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Stops both indicators, since this one callback serves refresh and load-more
                // requests alike.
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
                // On a page-1 failure pageNo is already 1 and stays there, so the next refresh
                // requests the same page.
                xRefreshView.stopRefresh(false);
                xRefreshView.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<WithdrawRecordInfo> withdrawRecordInfos) {
                // Branches on result size against pageSize of 20. With 0 rows, the empty text is
                // set and loading is marked complete. With 1 to 19 rows, loading is marked
                // complete and no further page is requested. With 20 rows, pull-up loading stays
                // open for the next page.
                if (withdrawRecordInfos.size() == 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                    tvEmpty.setText("暂无数据");
                } else if (withdrawRecordInfos.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else if (withdrawRecordInfos.size() >= pageSize) {
                    xRefreshView.setPullLoadEnable(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }
                // After a refresh and two load-mores that each return 20 rows, the adapter holds
                // 60 rows: page 1 set, then pages 2 and 3 appended.
                if (pageNo == 1)
                    adapter.setData(withdrawRecordInfos);
                else
                    adapter.getData().addAll(withdrawRecordInfos);
            }
        };
        // The subscriber wraps the callback, and the API call below uses it to deliver the result.
        MySubcriber<List<WithdrawRecordInfo>> s = new MySubcriber<>(callback);
        ApiInterface.getWithdrawRecord(req, s);
    }


}
