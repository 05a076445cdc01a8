/*
 * Shows home-page messages as rows with a title, time, read dot and the message body. The body is
 * rendered twice: as plain text stripped from its HTML, and as HTML loaded in a per-row WebView.
 * Unlike the other list adapters here, it keeps the list reference it is given instead of copying
 * it, and row taps go to an optional listener with the tapped BannerInfo. The WebView settings are
 * applied once when a holder is built, so binding only loads new content.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.BannerInfo;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息
 */

public class ShouYeMessageListAdapter extends BaseRecyclerAdapter<ShouYeMessageListAdapter.MessageListAdapterViewHolder> {

    private Context context;
    private List<BannerInfo> datas = new ArrayList<>();

    public ShouYeMessageListAdapter(List<BannerInfo> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so the caller's later edits show after the next notify; null
     * is tolerated because the item count treats it as zero.
     */
    public void setData(List<BannerInfo> list) {
        datas = list;
        notifyDataSetChanged();
    }

    public List<BannerInfo> getDatas() {
        return datas;
    }

    @Override
    public MessageListAdapterViewHolder getViewHolder(View view) {
        return new MessageListAdapterViewHolder(view, false);
    }

    @Override
    public MessageListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
        return new MessageListAdapterViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(MessageListAdapterViewHolder holder, int position, boolean isItem) {
        // Declared final so the click listener below can capture this row's own item.
        final BannerInfo info = datas.get(position);
        holder.tvTitle.setText(info.bannerName);
        holder.tvCreatTime.setText(DateUtil.getTime(info.createTime, 2));
        // Status 0 shows dot_sel and status 1 shows dot_nor.
        if (info.status == 0) {
            holder.ivIsRead.setImageResource(R.drawable.dot_sel);
        } else if (info.status == 1) {
            holder.ivIsRead.setImageResource(R.drawable.dot_nor);
        }
        holder.llItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; taps do nothing until setOnItemClickListener supplies
                // one.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(info);
                }
            }
        });
        // The flags overload exists from API 24; older releases only have the single-argument
        // form. toString drops the spans, leaving plain text.
        if (Build.VERSION.SDK_INT >= 24) {
            holder.tvContent.setText(Html.fromHtml(info.content,Html.FROM_HTML_MODE_LEGACY).toString());
        } else {
            holder.tvContent.setText(Html.fromHtml(info.content).toString());
        }
        // The same HTML goes to the WebView with a null base URL, so relative links have no base
        // to resolve against; UTF-8 is named so non-ASCII text decodes correctly.
        holder.webView.loadDataWithBaseURL(null, info.content, "text/html", "UTF-8", null);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BannerInfo bannerInfo);
    }


    public class MessageListAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIsRead;//是否已读
        public TextView tvTitle;//标题
        public TextView tvCreatTime;//时间
        public LinearLayout llItemLayout;//布局
        public TextView tvContent;//内容
        public WebView webView;//内容


        public MessageListAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ivIsRead = itemView.findViewById(R.id.ivIsRead);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvCreatTime = itemView.findViewById(R.id.tvCreatTime);
                llItemLayout = itemView.findViewById(R.id.llItemLayout);
                tvContent = itemView.findViewById(R.id.tvContent);
                webView = itemView.findViewById(R.id.webView);

                // Set once per holder: scroll bars hidden, JavaScript off, and a WebViewClient so
                // that page loads stay in this view. It also uses a single-column layout and a
                // hardware layer.
                WebSettings webSettings = webView.getSettings();
                webSettings.setLoadWithOverviewMode(true);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.setWebViewClient(new WebViewClient());
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

        }
    }
}
