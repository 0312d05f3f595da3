/*
 * A horizontally scrolling strip of tabs that marks the selected one with a line along its bottom
 * edge. All tabs go into a single LinearLayout child. A click or a call to setCurrentTab stores
 * the index, tells the listener which tab is selected and which are not, scrolls that tab toward
 * the centre and requests a redraw. dispatchDraw then paints the line under whichever tab the
 * index names.
 */
package com.dalrorel.cultivatecommon.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalrorel.cultivatecommon.common.interfaces.OnSelectedListener;

/**
 * 可横向滑动的tab指示器，选中的tab下方画一条线
 */
public class KyIndicator extends HorizontalScrollView {

    private LinearLayout mTabLayout;
    private OnSelectedListener mListener;
    private Paint mLinePaint = new Paint();
    private int mLineHeight;
    /**
     * -1 means no tab is selected. getChildAt returns null for it, so no line is drawn.
     */
    private int mCurrentTab = -1;

    public KyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mLinePaint.setColor(0xff429eeb);
        // The line is 2 dp high, for example 6 px on a screen with density 3.
        mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void addTab(View tab) {
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so it stays correct after earlier tabs are
                // removed.
                setCurrentTab(mTabLayout.indexOfChild(v));
            }
        });
    }

    public void removeTab(int position) {
        mTabLayout.removeViewAt(position);
        // Removing an earlier tab shifts the selected tab left by one, so the index follows it.
        // Removing the selected tab itself leaves the index on the tab that slid into its place
        // (or on nothing if it was the last), and the listener is not called.
        if (position < mCurrentTab) {
            mCurrentTab--;
        }
    }

    public void removeAllTab() {
        mTabLayout.removeAllViews();
        mCurrentTab = -1;
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            if (mListener != null) {
                if (i == position) {
                    mListener.OnSelected(tab, i);
                } else {
                    mListener.OnNoSelected(tab, i);
                }
            }
        }
        final View tab = mTabLayout.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout, when tab positions and widths are known.
            // Centring example: a tab at left 500 with width 100 in a view 400 wide scrolls to 500
            // − (400 − 100)/2 = 350.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line sits on top of the tab content. It spans the tab's
        // full width and the last mLineHeight pixels of this view's height.
        super.dispatchDraw(canvas);
        View tab = mTabLayout.getChildAt(mCurrentTab);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
        }
    }
}
