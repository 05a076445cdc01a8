/*
 * Shows a paged vertical list of XiaxianInfo entries, where each fragment instance asks for a
 * single level, given by its type argument. Pull-down refresh resets pageNo to 1 and calls
 * getXiaXianList. Each pull-up increments pageNo and calls the same method. The response callback
 * replaces the adapter data for page 1 and appends it for later pages. It also compares each
 * result's size with pageSize to decide whether pull-up loading stays open.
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
import com.ixbenor.yjj.network.bean.XiaxianInfo;
import com.ixbenor.yjj.network.request.XiaXianListRequest;
import com.ixbenor.yjj.ui.adapter.XiaXianListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

/**
 * Lint is silenced because type arrives through a constructor argument. It is kept in the
 * arguments, so the no-arg constructor that recreation uses gets it back.
 */
@SuppressLint("ValidFragment")
public class XiaXianListFragment extends BaseFragment {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView tvEmpty;
    /**
     * One-based page number sent with each request; refresh sets it to 1, load-more adds one, and
     * a failed load-more takes one back.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server, and also the threshold that separates a full page from the
     * last one.
     */
    private int pageSize = 20;
    private XiaXianListAdapter adapter;
    /**
     * Sent to the server as the request's level and also given to the adapter.
     */
    private int type;

    public XiaXianListFragment() {
    }

    /**
     * init reads this bundle without a null check, so a fragment made with the no-arg constructor
     * needs a "type" argument set by its caller.
     */
    public XiaXianListFragment(int type) {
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
        // Must come before initView, because the adapter is constructed with type.
        type = getArguments().getInt("type");
        initView();
        initListener();
        // Starts the first load, so it has to follow initListener, which installs the onRefresh
        // that fetches page 1.
        xRefreshView.setAutoRefresh(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        adapter = new XiaXianListAdapter(activity, type);
        xRefreshView = getView(R.id.xrefreshview);
        recyclerView = getView(R.id.recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);
        // Parentless empty-state view for XRefreshView; tvEmpty is kept so onNext can write into
        // it when a page comes back empty.
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        xRefreshView.setEmptyView(emptyView);
    }


    private void initListener() {
        // Pull-up loading is on, with auto-load off and release-to-load on, so a page is requested
        // only after the user releases a pull-up.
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
                // A refresh always starts over from page 1, so the callback replaces the list
                // instead of appending to it.
                pageNo = 1;
                xRefreshView.setLoadComplete(false);//重新刷新恢复上拉加载
                getXiaXianList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request so the callback's pageNo == 1 check sees the page
                // being loaded.
                pageNo++;
                getXiaXianList();
            }
        });
    }

    private void getXiaXianList() {
        XiaXianListRequest req = new XiaXianListRequest();
        // This request takes the counters as ints and carries type as the level, so each instance
        // lists only that level.
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.level = type;
        HttpResultCallback<List<XiaxianInfo>> callback = new HttpResultCallback<List<XiaxianInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // One callback serves both gestures, so both indicators are stopped on completion.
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
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<XiaxianInfo> infos) {
                // Branches on size against pageSize of 20. With 0 rows, the empty text is set and
                // loading is marked complete. With 5 rows, loading is marked complete, so the next
                // pull-up requests nothing. With 20 rows, loading stays open for another page.
                if (infos.size() == 0) {
                    tvEmpty.setText("暂无数据");
                    xRefreshView.stopRefresh();
                    xRefreshView.setLoadComplete(true);
                } else if (infos.size() < pageSize) {
                    xRefreshView.setLoadComplete(true);
                } else if (infos.size() >= pageSize) {
                    xRefreshView.stopLoadMore();
                    xRefreshView.setLoadComplete(false);
                }
                // Page 1 replaces the adapter data; each later page is appended, so two full pages
                // leave 40 rows.
                if (pageNo == 1)
                    adapter.setData(infos);
                else
                    adapter.getData().addAll(infos);
            }
        };
        MySubcriber<List<XiaxianInfo>> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getXiaXianList(req, s);
    }


}
