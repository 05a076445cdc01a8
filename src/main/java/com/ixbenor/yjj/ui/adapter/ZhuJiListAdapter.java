/*
 * Binds a list of ZhuJiInfoMoBan records to card views in a RecyclerView through the
 * BaseRecyclerAdapter contract. onCreateViewHolder inflates item_home_zhuji and builds a holder
 * that looks up its child views, while getViewHolder builds one that skips the lookups.
 * onBindViewHolder fills one card from the record at its position and passes card taps to the
 * listener given to setOnItemClickListener. setData swaps in the caller's list by reference and
 * redraws every row.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.bean.ZhuJiInfoMoBan;
import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.ixbenor.yjj.util.NumberUtils;
import com.ixbenor.yjj.util.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhuJiListAdapter extends BaseRecyclerAdapter<ZhuJiListAdapter.ZhuJiViewHoder> {
    /**
     * The constructor and setData both replace this with the caller's list, so it may become null;
     * getAdapterItemCount then reports zero items.
     */
    private List<ZhuJiInfoMoBan> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ZhuJiListAdapter(List<ZhuJiInfoMoBan> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * The list is kept, not copied, so later edits to it show only after another notify call.
     */
    public void setData(List<ZhuJiInfoMoBan> list) {
        this.datas=list;
        notifyDataSetChanged();
    }
    public List<ZhuJiInfoMoBan> getDatas(){
        return datas;
    }

    @Override
    public ZhuJiViewHoder getViewHolder(View view) {
        return new ZhuJiViewHoder(view, false);
    }

    @Override
    public  ZhuJiViewHoder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_zhuji, parent, false);
        return new ZhuJiViewHoder(v, true);
    }

    @Override
    public void onBindViewHolder(ZhuJiViewHoder holder, final int position, boolean isItem) {
        holder.llItem.getLayoutParams();
        // The position indexes datas directly, so it must lie within the count from
        // getAdapterItemCount.
        final ZhuJiInfoMoBan info = datas.get(position);
        // The price is divided by 100 for display, e.g. 1250 shows as 12.5.
        holder.tvPrice.setText("价格：" + Double.valueOf(info.price)/100.0);
        holder.tvName.setText(info.title + "");
        // Daily yield is bili × 24 × price / 100 with a precision of 2, e.g. bili 0.01 and price
        // 1250 gives 0.01 × 24 × 1250 / 100 = 3.0.
        holder.tvShouYi.setText("日预收益:"+ NumberUtils.keepPrecision(info.bili*24.0*info.price/100.0,2));
        PicassoUtils.loadImageView(context,info.imgPic,holder.ivImage);
        holder.tvInfo.setText(info.mechineDesc);
        // Each bind sets a new listener that captures this row's info, so a tap on a recycled view
        // reports the record it shows now; taps do nothing until a listener is set.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(info);
                }
            }
        });
        // The rate is shown as the product of bili and 100 followed by a percent sign.
        holder.tvBili.setText( NumberUtils.mul(info.bili, 100.0)+"%");
        // "1", "2" and "3" pick a card background; any other imgGif value gets the plain one, so a
        // recycled view does not keep an earlier row's card.
        if("1".equals(info.imgGif)){
            holder.llItem.setBackgroundResource(R.drawable.bg_zhuji_item1);
        }else if("2".equals(info.imgGif)){
            holder.llItem.setBackgroundResource(R.drawable.bg_zhuji_item2);
        }else if("3".equals(info.imgGif)){
            holder.llItem.setBackgroundResource(R.drawable.bg_zhuji_item3);
        }else{
            holder.llItem.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Child views are looked up only when isItem is true; otherwise every field stays null.
     */
    public class ZhuJiViewHoder extends RecyclerView.ViewHolder {

        public TextView tvPrice;
        public TextView tvName;
        public ImageView ivImage;
        public LinearLayout llItem;
        public TextView tvShouYi;
        public TextView tvBili;
        private ImageView ivBackground;
        private TextView tvInfo;

        public ZhuJiViewHoder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvName = itemView.findViewById(R.id.tvName);
                ivImage = itemView.findViewById(R.id.ivImage);
                llItem = itemView.findViewById(R.id.llItem);
                tvShouYi = itemView.findViewById(R.id.tvShouYi);
                tvBili = itemView.findViewById(R.id.tvBili);
                ivBackground = itemView.findViewById(R.id.ivBackground);
                tvInfo = itemView.findViewById(R.id.tvInfo);
            }
        }
    }

    /**
     * Receives the record of the card that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(ZhuJiInfoMoBan item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
