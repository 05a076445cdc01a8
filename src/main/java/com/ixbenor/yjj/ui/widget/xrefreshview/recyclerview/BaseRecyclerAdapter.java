/*
 * Adds one extra row after the subclass's items, but only when a custom load-more view is set and
 * setLoadMoreShown(true) has been called. getItemCount, getItemViewType and the two-argument
 * create and bind methods send the footer position to getViewHolder and every other position to
 * the isItem variants.
 */
package com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose subclasses supply only their item rows; the custom load-more view is added as the
 * last row while the XRefreshView around the list can load more.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Negative, so it cannot clash with type 0, which every item row gets here.
     */
    private static final int TYPE_LOAD_MORE = -1;
    private View customLoadMoreView;
    private boolean loadMoreShown;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        notifyDataSetChanged();
    }

    public void setLoadMoreShown(boolean shown) {
        // Notifies only on a real change, because XRefreshView calls this on every bindAdapter.
        if (loadMoreShown != shown) {
            loadMoreShown = shown;
            notifyDataSetChanged();
        }
    }

    private boolean hasLoadMoreRow() {
        return loadMoreShown && customLoadMoreView != null;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the last item; with 5 items, positions 0 to 4 are items and
        // position 5 is the footer.
        return hasLoadMoreRow() && position == getAdapterItemCount() ? TYPE_LOAD_MORE : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // The same view object is wrapped every time, so the footer row always uses that one
            // view.
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The footer is never bound, so subclasses never handle it.
        if (getItemViewType(position) != TYPE_LOAD_MORE) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasLoadMoreRow() ? 1 : 0);
    }
}
