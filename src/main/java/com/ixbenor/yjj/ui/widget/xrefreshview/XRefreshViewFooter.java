/*
 * Builds a centered text row spanning the full width, with fixed pixel padding and text color, for
 * use as the last row of a list.
 */
package com.ixbenor.yjj.ui.widget.xrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Last row of a list that can load more.
 */
public class XRefreshViewFooter extends TextView {

    public XRefreshViewFooter(Context context) {
        super(context);
        setText("加载更多");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setTextColor(0xFF666666);
        // MATCH_PARENT width lets the text center across the whole list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
