package com.taltalia.qvfun.publico.widget.stickyListHeaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List whose section header stays pinned at the top: the stickylistheaders library's list.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
