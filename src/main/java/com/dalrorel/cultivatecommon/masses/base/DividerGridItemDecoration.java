/*
 * Draws grid lines using bg_divider's intrinsic size. getItemOffsets reserves that width at every
 * item's right and that height at its bottom. onDraw then paints into those strips, before the
 * items are drawn.
 */
package com.dalrorel.cultivatecommon.masses.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrorel.cultivatecommon.R;

/**
 * Grid divider: R.drawable.bg_divider below and right of every item.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.bg_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A drawable without an intrinsic size reports -1 here, which would give negative bounds
        // and offsets.
        int h = mDivider.getIntrinsicHeight();
        int w = mDivider.getIntrinsicWidth();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Bottom strip, lengthened by w to cover the corner: a child at left 0, right 100,
            // bottom 200 with w=h=2 gets (0,200,102,202).
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + w, child.getBottom() + h);
            mDivider.draw(c);
            // Right strip spans only the child's own height, since the bottom strip already fills
            // the corner.
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
    }
}
