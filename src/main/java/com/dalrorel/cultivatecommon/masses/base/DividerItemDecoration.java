/*
 * Draws one divider per visible child, below it for VERTICAL and right of it otherwise, sized by
 * the drawable's intrinsic size. getItemOffsets reserves the same amount on that one side of each
 * item, and onDraw places the drawable just past the child's margin.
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
 * List divider. VERTICAL (1) draws a line below each item, HORIZONTAL (0) a line right of each
 * item. The drawable is R.drawable.bg_divider unless one is given.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    /**
     * Compared only with RecyclerView.VERTICAL; any other value takes the horizontal branch, not
     * only HORIZONTAL.
     */
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Delegates to the three-argument constructor with the default divider drawable.
        this(context, orientation, R.drawable.bg_divider);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableResId) {
        mDivider = ContextCompat.getDrawable(context, drawableResId);
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // RecyclerView gives each child RecyclerView.LayoutParams, so the cast holds for
            // children of this parent.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.VERTICAL) {
                // The line starts past the bottom margin: bottom 300, margin 8 and intrinsic
                // height 1 give a line from 308 to 309.
                int top = child.getBottom() + params.bottomMargin;
                // Spans the child's own left-to-right width; margins are not included.
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                // The mirror case: the line runs the child's height, starting past its right
                // margin.
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == RecyclerView.VERTICAL) {
            // Offsets are the same for every item, last one included, so space is reserved below
            // the final row too.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
