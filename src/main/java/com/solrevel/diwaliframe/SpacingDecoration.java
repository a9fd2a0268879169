package com.solrevel.diwaliframe;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space before every item of a horizontal list but the first.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view being removed the position is -1, so it gets no space either. Only the left
        // side is set, which suits a horizontal list.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacing;
    }
}
