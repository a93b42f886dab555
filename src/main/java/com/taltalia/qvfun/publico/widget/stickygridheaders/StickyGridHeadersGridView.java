package com.taltalia.qvfun.publico.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Album grid. Its adapter hands out every header hidden, so the grid shows the items only.
 */
public class StickyGridHeadersGridView extends GridView {
    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
