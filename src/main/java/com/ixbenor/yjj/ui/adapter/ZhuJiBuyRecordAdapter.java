/*
 * Binds each ZhuJiMyBuyInfo to an item_zhuji_my_record row: identifier, period, estimated daily
 * income, times, income, price, picture and status. It then decides which of the three buttons and
 * which time line show. These steps read back visibility set by earlier steps, so their order
 * matters: canActive sets 激活 and 转让, that result hides or shows 详情, status 1 to 3 then hides all
 * the buttons, and the final visibility of 详情 picks the deadline line or the end-time line. Click
 * handlers are rebound on every bind so a recycled row acts on its current record.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.ZhuJiMyBuyInfo;
import com.ixbenor.yjj.ui.MyZhuJiDetailActivity;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.NumberUtils;
import com.ixbenor.yjj.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists ZhuJiMyBuyInfo records; 激活 and 转让 pass the record id to callbacks that are set from
 * outside, and 详情 opens MyZhuJiDetailActivity with the record.
 */
public class ZhuJiBuyRecordAdapter extends BaseRecyclerAdapter<ZhuJiBuyRecordAdapter.ZhuJiViewHoder> {


    private List<ZhuJiMyBuyInfo> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnJiHuoClick onJiHuoClick;
    private OnZhuanRangClick onZhuanRangClick;
    private Context context;

    public int type;

    /**
     * Stores the caller's list as is; it may be null, and getAdapterItemCount then reports zero
     * rows.
     */
    public ZhuJiBuyRecordAdapter(List<ZhuJiMyBuyInfo> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying and redraws every row.
     */
    public void setData(List<ZhuJiMyBuyInfo> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    public List<ZhuJiMyBuyInfo> getDatas() {
        return datas;
    }

    @Override
    public ZhuJiViewHoder getViewHolder(View view) {
        return new ZhuJiViewHoder(view, false);
    }

    @Override
    public ZhuJiViewHoder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_zhuji_my_record, parent, false);
        return new ZhuJiViewHoder(v, true);
    }

    @Override
    public void onBindViewHolder(ZhuJiViewHoder holder, final int position, boolean isItem) {
        final ZhuJiMyBuyInfo info = datas.get(position);

        // Drops the first 14 characters of orderNo and shows the rest, so orderNo needs at least
        // 14 characters or substring throws.
        holder.tvOrderNo.setText("主机号：" + info.orderNo.substring(14, info.orderNo.length()));
        // 总周期
        holder.tvZhouQiTotal.setText("总周期：" + DateUtil.getDayHour(info.periodTotal));

        // Computes bili × 24 × price ÷ 100 and passes it to NumberUtils.keepPrecision with 2; for
        // bili 0.01 and price 5000 that is 0.01 × 24 × 5000 ÷ 100 = 12.0.
        holder.tvBili.setText("日预计收益：" +
                        NumberUtils.keepPrecision(Double.valueOf(info.bili) * 24 * info.price / 100.0, 2));

        holder.tvStartTime.setText("开始时间：" + DateUtil.getTime(info.timeStart, 0));
        holder.tvEndTime.setText("结束时间：" + DateUtil.getTime(info.timeEnd, 0));

        holder.tvYouXiaoTime.setText("激活截止：" + DateUtil.getTime(info.activeEndTime, 0));

        holder.tvCreateTime.setText("创建时间：" + DateUtil.getTime(info.createTime, 0));

        holder.tvShouYi.setText("收益：" + Double.valueOf(info.income) / 100.0);

        // 主机名
        holder.tvZhuJiName.setText(info.machineTitle);
        // 价格
        holder.tvPrice.setText("价格：" + Double.valueOf(info.price) / 100);
        // 图片
        PicassoUtils.loadImageView(context, info.imgPic, holder.ivImg);


        // Both action buttons are set on every bind, so a recycled row never keeps the previous
        // record's buttons.
        if (info.canActive == 1) {
            holder.btnJiHuo.setVisibility(View.VISIBLE);
            holder.btnZhuanRang.setVisibility(View.VISIBLE);
        } else {
            holder.btnJiHuo.setVisibility(View.GONE);
            holder.btnZhuanRang.setVisibility(View.GONE);
        }


        // Reads the visibility set just above, so it must stay after the canActive block:
        // canActive 1 hides 详情, and otherwise status 0 shows it; statuses 1 to 3 are hidden by the
        // block below.
        if (holder.btnJiHuo.getVisibility() == View.VISIBLE) {
            //运行中 就是激活状态时,不显示详情按钮
            holder.btnDetail.setVisibility(View.GONE);
        } else if (info.status == 0) {
            holder.btnDetail.setVisibility(View.VISIBLE);
        }


        // 状态
        if (info.status == 0) {
            holder.tvStatus.setText("新的");
        } else if (info.status == 1) {
            holder.tvStatus.setText("交易中");
        } else if (info.status == 2) {
            holder.tvStatus.setText("已转让");
        } else if (info.status == 3) {
            holder.tvStatus.setText("已过期");
        }
        // Runs after the canActive and 详情 steps and overrides them, so a record with status 2
        // hides all three buttons even when canActive is 1; status 0 hides only the status label.
        if (info.status == 1 || info.status == 2 || info.status == 3) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.btnZhuanRang.setVisibility(View.GONE);
            holder.btnJiHuo.setVisibility(View.GONE);
            holder.btnDetail.setVisibility(View.GONE);
        }else{
            holder.tvStatus.setVisibility(View.GONE);
        }

        // Keyed on the final visibility of 详情: canActive 0 with status 0 shows 激活截止, hides 结束时间
        // and selects the name view, while canActive 1 with status 0 does the opposite.
        if(holder.btnDetail.getVisibility() == View.VISIBLE){

            holder.tvYouXiaoTime.setVisibility(View.VISIBLE);
            holder.tvZhuJiName.setSelected(true);
            holder.tvEndTime.setVisibility(View.GONE);
        }else{
            holder.tvYouXiaoTime.setVisibility(View.GONE);
            holder.tvEndTime.setVisibility(View.VISIBLE);
            holder.tvZhuJiName.setSelected(false);
        }

        // The listener captures this bind's info, and onJiHuoClick is read at click time, so a
        // callback set after binding still receives the clicked record's id; with no callback set,
        // the click does nothing.
        holder.btnJiHuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onJiHuoClick != null) {
                    onJiHuoClick.onJiHuoClick(info.id);
                }
            }
        });

        // Same pattern for transfer: the current record's id goes to onZhuanRangClick when one is
        // set.
        holder.btnZhuanRang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onZhuanRangClick != null) {
                    onZhuanRangClick.onZhuanRangClick(info.id);
                }
            }
        });

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the whole record under the key zhujiinfo, so ZhuJiMyBuyInfo must be a type
                // that Intent.putExtra accepts.
                context.startActivity(new Intent(context, MyZhuJiDetailActivity.class).putExtra("zhujiinfo", info));
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ZhuJiMyBuyInfo dailiInfo);
    }

    public void setOnZhuanRangClick(OnZhuanRangClick onZhuanRangClick) {
        this.onZhuanRangClick = onZhuanRangClick;
    }

    public interface OnZhuanRangClick {
        void onZhuanRangClick(int id);
    }

    public void setOnJiHuoClick(OnJiHuoClick onJiHuoClick) {
        this.onJiHuoClick = onJiHuoClick;
    }

    public interface OnJiHuoClick {
        void onJiHuoClick(int id);
    }

    /**
     * Holds the row's views; the fields are filled only when isItem is true, which
     * onCreateViewHolder passes and getViewHolder does not.
     */
    public class ZhuJiViewHoder extends RecyclerView.ViewHolder {

        /**
         * 订单号
         */
        public TextView tvOrderNo;

        /**
         * 总周期
         */
        public TextView tvZhouQiTotal;
        /**
         * 收益
         */
        public TextView tvBili;
        /**
         * 开始时间
         */
        public TextView tvStartTime;

        /**
         * 结束时间
         */
        public TextView tvEndTime;
        /**
         * 收益
         */
        public TextView tvShouYi;

        /**
         * 激活截止
         */
        public TextView tvYouXiaoTime;
        /**
         * 创建时间
         */
        public TextView tvCreateTime;

        /**
         * 状态
         */
        public TextView tvStatus;

        /**
         * 激活按钮
         */
        public Button btnJiHuo;
        /**
         * 转让按钮
         */
        public Button btnZhuanRang;

        /**
         * 详情按钮
         */
        public Button btnDetail;

        private ImageView ivImg;
        private TextView tvZhuJiName;
        private TextView tvPrice;
        private TextView tvDetail;
        private TextView tvRunning;


        /**
         * Every lookup uses an id from item_zhuji_my_record, the layout inflated in
         * onCreateViewHolder.
         */
        public ZhuJiViewHoder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvStatus = itemView.findViewById(R.id.tvStatus);
                tvOrderNo = itemView.findViewById(R.id.tvOrderNo);
                tvZhouQiTotal = itemView.findViewById(R.id.tvZhouQiTotal);
                tvBili = itemView.findViewById(R.id.tvBili);
                tvStartTime = itemView.findViewById(R.id.tvStartTime);
                tvEndTime = itemView.findViewById(R.id.tvEndTime);
                tvShouYi = itemView.findViewById(R.id.tvShouYi);
                tvYouXiaoTime = itemView.findViewById(R.id.tvYouXiaoTime);
                tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
                btnJiHuo = itemView.findViewById(R.id.btnJiHuo);
                btnZhuanRang = itemView.findViewById(R.id.btnZhuanRang);
                btnDetail = itemView.findViewById(R.id.btnDetail);
                ivImg = itemView.findViewById(R.id.ivImg);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvDetail = itemView.findViewById(R.id.tvDetail);
                tvRunning = itemView.findViewById(R.id.tvRunning);
                tvZhuJiName = itemView.findViewById(R.id.tvZhuJiName);
            }
        }

    }

}
