/*
 * Shows one drawn digit per cell with its place name beside it, mapping positions 0 to 4 to
 * ten-thousands through ones, for the horizontal result row of the draw log.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.adapter.base.BaseRecyclerAdapter;
import com.ixbenor.yjj.ui.adapter.base.ViewHolder;

import java.util.List;

public class TencntFFCResultAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;

    public TencntFFCResultAdapter(Context context, List<String> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_tencent_ffc_result);
        mContext = context;
    }

    @Override
    public void onBind(ViewHolder holder, String item, int position) {
        TextView tvResult = (TextView) holder.getView(R.id.tvNum1);
        TextView tvResultName = (TextView) holder.getView(R.id.tvResultName);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout llItem = (LinearLayout) holder.getView(R.id.llItem);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvResult.setText(item);

        // A 30-pixel right margin spaces the cells; these params replace llItem's layout params at
        // the end of onBind.
        itemParams.setMargins(0, 0, 30, 0);
        // 按位置显示数位名称
        if (position == 0) {
            tvResultName.setText("万");
        } else if (position == 1) {
            tvResultName.setText("千");
        } else if (position == 2) {
            tvResultName.setText("百");
        } else if (position == 3) {
            tvResultName.setText("十");
        } else {
            tvResultName.setText("个");
        }
        llItem.setLayoutParams(itemParams);
    }
}
