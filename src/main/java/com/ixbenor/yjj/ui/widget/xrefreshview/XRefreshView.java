/*
 * Wraps its first child, adds a text header above it and an optional empty view after it, and
 * turns vertical drags into refresh or load-more calls on a SimpleXRefreshListener.
 * dispatchTouchEvent decides once per gesture whether a drag is a pull; if so, it cancels the
 * children's gesture and keeps the rest of the events. The inner RecyclerView's adapter is
 * observed to switch between content and empty view. When that adapter is the xrefreshview
 * BaseRecyclerAdapter, it is also told whether to show its load-more row. refreshing and loading
 * stay set until the caller calls stopRefresh or stopLoadMore, and while either is set no new pull
 * or load starts.
 */
package com.ixbenor.yjj.ui.widget.xrefreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbenor.yjj.ui.widget.xrefreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Pull-to-refresh container around its first child (the list, or a scroll view holding it). A drag
 * down while the content is at its top refreshes; a drag up at the end, or a user scroll of the
 * RecyclerView that stops at its end, loads more while pull-load is enabled and not complete.
 */
public class XRefreshView extends LinearLayout {

    /**
     * Created in onFinishInflate; shown while a pull down is dragged and while a refresh runs.
     */
    private TextView header;
    /**
     * Hidden whenever the empty view is shown.
     */
    private View content;
    private View emptyView;
    /**
     * The first RecyclerView found depth-first inside content. When it is null, there is no
     * scroll-end loading and no adapter tracking.
     */
    private RecyclerView recyclerView;
    /**
     * Remembered so the observer can be unregistered when the RecyclerView gets another adapter.
     */
    private RecyclerView.Adapter adapter;
    private SimpleXRefreshListener listener;
    private RecyclerView.OnScrollListener scrollListener;
    private boolean pullLoadEnable;
    private boolean loadComplete;
    private boolean refreshing;
    private boolean loading;
    /**
     * Set by updateEmpty. While true, pulls down are tested against the empty view and no
     * load-more starts.
     */
    private boolean empty;
    private final int touchSlop;
    private float downX;
    private float downY;
    // 1 while a pull down is dragged, -1 while a pull up is dragged
    private int pull;

    /**
     * Keeps the empty view in step with the item count. Range changes and moves don't alter the
     * count, so they are not overridden.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmpty();
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is added at index 0; otherwise the header would be taken as the
        // content.
        content = getChildAt(0);
        recyclerView = findRecyclerView(content);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // Fires when a scroll settles and the list cannot move further down. loadMore
                    // itself checks canLoad and emptiness.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                        loadMore();
                    }
                    // This inner listener is the one registered, so the caller's listener gets
                    // each event forwarded after the check.
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(rv, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (scrollListener != null) {
                        scrollListener.onScrolled(rv, dx, dy);
                    }
                }
            });
        }
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 24, 0, 24);
        header.setTextColor(0xFF666666);
        header.setVisibility(GONE);
        // Index 0 puts the header above the content; the padding is in pixels.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static RecyclerView findRecyclerView(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView rv = findRecyclerView(g.getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is usually set after inflation, so it is looked up again on attach and by
        // each setter below.
        bindAdapter();
    }

    /**
     * Picks up the RecyclerView's current adapter, observes it and tells it whether to show its
     * load-more row.
     */
    private RecyclerView.Adapter bindAdapter() {
        RecyclerView.Adapter a = recyclerView == null ? null : recyclerView.getAdapter();
        // Registration changes only when the adapter changes, because registering the same
        // observer twice on one adapter throws IllegalStateException.
        if (a != adapter) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(observer);
            }
            adapter = a;
            if (a != null) {
                a.registerAdapterDataObserver(observer);
            }
        }
        // The ui.adapter.base BaseRecyclerAdapter is a different class, so it gets no load-more
        // row.
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setLoadMoreShown(pullLoadEnable && !loadComplete);
        }
        updateEmpty();
        return adapter;
    }

    private void updateEmpty() {
        if (emptyView == null || adapter == null) {
            return;
        }
        // getAdapterItemCount leaves out the load-more row, so a list with no items and a visible
        // footer still counts as empty.
        int count = adapter instanceof BaseRecyclerAdapter
                ? ((BaseRecyclerAdapter) adapter).getAdapterItemCount() : adapter.getItemCount();
        empty = count == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        content.setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Cleared on each new gesture, so a pull is decided afresh each time.
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Checked once per gesture. The drag must pass the touch slop and be more vertical
                // than horizontal; with a slop of 16, dy 30 and dx 10 qualifies, while dy 30 and
                // dx 40 does not.
                if (pull == 0 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                        && !refreshing && !loading && listener != null) {
                    View target = empty ? emptyView : content;
                    if (dy > 0 && !target.canScrollVertically(-1)) {
                        pull = 1;
                        header.setText("下拉刷新");
                        header.setVisibility(VISIBLE);
                    } else if (dy < 0 && !empty && canLoad() && !target.canScrollVertically(1)) {
                        pull = -1;
                    }
                    if (pull != 0) {
                        // The children have already seen the down event. A copy of this event sent
                        // as ACTION_CANCEL ends their gesture, so they stop scrolling and fire no
                        // click.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pull != 0) {
                    // From here on, every event of the gesture stays here.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int p = pull;
                pull = 0;
                // A drag taken back before the release does nothing.
                float moved = (ev.getY() - downY) * p;
                // Multiplying by p makes a drag in the pull's own direction positive for both
                // kinds; for example, p of -1 and dy of -40 give 40. Only a real release past the
                // slop acts, never a cancel.
                if (p == 1 && moved > touchSlop && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh(true);
                } else if (p == 1) {
                    // A pull down that was taken back or cancelled hides the header, unless a
                    // refresh is already running.
                    header.setVisibility(refreshing ? VISIBLE : GONE);
                } else if (p == -1 && moved > touchSlop && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    loadMore();
                }
                // A gesture that became a pull ends here, so children never see its release.
                if (p != 0) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the gesture when no child takes the down event, so a pull over a plain view still works.
        return true;
    }

    private boolean canLoad() {
        // A running load or refresh blocks loading, and a listener is required.
        return pullLoadEnable && !loadComplete && !loading && !refreshing && listener != null;
    }

    private void refresh(boolean isPullDown) {
        // Set before the callback, so a refresh started from inside that callback is ignored.
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        // isPullDown is true when started by a gesture and false when started by startRefresh.
        listener.onRefresh(isPullDown);
    }

    private void loadMore() {
        if (canLoad() && !empty) {
            loading = true;
            // Both the pull-up path and the scroll-end path arrive here, always with isSilence
            // false.
            listener.onLoadMore(false);
        }
    }

    public void startRefresh() {
        // Without a listener this does nothing, so setXRefreshViewListener must come before
        // setAutoRefresh(true).
        if (!refreshing && listener != null) {
            refresh(false);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            startRefresh();
        }
    }

    public void stopRefresh() {
        // Clears both flags, because either one blocks new pulls and loads.
        refreshing = false;
        loading = false;
        header.setVisibility(GONE);
        notifyList();
    }

    public void stopRefresh(boolean success) {
        stopRefresh();
    }

    public void stopLoadMore() {
        loading = false;
        notifyList();
    }

    // Rows appended to the adapter's list by a load-more show once the load ends.
    private void notifyList() {
        // bindAdapter first picks up any adapter set since attach, so the notify reaches the
        // current one.
        if (bindAdapter() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setLoadComplete(boolean loadComplete) {
        // Setting true also ends a load in progress, so canLoad stays false until this is reset.
        // bindAdapter then hides the load-more row.
        this.loadComplete = loadComplete;
        if (loadComplete) {
            loading = false;
        }
        bindAdapter();
    }

    public void setPullLoadEnable(boolean enable) {
        // bindAdapter shows the load-more row only while pull-load is enabled and loading is not
        // complete.
        pullLoadEnable = enable;
        bindAdapter();
    }

    public void setEmptyView(View emptyView) {
        if (this.emptyView != null) {
            removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        // Added after the content and sized to fill the view. It starts hidden, and bindAdapter
        // shows it at once if the adapter has no items.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(GONE);
        bindAdapter();
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Only one listener is kept, and it receives every event of the inner scroll listener.
        this.scrollListener = scrollListener;
    }

    // The settings below tune animation and automatic loading, which this widget does not have, so
    // they change nothing.
    public void setPinnedTime(int pinnedTime) {
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    /**
     * Empty defaults, so callers override only the callbacks they need.
     */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
