/*
 * Frame layout that slides its header, its first inflated child and a generated footer text
 * together by one vertical offset kept in mIndicator. Positive offsets pull the header into view,
 * and negative ones push the content up to show the footer. dispatchTouchEvent turns drags into
 * movePos calls, which shift the three views and notify UI handlers. movePos also drives the
 * status: PREPARE when the offset leaves 0, LOADING through startLoading, COMPLETE through
 * refreshComplete, and back to INIT through reset at offset 0. Refresh progress goes to the
 * PtrUIHandler list, while load-more only updates the footer text.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.common.ptrRefresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载容器：包裹布局中的一个内容视图，头部由setHeaderView设置
 */
public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        REFRESH, BOTH
    }

    /**
     * Status order is INIT, then PREPARE, then LOADING, then COMPLETE, then INIT again; pulls are
     * followed only in INIT and PREPARE.
     */
    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this value: a 170 px drag moves the views 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    private static final String[] FOOTER_TEXT = {"上拉加载更多", "松开加载更多", "正在加载..."};

    private View mHeaderView;
    private View mContent;
    private TextView mFooterView;
    private PtrHandler mPtrHandler;
    private List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private PtrIndicator mIndicator = new PtrIndicator();
    private Mode mMode = Mode.BOTH;
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mPullToRefresh;
    /**
     * True between DOWN and UP or CANCEL; together with mPullToRefresh, it lets loading start
     * mid-drag.
     */
    private boolean mUnderTouch;
    /**
     * Set once a gesture has been taken over for pulling; it decides whether UP ends in onRelease.
     */
    private boolean mPulling;
    private boolean mLoadMore; // 当前是上拉加载
    private float mDownY;
    private int mStartPos;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText(FOOTER_TEXT[0]);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Laying out from the current offset keeps the pulled position across layout passes. The
        // header sits right above the content and the footer right below it.
        int top = getPaddingTop() + mIndicator.getCurrentPosY();
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
            top += mContent.getMeasuredHeight();
        }
        mFooterView.layout(left, top, left + mFooterView.getMeasuredWidth(), top + mFooterView.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int pos = mIndicator.getCurrentPosY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mUnderTouch = true;
                mPulling = false;
                mDownY = e.getY();
                mStartPos = pos;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pulls are ignored before inflation, without a handler, and while loading or
                // completing; the move then goes to the children.
                if (mContent == null || mPtrHandler == null
                        || (mStatus != PTR_STATUS_INIT && mStatus != PTR_STATUS_PREPARE)) {
                    break;
                }
                int to = mStartPos + (int) ((e.getY() - mDownY) / RESISTANCE);
                // While pulled down, the offset is clamped at 0, so it stops at rest instead of
                // passing straight into a negative load-more offset.
                if (pos > 0 || (pos == 0 && to > 0 && canRefresh())) {
                    pull(e, Math.max(to, 0));
                    return true;
                }
                if (pos < 0 || (pos == 0 && to < 0 && canLoadMore())) {
                    pull(e, Math.min(to, 0));
                    return true;
                }
                // Neither direction applies, so the content scrolls and the drag origin follows
                // the finger. The offset here is 0, so a later pull is measured from this point.
                mDownY = e.getY();
                mStartPos = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mPulling) {
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canRefresh() {
        return mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private boolean canLoadMore() {
        // Load-more needs Mode.BOTH and a PtrHandler2. Negative offsets are only entered after
        // this check, which the cast in startLoading relies on.
        return mMode == Mode.BOTH && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    private void pull(MotionEvent e, int to) {
        if (!mPulling) {
            mPulling = true;
            // On the first pulling move, the children get a cancel so they drop any press or
            // scroll from this gesture.
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        movePos(to);
    }

    private void movePos(int to) {
        int last = mIndicator.getCurrentPosY();
        if (to == last) {
            return;
        }
        mIndicator.setCurrentPos(to);
        // Leaving 0 from INIT fixes the direction for the whole cycle: a negative offset means
        // load-more.
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            mLoadMore = to < 0;
            if (!mLoadMore) {
                for (PtrUIHandler handler : mUIHandlers) {
                    handler.onUIRefreshPrepare(this);
                }
            }
        }
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(to - last);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(to - last);
        }
        mFooterView.offsetTopAndBottom(to - last);
        invalidate();
        if (mLoadMore) {
            if (mStatus == PTR_STATUS_PREPARE) {
                mFooterView.setText(FOOTER_TEXT[reachedOffset() ? 1 : 0]);
            }
        } else {
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
            }
        }
        // Returning to 0 ends the cycle unless loading. With mPullToRefresh, loading starts during
        // the drag as soon as the threshold is passed.
        if (to == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            reset();
        } else if (mStatus == PTR_STATUS_PREPARE && mUnderTouch && mPullToRefresh && reachedOffset()) {
            startLoading();
        }
    }

    private boolean reachedOffset() {
        int pos = mIndicator.getCurrentPosY();
        // Load-more is ready once the content is pushed up by the footer height. Refresh is ready
        // once the header is pulled 1.2 times its height: 120 px for a 100 px header, about 204 px
        // of finger travel.
        return mLoadMore ? -pos >= mFooterView.getMeasuredHeight() : pos > 0 && pos >= getOffsetToRefresh();
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && reachedOffset()) {
            startLoading();
        }
        if (mStatus == PTR_STATUS_LOADING) {
            // While loading, the views rest where the header or footer is just fully visible;
            // otherwise everything snaps back to 0 at once.
            movePos(mLoadMore ? -mFooterView.getMeasuredHeight()
                    : mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight());
        } else {
            movePos(0);
        }
    }

    private void startLoading() {
        mStatus = PTR_STATUS_LOADING;
        if (mLoadMore) {
            mFooterView.setText(FOOTER_TEXT[2]);
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        } else {
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshBegin(this);
            }
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        if (mLoadMore) {
            mFooterView.setText(FOOTER_TEXT[0]);
        } else {
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
        mLoadMore = false;
    }

    /**
     * 刷新或加载结束，收起头部或底部
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        if (!mLoadMore) {
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshComplete(this, true);
            }
        }
        // movePos resets the status when it moves to 0. If the offset was already 0 it returns
        // early, so the reset is done here.
        movePos(0);
        if (mStatus == PTR_STATUS_COMPLETE) {
            reset();
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * true：拉过刷新距离即开始刷新；false：松手后才刷新
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    public int getOffsetToRefresh() {
        // The refresh threshold is 0 without a header, so any downward pull is enough.
        return mHeaderView == null ? 0 : (int) (mHeaderView.getMeasuredHeight() * 1.2f);
    }
}
