/*
 * Vertical layout that stacks a generated header, the one child inflated from XML and a generated
 * footer. It turns vertical drags at either end of that child into refresh and load-more requests.
 * Everything moves through the header's top margin alone: minus the header height hides the
 * header, 0 shows it, and minus (header plus footer height) pushes the content up to show the
 * footer. onInterceptTouchEvent claims the gesture once isRefreshViewScroll sees a pull.
 * onTouchEvent then moves the margin, and release decides whether to load.
 */
package com.dalrorel.cultivatecommon.common.andbase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载，包裹一个ListView或GridView
 */
public class AbPullToRefreshView extends LinearLayout {

    /**
     * Values of mPullState; 0 means no pull is in progress.
     */
    private static final int PULL_UP = 1;
    private static final int PULL_DOWN = 2;

    private AbListViewHeader mHeaderView;
    private AbListViewFooter mFooterView;
    private View mContentView;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mTouchSlop;
    private int mDownY;
    private int mPullState;
    private boolean mEnablePullRefresh = true;
    /**
     * Set while a refresh or load runs; no new pull can start until the matching finish method
     * clears it.
     */
    private boolean mHeaderLoading;
    private boolean mFooterLoading;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // The sizes are in dp: at density 2 the header is 120 px and the footer 100 px.
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);
        mHeaderView = new AbListViewHeader(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // The negative margin keeps the header just above the visible area, the resting position
        // that all later margins are measured from.
        lp.topMargin = -mHeaderHeight;
        addView(mHeaderView, lp);
        mFooterView = new AbListViewFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 is the header added in the constructor, so the first XML child sits at index 1;
        // the footer is appended after it.
        mContentView = getChildAt(1);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because when a child takes the DOWN event, onTouchEvent never
                // receives it.
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the content: the child
                // receives a cancel and later moves come to onTouchEvent.
                return isRefreshViewScroll(y - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a pull has started, it keeps following the finger even if the distance
                // drops back under the touch slop.
                if (mPullState != 0 || isRefreshViewScroll(y - mDownY)) {
                    moveHeader(y - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied first so that release reads the margin reached at
                // lift-off.
                if (mPullState != 0) {
                    moveHeader(y - mDownY);
                    release();
                }
                break;
        }
        return true;
    }

    // 判断是否开始下拉或上拉
    private boolean isRefreshViewScroll(int dy) {
        // No pull starts while a load runs, before inflation has finished, or within the touch
        // slop.
        if (mHeaderLoading || mFooterLoading || mContentView == null || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        // canScrollVertically(-1) is false when the content shows its top. A downward drag there,
        // with pull refresh enabled, starts a refresh pull and records PULL_DOWN as a side effect.
        if (dy > 0 && mEnablePullRefresh && !mContentView.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (dy < 0 && !mContentView.canScrollVertically(1)) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private void moveHeader(int dy) {
        // Half the finger travel is applied. Example with a 120 px header: dragging 240 px down
        // gives top 0, the ready point for refresh.
        int top = -mHeaderHeight + dy / 2;
        if (mPullState == PULL_DOWN) {
            top = Math.max(top, -mHeaderHeight);
            mHeaderView.setState(top >= 0 ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
        } else {
            // An upward pull only moves below the resting margin. With a 120 px header and a 100
            // px footer, the ready point of -220 is reached after dragging 200 px up.
            top = Math.min(top, -mHeaderHeight);
            mFooterView.setState(top <= -mHeaderHeight - mFooterHeight
                    ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
        }
        setHeaderTopMargin(top);
    }

    private void release() {
        // The margin left by the last move decides the outcome: past the ready point a load
        // starts, and anything short springs back.
        int top = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
        if (mPullState == PULL_DOWN && top >= 0) {
            mHeaderLoading = true;
            setHeaderTopMargin(0);
            mHeaderView.setState(AbListViewHeader.STATE_LOADING);
            if (mOnHeaderRefreshListener != null) {
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            }
        } else if (mPullState == PULL_UP && top <= -mHeaderHeight - mFooterHeight) {
            mFooterLoading = true;
            // Holds the content pushed up so the footer stays visible while loading.
            setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
            mFooterView.setState(AbListViewHeader.STATE_LOADING);
            if (mOnFooterLoadListener != null) {
                mOnFooterLoadListener.onFooterLoad(this);
            }
        } else {
            setHeaderTopMargin(-mHeaderHeight);
            mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
            mFooterView.setState(AbListViewHeader.STATE_NORMAL);
        }
        mPullState = 0;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.topMargin = topMargin;
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * The listener's owner must call this when the refresh is done; until then,
     * isRefreshViewScroll refuses every new pull.
     */
    public void onHeaderRefreshFinish() {
        mHeaderLoading = false;
        setHeaderTopMargin(-mHeaderHeight);
        mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
    }

    public void onFooterLoadFinish() {
        mFooterLoading = false;
        setHeaderTopMargin(-mHeaderHeight);
        mFooterView.setState(AbListViewHeader.STATE_NORMAL);
    }

    public boolean isEnablePullRefresh() {
        return mEnablePullRefresh;
    }

    public AbListViewHeader getHeaderView() {
        return mHeaderView;
    }

    public AbListViewFooter getFooterView() {
        return mFooterView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    /**
     * 进度条加提示文字
     */
    private static class StateView extends LinearLayout {
        private ProgressBar mProgressBar;
        private TextView mTextView;
        /**
         * Indexed by state, so each view needs one text for every state constant, 0 to 2.
         */
        private String[] mTexts;

        StateView(Context context, String... texts) {
            super(context);
            mTexts = texts;
            setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            addView(mProgressBar, new LayoutParams(size, size));
            mTextView = new TextView(context);
            mTextView.setPadding(size / 2, 0, 0, 0);
            addView(mTextView);
            setState(AbListViewHeader.STATE_NORMAL);
        }

        void setState(int state) {
            mProgressBar.setVisibility(state == AbListViewHeader.STATE_LOADING ? VISIBLE : GONE);
            mTextView.setText(mTexts[state]);
        }

        void setProgressBarDrawable(Drawable drawable) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }

    public static class AbListViewHeader extends StateView {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;

        AbListViewHeader(Context context) {
            super(context, "下拉刷新", "松开刷新", "正在刷新...");
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            setProgressBarDrawable(drawable);
        }
    }

    public static class AbListViewFooter extends StateView {

        AbListViewFooter(Context context) {
            super(context, "上拉加载更多", "松开加载更多", "正在加载...");
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            setProgressBarDrawable(drawable);
        }
    }
}
