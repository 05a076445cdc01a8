/*
 * Lists recharge records with amount, time and status in item_recharge_record rows, reading from a
 * list that setData copies in. onBindViewHolder picks each row's status label from the record's
 * status code.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.RechargeRecordInfo;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordListAdapter extends BaseRecyclerAdapter<RechargeRecordListAdapter.CreateViewHolder> {

    private Context context;
    private String[] status = new String[]{"待确认", "成功"};
    private List<RechargeRecordInfo> data = new ArrayList<>();

    public RechargeRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the owned list and redraws; the caller's list is copied, not kept.
     */
    public void setData(List<RechargeRecordInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<RechargeRecordInfo> getData() {
        return data;
    }

    @Override
    public CreateViewHolder getViewHolder(View view) {
        // With isItem false no child views are looked up, so the holder's fields stay null.
        return new CreateViewHolder(view, false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, parent, false);
        return new CreateViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, int position, boolean isItem) {
        RechargeRecordInfo item = data.get(position);
        // The number is shown without a label: point 250 shows as 2.5 and 200 as 2.0, since
        // dividing by 100.0 yields a double and its default string form is used.
        holder.tvRechargeFee.setText("" + (item.point/100.0));
        holder.tvRechargeTime.setText(DateUtil.getTime(item.createTime, 0));
        // 0 reads pending confirmation and 1 success. Any other value reads not yet credited
        // (未到账), where the other recharge lists say review failed.
        if (item.status == 0) {
            holder.tvRechargeStatus.setText("待确认");
        } else if (item.status == 1) {
            holder.tvRechargeStatus.setText("成功");
        } else {
            holder.tvRechargeStatus.setText("未到账");
        }

    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(OrderInfoQiang orderInfo);
    }


    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRechargeFee;// 充值金额
        private TextView tvRechargeTime;// 充值时间
        private TextView tvRechargeStatus;// 充值状态

        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvRechargeFee = itemView.findViewById(R.id.tvRechargeFee);
                tvRechargeTime = itemView.findViewById(R.id.tvRechargeTime);
                tvRechargeStatus = itemView.findViewById(R.id.tvRechargeStatus);
            }
        }
    }
}
