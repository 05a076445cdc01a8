/*
 * Shows withdrawal records in a RecyclerView through BaseRecyclerAdapter, inflating
 * item_point_list for real rows. setData copies the given records into the adapter's own list and
 * refreshes it. Each bind writes the amount, creation time and a status label for one
 * WithdrawRecordInfo.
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
import com.ixbenor.yjj.network.bean.WithdrawRecordInfo;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListAdapter extends BaseRecyclerAdapter<WithdrawListAdapter.CreateViewHolder> {


    private List<WithdrawRecordInfo> data = new ArrayList<>();
    private OnItemClick onItemClick;
    private Context context;

    /**
     * stauts is not stored; only the context is kept.
     */
    public WithdrawListAdapter(Context context, int stauts) {
        this.context = context;
        
    }

    /**
     * Clears and refills the adapter's own list, so the field is never null and later edits to the
     * caller's list have no effect; the argument itself must not be null.
     */
    public void setData(List<WithdrawRecordInfo> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<WithdrawRecordInfo> getData(){
        return data;
    }

    @Override
    public CreateViewHolder getViewHolder(View view) {
        // With isItem false no child views are looked up, so this holder's text fields stay null.
        return new CreateViewHolder(view,false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_point_list, parent, false);
        return new CreateViewHolder(v, true);
    }

    /**
     * Indexed by WithdrawRecordInfo.status, so status must be 0, 1 or 2 to pick the first, second
     * or third label.
     */
    private String[] status = {"提现中","成功","失败"};
    @Override
    public void onBindViewHolder(CreateViewHolder holder, final int position, boolean isItem) {
        final WithdrawRecordInfo info = data.get(position);

        // The fee is divided by 100.0, so 1999 shows as 金额19.99 and 500 as 金额5.0.
        holder.tvPoint.setText("金额"+info.fee/100.0);
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime, 0));
        holder.tvRechargeStatus.setText(status[info.status]);
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(OrderInfoQiang orderInfo);
    }


    public class CreateViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPoint;
        private TextView tvCreatTime;

        private TextView tvRechargeStatus;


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
