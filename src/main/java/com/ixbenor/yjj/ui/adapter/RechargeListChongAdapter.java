/*
 * Lists recharge records like the plain recharge list, but rows whose status is 0 also show the
 * receiving bank details carried in the record's sys fields: bank, account, payee and opening
 * branch. setData copies the data in, and onBindViewHolder shows or hides the bank block for each
 * row according to its status.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.RechargeRecordInfo;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeListChongAdapter extends BaseRecyclerAdapter<RechargeListChongAdapter.CreateViewHolder> {

    private Context context;
    private int stauts;
    private List<RechargeRecordInfo> data = new ArrayList<>();

    public RechargeListChongAdapter(Context context, int stauts) {
        this.context = context;
        this.stauts = stauts;
    }

    /**
     * Clears and refills the owned list and redraws everything; the caller's list is copied, not
     * kept.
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
        return new CreateViewHolder(view, false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_point_list, parent, false);
        return new CreateViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, int position, boolean isItem) {
        RechargeRecordInfo info = data.get(position);
        // point is in hundredths: 1234 shows as "金额：12.34", because dividing by 100.0 keeps the
        // fraction.
        holder.tvPoint.setText("金额：" + (info.point / 100.0));
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime, 0));
        // Status 0 fills the four bank fields and shows llBankInfo; 1 and all other values hide
        // it. Holders are recycled, so every branch sets the visibility explicitly; otherwise a
        // row could keep a block shown for an earlier pending record.
        if (info.status == 0) {
            holder.tvRechargeStatus.setText("待确认");
            // A null sys field would appear as the text "null" after its label, since string
            // concatenation converts it.
            holder.tvBankName.setText("银行：" + info.sysBankName);
            holder.tvBankNum.setText("账号：" + info.sysAccount);
            holder.tvRealName.setText("收款人：" + info.sysRealName);
            holder.tvOpenAddress.setText("开户行：" + info.sysOpenCardAddress);
            holder.llBankInfo.setVisibility(View.VISIBLE);
        } else if (info.status == 1) {
            holder.llBankInfo.setVisibility(View.GONE);
            holder.tvRechargeStatus.setText("成功");
        } else {
            holder.llBankInfo.setVisibility(View.GONE);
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
        private TextView tvBankName;// 银行
        private TextView tvRealName;// 收款人
        private TextView tvBankNum;// 账号
        private TextView tvOpenAddress;// 开户行
        /**
         * Wraps the four bank rows; it is the only view whose visibility changes with the status.
         */
        private LinearLayout llBankInfo;

        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvPoint = itemView.findViewById(R.id.tvPoint);
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                tvRechargeStatus = itemView.findViewById(R.id.tvRechargeStatus);
                tvBankName = itemView.findViewById(R.id.tvBankName);
                tvRealName = itemView.findViewById(R.id.tvRealName);
                tvBankNum = itemView.findViewById(R.id.tvBankNum);
                tvOpenAddress = itemView.findViewById(R.id.tvOpenAddress);
                llBankInfo = itemView.findViewById(R.id.llBankInfo);
            }
        }
    }
}
