/*
 * Backs a refreshable RecyclerView built on BaseRecyclerAdapter. setData replaces the whole list,
 * and the base adapter reads the record count from getAdapterItemCount. Besides the item holders
 * made by onCreateViewHolder, the base adapter gets holders for its own views through
 * getViewHolder. Each bound row converts the amount from hundredths and formats the time with
 * DateUtil.getTime.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.AccountRecordInfo;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows income records with their amount, description and time.
 */
public class AccountRecordListAdapter extends BaseRecyclerAdapter<AccountRecordListAdapter.CreateViewHolder> {

    private Context context;
    /**
     * The adapter owns this list. setData copies entries into it, and getData returns it live, so
     * edits made by a caller change what the adapter shows.
     */
    private List<AccountRecordInfo> data = new ArrayList<>();

    public AccountRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * data must not be null. addAll(null) throws after the clear has run, which leaves the adapter
     * empty.
     */
    public void setData(List<AccountRecordInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<AccountRecordInfo> getData() {
        return data;
    }

    @Override
    public CreateViewHolder getViewHolder(View view) {
        // Passing isItem as false skips the findViewById lookups, so these holders keep null text
        // views.
        return new CreateViewHolder(view, false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_account_record, parent, false);
        return new CreateViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, int position, boolean isItem) {
        AccountRecordInfo info = data.get(position);
        // point is in hundredths, so 2550 shows as "金额：25.5".
        holder.tvPoint.setText("金额：" + (info.point / 100.0));
        holder.tvPointDesc.setText(info.pointDesc);
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime, 0));
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPoint;
        private TextView tvPointDesc;
        private TextView tvCreatTime;

        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvPoint = itemView.findViewById(R.id.tvPoint);
                tvPointDesc = itemView.findViewById(R.id.tvPointDesc);
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
            }
        }
    }
}
