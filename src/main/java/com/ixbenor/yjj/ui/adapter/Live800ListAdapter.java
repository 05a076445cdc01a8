/*
 * Turns a list of URL strings into rows. setData copies the given list into the adapter's own list
 * and refreshes. Each bound row gets a listener that starts WebLoadActivity with the row's title
 * and URL under "params_title" and "params_url".
 */
package com.ixbenor.yjj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbenor.yjj.R;
import com.ixbenor.yjj.ui.WebLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the live800 chat links as 在线客服1, 在线客服2, ...; a tap opens the link in WebLoadActivity.
 */
public class Live800ListAdapter extends RecyclerView.Adapter<Live800ListAdapter.CreateViewHolder> {

    private Context context;
    private List<String> data = new ArrayList<>();

    public Live800ListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null throws from addAll after the old rows have been cleared.
     */
    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public CreateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_live800, parent, false);
        return new CreateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CreateViewHolder holder, int position) {
        final String url = data.get(position);
        // The title depends only on the position, not on the URL, so the third item is 在线客服3
        // whatever link it holds.
        final String title = "在线客服" + (position + 1);
        holder.tvLive800.setText(title);
        // A new listener is set on each bind, so a recycled row opens its current URL rather than
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, WebLoadActivity.class);
                it.putExtra("params_title", title);
                it.putExtra("params_url", url);
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class CreateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLive800;

        public CreateViewHolder(View itemView) {
            super(itemView);
            tvLive800 = itemView.findViewById(R.id.tvLive800);
        }
    }
}
