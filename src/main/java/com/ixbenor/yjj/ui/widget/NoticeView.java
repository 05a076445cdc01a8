/*
 * Replaces the flipper's children with one single-line TextView per notice. All lines share one
 * click handler that reports getDisplayedChild. Because addNotices clears the listener,
 * setOnNoticeClickListener has to be called again after each addNotices.
 */
package com.ixbenor.yjj.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Notice scroller: one line per notice, flipped in turn once startFlipping is called. A tap reports
 * the index of the line shown.
 */
public class NoticeView extends ViewFlipper {
    private OnNoticeClickListener mListener;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addNotices(List<String> notices) {
        removeAllViews();
        // New lines drop the old listener, which maps positions of the old list.
        mListener = null;
        // One handler serves all lines and reads mListener at click time, so a listener set later
        // still applies.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Lines are added in list order, so the displayed child index equals the
                    // notice's index in the list passed in. An empty list adds no lines, so there
                    // is nothing to click.
                    mListener.onNoticeClick(getDisplayedChild());
                }
            }
        };
        for (String notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(notice);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xFF333333);
            tv.setOnClickListener(click);
            // Each line fills the flipper, so only the current line is visible.
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        mListener = listener;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position);
    }
}
