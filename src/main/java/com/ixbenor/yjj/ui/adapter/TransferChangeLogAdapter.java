/*
 * Shows a list of point transfer records in a RecyclerView through the xrefreshview
 * BaseRecyclerAdapter. The base adapter asks this class for item holders via onCreateViewHolder
 * and for its other holders via getViewHolder. Callers pass the list in the constructor or swap it
 * with setData. Each bind reads one TransferLogInfo.Info by position and writes the counterpart,
 * time, point amount and description into the row.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.NoticeInfo;
import com.ixbenor.yjj.network.bean.TransferLogInfo;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TransferChangeLogAdapter extends BaseRecyclerAdapter<TransferChangeLogAdapter.TransferLogAdapterViewHolder> {


    /**
     * The constructor replaces this with its argument, so it can be null; getAdapterItemCount
     * reports a null list as zero rows.
     */
    private List<TransferLogInfo.Info> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public TransferChangeLogAdapter(List<TransferLogInfo.Info> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up only
     * after another notify call.
     */
    public void setData(List<TransferLogInfo.Info> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    public List<TransferLogInfo.Info> getDatas(){
        return datas;
    }

    @Override
    public TransferLogAdapterViewHolder getViewHolder(View view) {
        // Passing false skips the findViewById lookups, so every text field of this holder stays
        // null.
        return new TransferLogAdapterViewHolder(view,false);
    }

    @Override
    public TransferLogAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_log, parent, false);
        return new TransferLogAdapterViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(TransferLogAdapterViewHolder holder, final int position, boolean isItem) {
        // Guards the get below when the list is empty.
        if(datas.size()>0) {
            final TransferLogInfo.Info dailiInfo = datas.get(position);

            // TextUtils.isEmpty is true for null or "", so a row with no account shows just the
            // id; account abc with id 42 shows abc and (42) on two lines.
            if(TextUtils.isEmpty(dailiInfo.otherUserAccount)){
                holder.tvFrom.setText(""+dailiInfo.otherUserId);
            }else{
                holder.tvFrom.setText(dailiInfo.otherUserAccount+"\n("+dailiInfo.otherUserId+")");
            }

            holder.tvCreatTime.setText(DateUtil.getTime(dailiInfo.createTime, 0));
            // Divides by 100.0 in floating point, so 1250 shows as 12.5 and 100 as 1.0; the ""
            // prefix makes setText receive a string.
            holder.tvPoint.setText(""+dailiInfo.point/100.0);
            holder.tvPointDetail.setText(dailiInfo.pointDesc);

        }
    }

    @Override
    public int getAdapterItemCount() {
        return datas == null?0:datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(NoticeInfo noticeInfo);
    }

    public class TransferLogAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFrom;
        public TextView tvCreatTime;
        public TextView tvPoint;
        public TextView tvPointDetail;

        public TransferLogAdapterViewHolder(View itemView,boolean isItem) {
            super(itemView);
            if(isItem) {
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                tvFrom = itemView.findViewById(R.id.tvFrom);
                tvPoint = itemView.findViewById(R.id.tvPoint);
                tvPointDetail = itemView.findViewById(R.id.tvPointDetail);
            }
        }

    }

}
