/*
 * Shows two switchable panels: one holds a paged list of account records of type MACHINE_INCOME,
 * and the other holds three lists, each with its own adapter and empty view. init builds all views
 * first and then wires the tab clicks. initListener's performClick calls pick the first tab of
 * each tab row. The paged list keeps its page in the shared field pageNo, which the refresh and
 * load-more listener sets and getPointChange reads. The callback that getPointChange passes to
 * ApiInterface.getAccountRecord either replaces or extends the adapter's data, depending on
 * pageNo. The remaining request methods post an id or a bare request through ApiInterface and
 * report failures with a toast.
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
import com.ixbenor.yjj.network.bean.ZhuJiOrderIndex;
import com.ixbenor.yjj.network.request.AccountRecordRequest;
import com.ixbenor.yjj.network.request.BaseRequest;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.adapter.AccountRecordListAdapter;
import com.ixbenor.yjj.ui.adapter.XiaXianListAdapter;
import com.ixbenor.yjj.ui.adapter.divider.DividerItemDecoration;
import com.ixbenor.yjj.ui.base.BaseFragment;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

public class MyShouYiFragment extends BaseFragment implements View.OnClickListener {
    private XRefreshView xrefreshviewShouYiPerson;
    private RecyclerView recyclerViewShouYiPerson;
    private AccountRecordListAdapter shouYiPersonAdapter;
    /**
     * The 1-based page that the next getPointChange call asks for. Refresh resets it to 1 and
     * load-more raises it before the request. onError lowers it again after a failed load-more,
     * and onNext reads it to choose between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Page size and also the end-of-data threshold: a reply with fewer than 20 records marks
     * loading as complete.
     */
    private int pageSize = 20;

    private View emptyViewPerson;
    private TextView tvEmptyPerson;


    private RecyclerView rvYiJi;
    private RecyclerView rvErJi;
    private RecyclerView rvSanJi;
    private XiaXianListAdapter yiJiAdapter;
    private XiaXianListAdapter erJiAdapter;
    private XiaXianListAdapter sanJiAdapter;

    private XRefreshView xvYiJi;
    private XRefreshView xvErJi;
    private XRefreshView xvSanJi;
    private View emptyViewYiJi;
    private View emptyViewErJi;
    private View emptyViewSanJi;
    private TextView tvEmptyYiJi;
    private TextView tvEmptyErJi;
    private TextView tvEmptySanJi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_shouyi;
    }

    @Override
    protected void init(View rootView) {
        // Views and adapters are built before the listeners, so the clicks fired inside
        // initListener act on panels that are already configured.
        initView();
        initListener();
    }

    private void initView() {
        initShouYiPerson();
        initShouYiTeam();
    }

    private void initShouYiPerson() {
        xrefreshviewShouYiPerson = getView(R.id.xrefreshviewShouYiPerson);
        recyclerViewShouYiPerson = getView(R.id.recyclerViewShouYiPerson);

        shouYiPersonAdapter = new AccountRecordListAdapter(activity);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        // Each list gets its own divider decoration and its own LinearLayoutManager. A layout
        // manager can be attached to only one RecyclerView at a time.
        recyclerViewShouYiPerson.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerViewShouYiPerson.setLayoutManager(layoutManager1);
        recyclerViewShouYiPerson.setAdapter(shouYiPersonAdapter);

        // The empty view is inflated with no parent so XRefreshView can attach it. Its tvEmpty
        // text is set later, in onNext, when page 1 comes back empty.
        emptyViewPerson = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmptyPerson = emptyViewPerson.findViewById(R.id.tvEmpty);
        xrefreshviewShouYiPerson.setEmptyView(emptyViewPerson);
        xrefreshviewShouYiPerson.setPinnedTime(1000);
        xrefreshviewShouYiPerson.setMoveForHorizontal(true);
        // Loading more is on, but only by pulling up and releasing (auto load-more is off). The
        // footer comes from the adapter, and pull-up stays possible even after loading is marked
        // complete.
        xrefreshviewShouYiPerson.setPullLoadEnable(true);
        xrefreshviewShouYiPerson.setAutoLoadMore(false);
        shouYiPersonAdapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
        xrefreshviewShouYiPerson.enableReleaseToLoadMore(true);
        xrefreshviewShouYiPerson.enableRecyclerViewPullUp(true);
        xrefreshviewShouYiPerson.enablePullUpWhenLoadCompleted(true);
        // Both overrides only call through to the base listener, so scrolling behaves as the
        // default.
        xrefreshviewShouYiPerson.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        xrefreshviewShouYiPerson.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageNo = 1;
                getPointChange();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request is built. For example, with pageNo at 2
                // this asks for page 3, and if that fails onError sets it back to 2.
                pageNo++;
                getPointChange();
            }
        });
        // Starts a refresh without a user pull, which goes through onRefresh above, so page 1
        // loads when the fragment opens.
        xrefreshviewShouYiPerson.setAutoRefresh(true);
    }


    /**
     * Sets up the three lists the same way, each with its own layout manager, divider and inflated
     * empty view. No data is requested for them in this class.
     */
    private void initShouYiTeam() {
        xvYiJi = getView(R.id.xvYiJi);
        xvErJi = getView(R.id.xvErJi);
        xvSanJi = getView(R.id.xvSanJi);
        rvYiJi = getView(R.id.rvYiJi);
        rvErJi = getView(R.id.rvErJi);
        rvSanJi = getView(R.id.rvSanJi);
        yiJiAdapter = new XiaXianListAdapter(activity, 0);
        erJiAdapter = new XiaXianListAdapter(activity, 0);
        sanJiAdapter = new XiaXianListAdapter(activity, 0);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvYiJi.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        rvYiJi.setLayoutManager(layoutManager1);
        rvYiJi.setAdapter(yiJiAdapter);
        emptyViewYiJi = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmptyYiJi = emptyViewYiJi.findViewById(R.id.tvEmpty);
        xvYiJi.setEmptyView(emptyViewYiJi);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvErJi.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        rvErJi.setLayoutManager(layoutManager2);
        rvErJi.setAdapter(erJiAdapter);
        emptyViewErJi = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmptyErJi = emptyViewErJi.findViewById(R.id.tvEmpty);
        xvErJi.setEmptyView(emptyViewErJi);


        LinearLayoutManager layoutManager3 = new LinearLayoutManager(activity);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvSanJi.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        rvSanJi.setLayoutManager(layoutManager3);
        rvSanJi.setAdapter(sanJiAdapter);
        emptyViewSanJi = View.inflate(activity, R.layout.layout_list_empty, null);
        tvEmptySanJi = emptyViewSanJi.findViewById(R.id.tvEmpty);
        xvSanJi.setEmptyView(emptyViewSanJi);
    }

    private void initListener() {
        getView(R.id.tvShouYiPerson).setOnClickListener(this);
        getView(R.id.tvShouYiTeam).setOnClickListener(this);
        // The click is fired after the listener is set, so onClick runs and the personal panel
        // starts out selected and visible.
        getView(R.id.tvShouYiPerson).performClick();


        getView(R.id.tvYiJi).setOnClickListener(this);
        getView(R.id.tvErJi).setOnClickListener(this);
        getView(R.id.tvSanJi).setOnClickListener(this);

        // Selects the first of the three tier tabs in the same way, after all three listeners are
        // set.
        getView(R.id.tvYiJi).performClick();

    }

    /**
     * Builds the request from pageNo and pageSize, both sent as strings. The range runs from a
     * fixed start date up to the current date from DateUtil. Results arrive through the callback
     * below.
     */
    private void getPointChange() {
        AccountRecordRequest req = new AccountRecordRequest();
        req.pageNo = pageNo + "";
        req.pageSize = pageSize + "";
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
                // Stops both indicators, since the same callback serves refresh and load-more, and
                // either one may be in progress.
                xrefreshviewShouYiPerson.stopRefresh();
                xrefreshviewShouYiPerson.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more gives its page number back, so the next pull-up asks for
                // the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                xrefreshviewShouYiPerson.stopRefresh();
                xrefreshviewShouYiPerson.stopLoadMore();
                Toast.makeText(activity, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<AccountRecordInfo> accountRecordInfos) {
                // Example with pageSize 20: 0 records sets the empty text and marks loading
                // complete; 7 records marks it complete; 20 records stops the footer and keeps
                // load-more open for the next pull-up.
                if (accountRecordInfos.size() == 0) {
                    tvEmptyPerson.setText("暂无数据");

                    xrefreshviewShouYiPerson.stopRefresh();
                    xrefreshviewShouYiPerson.setLoadComplete(true);
                } else if (accountRecordInfos.size() < pageSize) {
                    xrefreshviewShouYiPerson.setLoadComplete(true);
                } else if (accountRecordInfos.size() >= pageSize) {
                    xrefreshviewShouYiPerson.stopLoadMore();
                    xrefreshviewShouYiPerson.setLoadComplete(false);
                }
                // An empty page 1 still calls setData with the empty list, so old rows are cleared
                // and the empty view can show. An empty later page appends nothing.
                if (pageNo == 1) {
                    shouYiPersonAdapter.setData(accountRecordInfos);
                } else {
                    shouYiPersonAdapter.getData().addAll(accountRecordInfos);
                }
            }
        };
        MySubcriber s = new MySubcriber<List<AccountRecordInfo>>(activity, callback, false, "");

        ApiInterface.getAccountRecord(req, s);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The first two cases switch which panel is visible. The three tier cases only move the
        // selected state among their tabs.
        switch (v.getId()) {
            case R.id.tvShouYiPerson:
                getView(R.id.tvShouYiPerson).setSelected(true);
                getView(R.id.tvShouYiTeam).setSelected(false);

                getView(R.id.xrefreshviewShouYiPerson).setVisibility(View.VISIBLE);
                getView(R.id.llShouYiTeam).setVisibility(View.GONE);
                break;
            case R.id.tvShouYiTeam:
                getView(R.id.tvShouYiPerson).setSelected(false);
                getView(R.id.tvShouYiTeam).setSelected(true);
                getView(R.id.xrefreshviewShouYiPerson).setVisibility(View.GONE);
                getView(R.id.llShouYiTeam).setVisibility(View.VISIBLE);
                break;

            // These tabs change only their own selected state. The visibility of the three lists
            // is not touched here.
            case R.id.tvYiJi:
                getView(R.id.tvYiJi).setSelected(true);
                getView(R.id.tvErJi).setSelected(false);
                getView(R.id.tvSanJi).setSelected(false);

                break;

            case R.id.tvErJi:
                getView(R.id.tvYiJi).setSelected(false);
                getView(R.id.tvErJi).setSelected(true);
                getView(R.id.tvSanJi).setSelected(false);
                break;

            case R.id.tvSanJi:
                getView(R.id.tvYiJi).setSelected(false);
                getView(R.id.tvErJi).setSelected(false);
                getView(R.id.tvSanJi).setSelected(true);
                break;

            default:

                break;
        }
    }

    /**
     * Posts the given id in a ZhuJiMobanInfoRequest through ApiInterface.zhujiJihuo. The outcome
     * is shown only by a toast on success or failure. Unlike getPointChange, it passes true and a
     * non-empty label to MySubcriber.
     */
    private void zhujiJihuo(int id) {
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
                Toast.makeText(activity, "激活成功", Toast.LENGTH_SHORT).show();

            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "激活中");

        ApiInterface.zhujiJihuo(req, s);
    }


    /**
     * Same request shape as zhujiJihuo, sent through ApiInterface.zhujiZhuanrang, with its own
     * success toast and label.
     */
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
            }
        };
        MySubcriber<String> s = new MySubcriber<String>(activity, callback, true, "提交中");

        ApiInterface.zhujiZhuanrang(req, s);
    }

    /**
     * Sends a bare BaseRequest to ApiInterface.zhuJiIndex. The onNext here does nothing with the
     * result, so only a failure produces a visible effect, a toast.
     */
    private void zhuJiIndex() {
        BaseRequest req = new BaseRequest();

        HttpResultCallback<ZhuJiOrderIndex> callback = new HttpResultCallback<ZhuJiOrderIndex>() {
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
            public void onNext(ZhuJiOrderIndex info) {

            }
        };
        MySubcriber<ZhuJiOrderIndex> s = new MySubcriber<ZhuJiOrderIndex>(activity, callback, false, "");

        ApiInterface.zhuJiIndex(req, s);
    }


}
