/*
 * Wraps a row view and looks up a child by id on every getView call, with no caching; callers cast
 * the result.
 */
package com.ixbenor.yjj.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
