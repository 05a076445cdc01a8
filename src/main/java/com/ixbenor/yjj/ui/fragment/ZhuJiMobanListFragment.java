/*
 * Shows templates in a two-column grid that refreshes on pull-down and has no paging. init finds
 * the views, creates the adapter with no data, installs a listener whose onRefresh calls getZhuJi,
 * and starts an automatic refresh. A successful list fetch shows the llMoban container, fills the
 * adapter, and sets an item click listener. A click requests that template's detail by id through
 * getZhuJiMobanInfo and, on success, opens BuyZhuJiActivity with the detail and the id. A failed
 * list fetch hides llMoban.
 */
package com.ixbenor.yjj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.TransferZhuJiInfo;
import com.ixbenor.yjj.network.bean.ZhuJiInfoMoBan;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.BuyZhuJiActivity;
import com.ixbenor.yjj.ui.adapter.ZhuJiListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.CommonItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

public class ZhuJiMobanListFragment extends BaseFragment implements View.OnClickListener {


    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView tvEmpty;
    private ZhuJiListAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuji_moban_list;
    }

    @Override
    protected void init(View rootView) {
        // Calls the private no-arg overload rather than recursing; it must run first because
        // initListener uses the adapter it creates.
        init();
        initListener();
        xRefreshView.setAutoRefresh(true);
    }

    private void init() {
        xRefreshView = getView(R.id.refreshView);
        recyclerView = getView(R.id.rvMyZhuji);
        emptyView = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        xRefreshView.setEmptyView(emptyView);
        // Created with no data; the list arrives later through setData in getZhuJi's callback.
        adapter = new ZhuJiListAdapter(null, activity);
        // Two columns; the variable is typed as LinearLayoutManager, which GridLayoutManager
        // extends.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CommonItemDecoration(24, 24));
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // Load-more is switched off and onLoadMore is empty, because the request carries no page
        // fields and each response is set as the whole list.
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
                // Each refresh fetches the full list again and replaces the adapter data with it.
                getZhuJi();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void getZhuJi() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<List<ZhuJiInfoMoBan>> callback = new HttpResultCallback<List<ZhuJiInfoMoBan>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The template section is hidden when the list can't be loaded, and a later
                // successful refresh makes it visible again.
                getView(R.id.llMoban).setVisibility(View.GONE);
                xRefreshView.stopRefresh();
            }

            @Override
            public void onNext(List<ZhuJiInfoMoBan> zhuJiInfoMoBans) {
                // The refresh indicator is stopped here and in onError, because onCompleted does
                // nothing.
                xRefreshView.stopRefresh();
                getView(R.id.llMoban).setVisibility(View.VISIBLE);
                adapter.setData(zhuJiInfoMoBans);
                // Set after data arrives, so a tap leads to a detail request for the tapped
                // template's id.
                adapter.setOnItemClickListener(new ZhuJiListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ZhuJiInfoMoBan info) {
                        getZhuJiMobanInfo(info.id);
                    }
                });
            }
        };
        MySubcriber<List<ZhuJiInfoMoBan>> s = new MySubcriber<>(activity, callback, false, "");
        ApiInterface.getZhuJiMoBan(req, s);
    }


    /**
     * id is final so that the callback can put it into the intent next to the fetched detail.
     */
    private void getZhuJiMobanInfo(final int id) {
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        req.id = id;
        HttpResultCallback<TransferZhuJiInfo> callback = new HttpResultCallback<TransferZhuJiInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed detail request leaves the list as it is and only shows the error text.
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TransferZhuJiInfo zhuJiInfoMoBan) {
                //跳转到购买界面
                Intent intent = new Intent(activity, BuyZhuJiActivity.class);
                Bundle bundle = new Bundle();
                // The detail goes into the intent as a Serializable under "info", and the template
                // id goes in under "id".
                bundle.putSerializable("info", zhuJiInfoMoBan);
                bundle.putInt("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        MySubcriber<TransferZhuJiInfo> s = new MySubcriber<>(activity, callback, true, "");
        ApiInterface.getZhuJiMoBanInfo(req, s);
    }
}
