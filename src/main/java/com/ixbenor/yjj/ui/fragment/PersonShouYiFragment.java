/*
 * Lists account records of type "MACHINE_INCOME" from ApiInterface.getAccountRecord, 20 per page,
 * dated up to today, in a vertical list with dividers. init builds the views and then wires the
 * listeners, and initListener turns on auto refresh as its last step. A pull-down resets pageNo to
 * 1 and replaces the adapter's data. A pull-up adds one to pageNo and appends to it. A failed load
 * gives its page number back, and a short page marks loading complete.
 */
package com.ixbenor.yjj.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.AccountRecordInfo;
import com.ixbenor.yjj.network.request.AccountRecordRequest;
import com.ixbenor.yjj.ui.adapter.AccountRecordListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

/**
 * 个人收益
 */
public class PersonShouYiFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_shouyi;
    }

    @Override
    protected void init(View rootView) {
        // The order matters: initView creates xrefreshView and the adapter, and initListener uses
        // both.
        initView();
        initListener();
    }

    private XRefreshView xrefreshView;
    private RecyclerView recyclerView;
    private AccountRecordListAdapter adapter;
    private View emptyView;
    private TextView tvEmpty;


    private void initView() {
        xrefreshView = getView(R.id.xrefreshView);
        recyclerView = getView(R.id.recyclerView);
        adapter = new AccountRecordListAdapter(activity);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        // tvEmpty is kept as a field so that onNext can set the empty-state text.
        xrefreshView.setEmptyView(emptyView);
    }


    private void initListener() {
        xrefreshView.setPinnedTime(1000);
        xrefreshView.setMoveForHorizontal(true);
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
        xrefreshView.enableReleaseToLoadMore(true);
        xrefreshView.enableRecyclerViewPullUp(true);
        xrefreshView.enablePullUpWhenLoadCompleted(true);

        xrefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        xrefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting before the request makes onNext replace the list instead of appending
                // to it.
                pageNo = 1;
                getPointChange();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request is sent. onError takes it back on failure.
                pageNo++;
                getPointChange();
            }
        });

        // This comes after setXRefreshViewListener, so the listener is already registered when the
        // first refresh is requested.
        xrefreshView.setAutoRefresh(true);

    }

    private int pageNo = 1;
    private int pageSize = 20;

    private void getPointChange() {
        AccountRecordRequest req = new AccountRecordRequest();
        // Page values are sent as strings built by concatenating with "", for example page 2
        // becomes "2".
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        // The start date is fixed and far back, and the end date is today from DateUtil, so the
        // range covers all records up to the current date.
        req.startDate = "1919-10-17";
        req.endDate = DateUtil.getCurrDate();
        req.isWithCount = 0;
        req.type = "MACHINE_INCOME";
        HttpResultCallback<List<AccountRecordInfo>> callback = new HttpResultCallback<List<AccountRecordInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Stops both the refresh and the load-more animations once the stream has
                // finished.
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more gives its page number back, so the next pull-up asks for
                // the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<AccountRecordInfo> accountRecordInfos) {
                // With pageSize 20: 0 items sets the empty text and marks loading complete. 7
                // items marks loading complete. 20 items keeps loading more open.
                if (accountRecordInfos.size() == 0) {
                    tvEmpty.setText("暂无数据");
                    xrefreshView.stopRefresh();
                    xrefreshView.setLoadComplete(true);
                } else if (accountRecordInfos.size() < pageSize) {
                    xrefreshView.setLoadComplete(true);
                } else if (accountRecordInfos.size() >= pageSize) {
                    xrefreshView.stopLoadMore();
                    xrefreshView.setLoadComplete(false);
                }
                // Page 1 replaces the adapter's data. Later pages are added to the list that
                // getData returns.
                if (pageNo == 1) {
                    adapter.setData(accountRecordInfos);
                } else {
                    adapter.getData().addAll(accountRecordInfos);
                }
            }
        };
        MySubcriber s = new MySubcriber<List<AccountRecordInfo>>(activity, callback, false, "");
        ApiInterface.getAccountRecord(req, s);
    }
}
