package com.solrevel.diwaliframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo, under the frame in rlMain.
 */
public class CollageView extends ImageView {

    /**
     * This constructor, taking an AttributeSet, is the one a layout uses when it inflates the
     * view.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
