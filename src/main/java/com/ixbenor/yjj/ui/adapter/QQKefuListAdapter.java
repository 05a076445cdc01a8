/*
 * Shows a list of QQ numbers, one per row, and opens a chat with the tapped number through an
 * mqqwpa URI if the QQ client is installed. If the client is missing, it shows a toast asking the
 * user to install it. setData copies strings into the adapter's own list, onBindViewHolder reads
 * them by position, and each row's click listener calls isQQClientAvailable before starting the
 * intent. The file also holds a helper that sends an order-unfreeze request and toasts a network
 * error tip when it fails.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.OrderInfoQiang;
import com.ixbenor.yjj.network.request.UnfreezeRequest;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class QQKefuListAdapter extends BaseRecyclerAdapter<QQKefuListAdapter.CreateViewHolder> {

    private Context context;
    /**
     * Owned list: setData clears and refills it, so later changes to the caller's list do not
     * reach the adapter until setData runs again.
     */
    private List<String> data = new ArrayList<>();

    public QQKefuListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row and redraws the whole list; an empty list clears the display, and a null
     * argument would throw in addAll.
     */
    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so edits made through it change the rows but do not redraw
     * them by themselves.
     */
    public List<String> getData() {
        return data;
    }

    @Override
    public CreateViewHolder getViewHolder(View view) {
        // With isItem false no child views are looked up, so every field of a holder built this
        // way stays null.
        return new CreateViewHolder(view, false);
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qq_list, parent, false);
        return new CreateViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, int position, boolean isItem) {
        String info = data.get(position);
        // Appending an empty string passes the text "null" to setText for a null entry instead of
        // null itself.
        holder.tvQQ.setText(info+"");
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(info)) {
                    if (isQQClientAvailable(context)) {
                        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + info + "&version=1";
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                    }else{
                        Toast.makeText(context,"请安装QQ客户端",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 判断是否安装了qq
     */
    private boolean isQQClientAvailable(Context context) {
        // Walks every installed package and returns true at the first whose name matches the QQ
        // mobile package; flag 0 asks for no extra package details, and a null list or no match
        // gives false.
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    public void setOnItemClick(QQKefuListAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private QQKefuListAdapter.OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(OrderInfoQiang orderInfo);
    }


    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQQ;//QQ
        private Button btnLianxi;//联系
        private LinearLayout llItem;//条目

        public CreateViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvQQ = itemView.findViewById(R.id.tvQQ);
                btnLianxi = itemView.findViewById(R.id.btnLianxi);
                llItem = itemView.findViewById(R.id.llItem);

            }
        }
    }


    /**
     * 订单解冻
     *
     * @param orderId 抢单编号
     */
    private void orderUnfreeze(int orderId) {
        // The request goes to ApiInterface wrapped in a MySubcriber; only onError acts, toasting
        // NetWorkUtil's tip, while start, completion and the result string are ignored.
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
            public void onNext(String result) {

            }
        };
        MySubcriber<String> subscriber = new MySubcriber<>(context, callback, true, "");
        ApiInterface.orderUnfreeze(req, subscriber);
    }

}
