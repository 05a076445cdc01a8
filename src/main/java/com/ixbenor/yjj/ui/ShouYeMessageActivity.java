/*
 * Shows the messages that ApiInterface.getBannerList returns for place "10" in a RecyclerView. The
 * adapter starts with no data and is filled when the reply arrives. A tap opens GongGaoActivity
 * with the item's name, content and creation time under the extra keys that screen reads, then
 * updates the item in the list.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.BannerInfo;
import com.ixbenor.yjj.network.request.BannerListRequest;
import com.ixbenor.yjj.ui.adapter.ShouYeMessageListAdapter;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.List;

/**
 * 功能：首页消息列表（place "10"），点击一条打开公告详情
 */
public class ShouYeMessageActivity extends BaseTopActivity {

    private ShouYeMessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_message);

        initTopBar("消息");
        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created empty so the RecyclerView has an adapter before the request returns.
        adapter = new ShouYeMessageListAdapter(null, this);
        adapter.setOnItemClickListener(new ShouYeMessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerInfo bannerInfo) {
                Intent it = new Intent(ShouYeMessageActivity.this, GongGaoActivity.class);
                it.putExtra("params_title", bannerInfo.bannerName);
                it.putExtra("content", bannerInfo.content);
                it.putExtra("createTime", bannerInfo.createTime);
                startActivity(it);
                // status is set to 1 on the item held in memory and the list is redrawn, so the
                // change shows when the user comes back. Nothing here sends the change to the
                // server.
                bannerInfo.status = 1;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        loadMessage();
    }

    private void loadMessage() {
        BannerListRequest req = new BannerListRequest();
        req.place = "10";

        HttpResultCallback<List<BannerInfo>> callback = new HttpResultCallback<List<BannerInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ShouYeMessageActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<BannerInfo> data) {
                // Each reply replaces what the adapter shows, through setData.
                adapter.setData(data);
            }
        };
        MySubcriber<List<BannerInfo>> s = new MySubcriber<>(this, callback, true, "");
        ApiInterface.getBannerList(req, s);
    }
}
