/*
 * Lists XiaxianInfo records in a RecyclerView through BaseRecyclerAdapter, inflating
 * item_xiaxian_list for item rows. setData copies records into the adapter's own list. Each bind
 * fills name, mobile, time, recommendation count and income for one record. A private
 * orderUnfreeze helper sends an UnfreezeRequest through ApiInterface and shows a toast when it
 * fails.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.bean.XiaxianInfo;
import com.ixbenor.yjj.network.request.UnfreezeRequest;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class XiaXianListAdapter extends BaseRecyclerAdapter<XiaXianListAdapter.CreateViewHolder> {


    private List<XiaxianInfo> data = new ArrayList<>();
    private OnItemClick onItemClick;
    private Context context;
    private int stauts;

    public XiaXianListAdapter(Context context, int stauts) {
        this.context = context;
        this.stauts = stauts;
    }

    /**
     * Copies into the adapter's own list, so the field stays non-null and the caller may change
     * its list afterwards; the argument must not be null.
     */
    public void setData(List<XiaxianInfo> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<XiaxianInfo> getData(){
        return data;
    }

    @Override
    public CreateViewHolder getViewHolder(View view) {
        // Holders made here skip the view lookups, so their text fields stay null.
        return new CreateViewHolder(view,false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xiaxian_list, parent, false);
        return new CreateViewHolder(v, true);
    }


    @Override
    public void onBindViewHolder(CreateViewHolder holder, final int position, boolean isItem) {
        final XiaxianInfo info = data.get(position);

        holder.tvName.setText(info.name);

        // A null or empty mobile shows the 暂未绑定 placeholder after the label instead of a bare
        // label.
        if(TextUtils.isEmpty(info.mobile)){
            holder.tvMobile.setText("手机："+"暂未绑定");
        }else {
            holder.tvMobile.setText("手机：" + info.mobile);
        }

        holder.tvCreatTime.setText("时间："+DateUtil.getTime(info.createTime, 0));
        // childrenCount is appended after the 推荐： label.
        holder.tvChildren.setText("推荐："+info.childrenCount);
        // Dividing by 100.0 keeps the fraction, so income 250 shows as 收益：2.5.
        holder.tvShouYi.setText("收益："+Double.valueOf(info.income)/100.0);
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


    // Requests unfreezing of the given order
    private void orderUnfreeze(int orderId) {
        // The request carries only the order id.
        UnfreezeRequest req = new UnfreezeRequest();
        req.orderId = orderId;
        // Only onError acts: it turns the throwable into a message with
        // NetWorkUtil.getNetworkErrorTip and shows it as a short toast on the adapter's context.
        // Start, completion and the returned string are ignored.
        HttpResultCallback<String> callback = new HttpResultCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {

            }

        };
        // ApiInterface.orderUnfreeze receives the request together with this subscriber, which
        // carries the callback above.
        MySubcriber<String> s = new MySubcriber<String>(context, callback, true, "");
        ApiInterface.orderUnfreeze(req, s);
    }


    public class CreateViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCreatTime;

        private TextView tvName;

        private TextView tvMobile;

        private TextView tvChildren;

        private TextView tvShouYi;


        /**
         * With isItem false no child views are looked up, so holders from getViewHolder have null
         * fields.
         */
        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                tvName = itemView.findViewById(R.id.tvName);
                tvMobile = itemView.findViewById(R.id.tvMobile);
                tvChildren= itemView.findViewById(R.id.tvChildren);
                tvShouYi = itemView.findViewById(R.id.tvShouYi);

            }
        }

    }
}
