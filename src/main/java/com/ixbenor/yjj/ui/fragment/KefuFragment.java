/*
 * Shows customer service contacts fetched from the server, and fetches them again on each resume.
 * onResume asks the refresh view to refresh, its listener calls getKefuInfo, and the reply fills
 * two lists, a WeChat row and a tip text. Both the success and error callbacks end the refresh.
 * The copy button reads the wechat field that the last reply stored.
 */
package com.ixbenor.yjj.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.KefuInfo;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.ui.adapter.Live800ListAdapter;
import com.ixbenor.yjj.ui.adapter.QQKefuListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.T;
import com.ixbenor.yjj.util.Utility;

public class KefuFragment extends BaseFragment implements View.OnClickListener {
    public KefuFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kefu;
    }

    private Live800ListAdapter adapter;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    private RecyclerView recyclerViewQQ;
    private QQKefuListAdapter adapterQQ;

    @Override
    protected void init(View rootView) {
        getView(R.id.btnCopyWechat).setOnClickListener(this);
        adapter = new Live800ListAdapter(activity);
        xRefreshView = getView(R.id.xrefreshview);
        recyclerView = getView(R.id.recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter);


        adapterQQ = new QQKefuListAdapter(activity);
        recyclerViewQQ = getView(R.id.recyclerViewQQ);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewQQ.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerViewQQ.setLayoutManager(layoutManager);
        recyclerViewQQ.setAdapter(adapterQQ);
        initListener();
    }

    /**
     * Only pull-down refresh does work; onLoadMore is empty and the scroll listener does nothing
     * beyond calling the base class.
     */
    private void initListener() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(false);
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
                // Each refresh first clears the view's load-complete flag and then starts the
                // request.
                xRefreshView.setLoadComplete(false);
                getKefuInfo();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asking for auto refresh on every resume means the contacts are fetched again each time
        // the screen returns, not just once after init.
        xRefreshView.setAutoRefresh(true);
    }


    /**
     * Holds the last kefu_weixin value from a reply. It is left as it was when a reply is null or
     * the request fails.
     */
    private String wechat = "";

    private void getKefuInfo() {
        BaseRequest req = new BaseRequest();
        HttpResultCallback<KefuInfo> callback = new HttpResultCallback<KefuInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                xRefreshView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // The error path stops the refresh with false, unlike the plain stopRefresh in
                // onCompleted, and then shows the network error text.
                xRefreshView.stopRefresh(false);
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(KefuInfo kefuInfo) {
                // A null reply leaves every view as it was. The id is written into tvWeChat even
                // when empty, but llWechat is hidden then, so the row only shows when an id
                // exists.
                if (kefuInfo != null) {
                    wechat = kefuInfo.kefu_weixin;


                    setText(R.id.tvWeChat, "客服微信：" + wechat);
                    if (TextUtils.isEmpty(wechat)) {
                        getView(R.id.llWechat).setVisibility(View.GONE);
                    } else {
                        getView(R.id.llWechat).setVisibility(View.VISIBLE);
                    }

                    // Both lists are replaced by kefu_live800 and kefu_qq. Only the first
                    // kefu_content string is shown, and a null or empty kefu_content keeps the
                    // previous tip.
                    adapter.setData(kefuInfo.kefu_live800);
                    adapterQQ.setData(kefuInfo.kefu_qq);
                    if (kefuInfo.kefu_content != null && kefuInfo.kefu_content.size() > 0) {
                        setText(R.id.tvKefuTip, kefuInfo.kefu_content.get(0));
                    }
                }
            }
        };

        MySubcriber<KefuInfo> s = new MySubcriber(activity, callback, false, "");
        ApiInterface.getKefuInfo(req, s);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCopyWechat:
                // Copies whatever wechat holds and shows the copied toast each time, whether or
                // not a reply has arrived.
                Utility.copy(activity, wechat);
                T.showShort("已复制");
                break;
        }
    }
}
