/*
 * Base adapter over a caller's list. Subclasses map view types to layouts with putItemLayoutId,
 * and each row is inflated from the layout for its type and then handed to onBind with its item.
 * getItemViewType is not overridden here, so unless a subclass overrides it, every row has type 0
 * and needs a layout registered under VIEW_TYPE_DEFAULT.
 */
package com.ixbenor.yjj.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list of items; subclasses register a layout per view type and bind each item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public static final int VIEW_TYPE_DEFAULT = 0;
    protected Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later edits show after a notify. A null list
     * counts as empty.
     */
    private List<T> mData;
    private SparseIntArray layoutIds = new SparseIntArray();

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    protected void putItemLayoutId(int viewType, int layoutResId) {
        layoutIds.put(viewType, layoutResId);
    }

    public abstract void onBind(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get returns 0 for an unregistered type, and 0 is not a layout, so every
        // type in use must be registered first.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutIds.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBind(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
