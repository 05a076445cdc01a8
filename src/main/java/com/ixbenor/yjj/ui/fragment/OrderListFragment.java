/*
 * Shows orders from ApiInterface.getOrderList for one status, taken from the type stored in the
 * fragment's arguments, in a vertical list with dividers. init reads the type, then builds the
 * adapter and views, wires the listeners and turns on auto refresh. A pull-down resets pageNo to
 * 1, and that page replaces the adapter's data. A pull-up adds one to pageNo, and that page is
 * appended to the adapter's list. How many items come back, compared with pageSize, decides
 * whether the footer is marked complete, and a failed load gives its page number back.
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
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.request.OrderListRequest;
import com.ixbenor.yjj.ui.adapter.OrderListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.T;

import java.util.List;

/**
 * Lint is silenced because type arrives through a constructor argument. It is kept in the
 * arguments so a recreated fragment has it too, and is later sent as the order status.
 */
@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseFragment {

    /**
     * Sent as the request's status and passed to the adapter when it is built.
     */
    private int type;

    public OrderListFragment() {
    }

    public OrderListFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderlist;
    }

    @Override
    protected void init(View rootView) {
        // Must run before initView, because the adapter is built with type. If the bundle has no
        // "type" key, getInt gives 0.
        type = getArguments().getInt("type");
        initView();
        initListener();
        xRefreshView1.setAutoRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private OrderListAdapter orderListAdapter;
    private XRefreshView xRefreshView1;
    private RecyclerView recyclerView1;
    private View emptyView;
    private TextView tvEmpty;

    private void initView() {
        orderListAdapter = new OrderListAdapter(activity, type);
        xRefreshView1 = getView(R.id.xrefreshview1);
        recyclerView1 = getView(R.id.recyclerView1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setAdapter(orderListAdapter);
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);

    }

    private void initListener() {
        xRefreshView1.setPinnedTime(1000);
        xRefreshView1.setMoveForHorizontal(true);
        // Pull-up loading is on, with release-to-load, so onLoadMore fires and fetches the next
        // page.
        xRefreshView1.setPullLoadEnable(true);
        xRefreshView1.setAutoLoadMore(false);
        orderListAdapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
        xRefreshView1.enableReleaseToLoadMore(true);
        xRefreshView1.enableRecyclerViewPullUp(true);
        xRefreshView1.enablePullUpWhenLoadCompleted(true);

        xRefreshView1.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        xRefreshView1.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting before the request makes onNext see pageNo 1 and replace the list
                // instead of appending to it.
                pageNo = 1;
                xRefreshView1.setLoadComplete(false);
                getOrderList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request is sent. onError takes it back if the request
                // fails.
                pageNo++;
                getOrderList();
            }
        });

        orderListAdapter.setOnJieDongClick(new OrderListAdapter.OnJieDongListener() {
            @Override
            public void onJieDong(int position) {
                //解冻
            }
        });

    }


    /**
     * Shared by the refresh listener and the response callback. It holds the page that is being
     * requested or was last received.
     */
    private int pageNo = 1;
    /**
     * Both the requested page size and the threshold in onNext for deciding whether more pages may
     * follow.
     */
    private int pageSize = 20;

    private void getOrderList() {
        OrderListRequest req = new OrderListRequest();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.status = type;
        HttpResultCallback<List<OrderInfoQiang>> callback = new HttpResultCallback<List<OrderInfoQiang>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                // Stops the pull-down animation once the request stream has finished.
                xRefreshView1.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more gives its page number back, so the next pull-up asks for
                // the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                xRefreshView1.stopRefresh();
                xRefreshView1.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<OrderInfoQiang> orderInfoQiangs) {
                // With pageSize 20: 0 items marks loading complete and shows a toast. 12 items
                // marks loading complete because this is the last page. 20 items stops the
                // load-more animation and keeps loading more open.
                if (orderInfoQiangs.size() == 0) {
                    xRefreshView1.stopRefresh();
                    xRefreshView1.setLoadComplete(true);

                    T.showShort("暂无数据");
                } else if (orderInfoQiangs.size() < pageSize) {
                    xRefreshView1.setLoadComplete(true);
                } else if (orderInfoQiangs.size() >= pageSize) {
                    xRefreshView1.setPullLoadEnable(true);
                    xRefreshView1.stopLoadMore();
                    xRefreshView1.setLoadComplete(false);
                }
                // Page 1 replaces the data. Later pages are added to the list that getData
                // returns. For example, a second page of 20 after a first page of 20 gives 40
                // items.
                if (pageNo == 1) {
                    orderListAdapter.setData(orderInfoQiangs);
                } else {
                    orderListAdapter.getData().addAll(orderInfoQiangs);
                }
            }
        };
        MySubcriber<List<OrderInfoQiang>> s = new MySubcriber<List<OrderInfoQiang>>(activity, callback, false, "");
        ApiInterface.getOrderList(req, s);
    }

}
