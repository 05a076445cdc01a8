/*
 * Lists the user's income records by date range: onCreate builds the date fields, the list and the
 * pull-to-refresh view, then getPointChange requests the first page at once. Tapping a date field
 * opens a picker that writes the chosen date back into it; the search button checks the range and
 * reloads, and pulling down reloads with the current settings. Each response drives both the
 * adapter contents and the footer state of XRefreshView. pageNo, startDate and the end field's
 * text are the shared state every request is built from.
 */
package com.ixbenor.yjj.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshView;
import com.ixbenor.yjj.ui.widget.xrefreshview.XRefreshViewFooter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.T;

import java.util.Calendar;
import java.util.List;

/**
 * 功能：我的收益
 */
public class MyShouYiActivity extends BaseTopActivity implements View.OnClickListener {

    private View emptyView;
    private TextView tvEmpty;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private AccountRecordListAdapter adapter;
    /**
     * Page to request; onNext replaces the list when it is 1 and appends otherwise.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server and also the threshold onNext uses to decide whether more pages
     * may follow.
     */
    private int pageSize = 20;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * The start date sent: a fixed early date until a search takes the one in the start field.
     */
    private String startDate = "1919-10-17";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record_filter);

        init();
        initListener();

        getPointChange();
    }

    private void init() {
        initTopBar("我的收益");

        tvStartTime = getView(R.id.tvStartTime);
        tvEndTime = getView(R.id.tvEndTime);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        getView(R.id.btnSearch).setOnClickListener(this);

        // Both fields start at today's date, so the first search passes the range check untouched,
        // while the first load still runs from the fixed early startDate to today.
        tvStartTime.setText(DateUtil.getCurrDate());
        tvEndTime.setText(DateUtil.getCurrDate());

        xRefreshView = getView(R.id.xrefreshview);

        recyclerView = getView(R.id.recyclerView);
        adapter = new AccountRecordListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        emptyView = View.inflate(this, R.layout.layout_list_empty, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        // XRefreshView shows this view when the list is empty; tvEmpty gets its text in onNext
        // when a page comes back with no records.
        xRefreshView.setEmptyView(emptyView);
    }

    private void initListener() {

        // 设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);

        // Pulling up to load more is turned off, and onLoadMore below does nothing, so new data
        // only comes from refresh or search.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        //滚动事件监听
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

        //上拉下拉刷新事件监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // A pull-down refresh resends the request with the current pageNo, startDate and end
            // field text, without rechecking the range.
            @Override
            public void onRefresh(boolean isPullDown) {
                //刷新
                getPointChange();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime:
                showDateDlg(tvStartTime);
                break;
            case R.id.tvEndTime:
                showDateDlg(tvEndTime);
                break;
            case R.id.btnSearch:
                // Validation runs only when at least one field has text: then both must be filled,
                // and a negative DateUtil.compareDay(start, end) result is rejected as an end
                // before the start. With both fields empty the search goes ahead unchecked.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString()) || !TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                        T.showShort("请选择开始时间");
                        return;
                    }
                    if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                        T.showShort("请选择结束时间");
                        return;
                    }
                    if (DateUtil.compareDay(tvStartTime.getText().toString(), tvEndTime.getText().toString()) < 0) {
                        T.showShort("结束时间不能小于开始时间");
                        return;
                    }
                }
                // A new search always starts again from the first page, from the chosen start date.
                pageNo = 1;
                startDate = tvStartTime.getText().toString();
                getPointChange();
                break;
            default:
                break;
        }
    }

    /**
     * The picker opens on today's date; its listener passes the month counted from 0, as
     * DatePickerDialog reports it, straight to DateUtil.getDate, whose text is written into the
     * tapped field.
     */
    public void showDateDlg(final TextView textView) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                textView.setText(DateUtil.getDate(year, monthOfYear, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlg.show();
    }


    /**
     * 获取收益记录
     */
    private void getPointChange() {
        // startDate takes the field's value only after a search, but endDate is read from the end
        // field on every call, so an edited end date takes effect on the next refresh even without
        // pressing search.
        AccountRecordRequest req = new AccountRecordRequest();
        req.pageNo = pageNo + "";
        req.pageSize = pageSize + "";
        req.startDate = startDate;
        req.endDate = tvEndTime.getText().toString();
        req.isWithCount = 0;//不获取总数
        req.type = "MACHINE_INCOME"; //类型
        HttpResultCallback<List<AccountRecordInfo>> callback = new HttpResultCallback<List<AccountRecordInfo>>() {
            @Override
            public void onStart() {

            }

            // Completion and error both stop the refresh, so the header returns to rest whatever
            // the outcome; an error also shows NetWorkUtil's message for the throwable.
            @Override
            public void onCompleted() {
                xRefreshView.stopRefresh();
            }

            @Override
            public void onError(Throwable e) {
                xRefreshView.stopRefresh();
                Toast.makeText(MyShouYiActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<AccountRecordInfo> accountRecordInfos) {
                //如果当前这一页的数据数量为0
                if (accountRecordInfos.size() == 0) {
                    tvEmpty.setText("暂无数据");
                    //刷新完数据以后，xRefreshView回到初始位置
                    xRefreshView.stopRefresh();
                    //隐藏footerview
                    xRefreshView.setLoadComplete(true);
                } else {
                    //如果当前这一页的数据小于分页数量，则隐藏footerview
                    if (accountRecordInfos.size() < pageSize) {
                        xRefreshView.setLoadComplete(true);
                    } else {
                        //刷新完成以后，使底部可以继续显示加载更多
                        if (accountRecordInfos.size() >= pageSize) {
                            //停止自动加载更多
                            xRefreshView.stopLoadMore();
                            // Reached only with a full page, for example 20 of 20: the footer is
                            // left able to load more, whereas a short page such as 7 of 20 takes
                            // the branch above and marks loading complete.
                            xRefreshView.setLoadComplete(false);
                        }
                    }
                }

                // Page 1 replaces the adapter's whole list, so a new search or refresh drops the
                // old rows; later pages are added to the list the adapter already holds.
                if (pageNo == 1) {
                    adapter.setData(accountRecordInfos);
                } else {
                    adapter.getData().addAll(accountRecordInfos);
                }
            }
        };
        MySubcriber s = new MySubcriber(this, callback, false, "");
        ApiInterface.getAccountRecord(req, s);
    }
}
