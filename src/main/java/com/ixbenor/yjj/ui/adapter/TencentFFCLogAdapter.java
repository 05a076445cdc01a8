/*
 * Binds each draw record into a row that shows its issue number, through the pre_game_num string
 * rendered as HTML, and a nested horizontal list of the drawn digits. The comma-separated openCode
 * is split and given to a new TencntFFCResultAdapter on every bind.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.RedpacketOpenInfo;
import com.ixbenor.yjj.ui.adapter.base.BaseRecyclerAdapter;
import com.ixbenor.yjj.ui.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TencentFFCLogAdapter extends BaseRecyclerAdapter<RedpacketOpenInfo.OpenTime> {
    public TencentFFCLogAdapter(Context context, List<RedpacketOpenInfo.OpenTime> data) {
        super(context, data);

        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_tencent_ffc_log);

    }

    @Override
    public void onBind(ViewHolder holder, RedpacketOpenInfo.OpenTime item, int position) {
        TextView tvNum = (TextView) holder.getView(R.id.tvLotteryNum);
        tvNum.setText(Html.fromHtml(mContext.getString(R.string.pre_game_num, item.choiceNo + "")));
        RecyclerView rvResult = (RecyclerView) holder.getView(R.id.rvResult);
        // 开奖号码以逗号分隔，逐个横向展示
        String[] openCodes = item.openCode.split(",");
        List<String> list = new ArrayList<>();
        for (String code : openCodes) {
            list.add(code);
        }
        // A new layout manager and adapter are set on each bind, so the nested list always
        // reflects the record that the recycled row now shows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvResult.setLayoutManager(linearLayoutManager);
        TencntFFCResultAdapter adapter = new TencntFFCResultAdapter(mContext, list);
        rvResult.setAdapter(adapter);
    }
}
