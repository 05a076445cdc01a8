/*
 * Binds order rows for one list type and sends the unfreeze request when a row's 解冻 button is
 * tapped. setData copies the given orders into the adapter's own list. The load-more row comes
 * from the xrefreshview BaseRecyclerAdapter, which calls getViewHolder for that row and the isItem
 * methods for order rows. A tap first starts orderUnfreeze and then calls the OnJieDongListener
 * with the row's bound position, so the request's outcome never reaches the listener.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.request.UnfreezeRequest;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists grabbed orders; type 1 (冻结中) rows also show a 解冻 button.
 */
public class OrderListAdapter extends BaseRecyclerAdapter<OrderListAdapter.CreateViewHolder> {

    private Context context;
    /**
     * Fixed at construction. A value of 1 shows the 解冻 button on every row, and any other value
     * hides it on every row.
     */
    private int type;
    /**
     * Owned by the adapter. setData replaces its contents, and getData hands out this same list,
     * so edits made through it show after the next notify.
     */
    private List<OrderInfoQiang> data = new ArrayList<>();
    private OnJieDongListener onJieDongListener;

    public OrderListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * The passed list is copied, not kept, and must not be null because addAll reads it. The full
     * notify also lets a surrounding XRefreshView recheck its empty view through its data
     * observer.
     */
    public void setData(List<OrderInfoQiang> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<OrderInfoQiang> getData() {
        return data;
    }

    @Override
    public CreateViewHolder getViewHolder(View view) {
        // Wraps the custom load-more view. Because isItem is false, no findViewById runs, so none
        // of the holder's fields are set for that row.
        return new CreateViewHolder(view, false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, because the RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        return new CreateViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, final int position, boolean isItem) {
        final OrderInfoQiang info = data.get(position);
        PicassoUtils.loadImageView(context, info.productPicProduct, holder.ivImage);
        holder.tvOrderNo.setText("订单号：" + info.orderNo);
        holder.tvProductTitle.setText(info.productTitle);
        holder.tvShopName.setText(info.shopName);
        // Amounts are shown divided by 100.0 with default double formatting, so a price of 1990
        // shows as ￥19.9 and 2000 shows as ￥20.0.
        holder.tvPrice.setText("￥" + info.price / 100.0);
        holder.tvYongJin.setText("佣金：" + info.fanyong / 100.0);
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime, 0));
        if (type == 1) {
            holder.btnJieDong.setVisibility(View.VISIBLE);
            holder.btnJieDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is only started here. The listener runs right away with the
                    // position captured when the row was bound, before any reply arrives.
                    orderUnfreeze(info.id);
                    if (onJieDongListener != null) {
                        onJieDongListener.onJieDong(position);
                    }
                }
            });
        } else {
            holder.btnJieDong.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    /**
     * Replaces any earlier listener. With no listener set, a tap still sends the request.
     */
    public void setOnJieDongClick(OnJieDongListener onJieDongListener) {
        this.onJieDongListener = onJieDongListener;
    }

    public interface OnJieDongListener {
        void onJieDong(int position);
    }

    // 订单解冻: only a failure is shown, as a toast with the network error text.
    private void orderUnfreeze(int orderId) {
        UnfreezeRequest req = new UnfreezeRequest();
        req.orderId = orderId;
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
        MySubcriber<String> s = new MySubcriber<>(context, callback, true, "");
        ApiInterface.orderUnfreeze(req, s);
    }

    /**
     * Only item rows get their views looked up. With isItem false every field stays null, which
     * works because the base adapter never binds the load-more row.
     */
    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvOrderNo;
        private TextView tvProductTitle;
        private TextView tvShopName;
        private TextView tvPrice;
        private TextView tvYongJin;
        private TextView tvCreatTime;
        private Button btnJieDong;

        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ivImage = itemView.findViewById(R.id.ivImage);
                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
                tvProductTitle = itemView.findViewById(R.id.tvProductTitle);
                tvShopName = itemView.findViewById(R.id.tvShopName);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvYongJin = itemView.findViewById(R.id.tvYongJin);
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                btnJieDong = itemView.findViewById(R.id.btnJieDong);
            }
        }
    }
}
