/*
 * Feeds an AdapterView with recharge amounts and shows each one as yuan text. The cell at
 * selectPosition is painted in the highlight colours.
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbenor.yjj.R;

import java.util.List;

/**
 * Recharge amount cells; 0 is the free-entry cell. The cell at selectPosition is highlighted.
 */
public class ChongZhiPointAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's own list is what the view shows.
     */
    private List<Integer> data;
    private Context context;
    /**
     * Read on every getView call, so a change shows only after the list is redrawn. It starts at
     * 0, which highlights the first cell.
     */
    public int selectPosition;

    public ChongZhiPointAdapter(List<Integer> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chongzhi_point, null);
        }
        TextView tvPoint = convertView.findViewById(R.id.tvPoint);
        int point = data.get(position);
        tvPoint.setText(point == 0 ? "其他金额" : point + "元");
        boolean selected = position == selectPosition;
        // Both colours are set on every call because a recycled convertView keeps whatever it
        // showed last.
        tvPoint.setBackgroundColor(selected ? 0xFFE64340 : 0xFFF2F2F2);
        tvPoint.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
        return convertView;
    }
}
