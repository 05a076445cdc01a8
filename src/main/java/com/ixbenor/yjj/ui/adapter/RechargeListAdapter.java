/*
 * Lists recharge records, each row showing the amount, creation time and a review status label,
 * from a list that setData copies in. Rows use item_point_list, and onBindViewHolder turns the
 * stored amount in hundredths into a decimal figure.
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

public class RechargeListAdapter extends BaseRecyclerAdapter<RechargeListAdapter.CreateViewHolder> {

    private Context context;
    private int stauts;
    private List<RechargeRecordInfo> data = new ArrayList<>();

    public RechargeListAdapter(Context context, int stauts) {
        this.context = context;
        this.stauts = stauts;
    }

    /**
     * Clears and refills the owned list, then redraws everything, so the caller's list is copied
     * rather than kept.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_list, parent, false);
        return new CreateViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, int position, boolean isItem) {
        RechargeRecordInfo info = data.get(position);
            // point is stored in hundredths: 1234 is shown as "金额：12.34". Dividing by 100.0 forces
            // floating-point division, so the fraction is kept.
            holder.tvPoint.setText("金额：" + (info.point/100.0));
        // Format code 0 selects one of DateUtil.getTime's patterns; the pattern itself is defined
        // there.
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime, 0));
        // Status 0 reads pending confirmation, 1 success, and every other value review failed.
        if (info.status == 0) {
            holder.tvRechargeStatus.setText("待确认");
        } else if (info.status == 1) {
            holder.tvRechargeStatus.setText("成功");
        } else {
            holder.tvRechargeStatus.setText("审核失败");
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
        private TextView tvPoint;
        private TextView tvCreatTime;
        private TextView tvRechargeStatus;// 状态

        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvPoint = itemView.findViewById(R.id.tvPoint);
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                tvRechargeStatus = itemView.findViewById(R.id.tvRechargeStatus);
            }
        }
    }
}
