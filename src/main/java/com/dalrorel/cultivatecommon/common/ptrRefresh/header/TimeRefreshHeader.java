/*
 * Header view for the pull-to-refresh frame that shows a prompt, a clock time, an arrow and a
 * spinner animation, driven by the frame through the PtrUIHandler callbacks. init inflates the
 * layout into this view and caches its children, so every callback relies on the constructor
 * having run first. onUIPositionChange swaps the prompt and flips the arrow with two rotate
 * animations as the pull crosses the frame's refresh offset. onUIRefreshBegin hides the arrow and
 * starts the spinner, onUIRefreshComplete reverses that, and onUIReset restores the pull prompt.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrUIHandler;
import com.dalrorel.cultivatecommon.common.ptrRefresh.indicator.PtrIndicator;
import com.dalrorel.cultivatecommon.common.ptrRefresh.util.AbDateUtil;

public class TimeRefreshHeader extends RelativeLayout implements PtrUIHandler {

    protected View mRefreshHeaderView; // 自定义下拉刷新顶部
    private ImageView mHeaderArrowIv; // 下拉箭头图片
    private ImageView mHeaderChrysanthemumIv; // 下拉刷新菊花
    private RotateAnimation mUpAnim;
    private RotateAnimation mDownAnim;
    private AnimationDrawable mHeaderChrysanthemumAd; // 菊花效果
    private TextView refresh_one_tv, refresh_time;

    private String mPullDownRefreshText = "下拉刷新"; // 下拉刷新
    private String mReleaseRefreshText = "松开立即刷新"; // 松开刷新
    private String mRefreshingText = "正在刷新数据中..."; // 正在刷新

    private Context mContext;

    public TimeRefreshHeader(Context context){
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        mRefreshHeaderView = LayoutInflater.from(mContext).inflate(R.layout.refresh_time_layout, this, true);
        mHeaderArrowIv = (ImageView) mRefreshHeaderView.findViewById(R.id.iv_normal_refresh_header_arrow);
        mHeaderChrysanthemumIv = (ImageView) mRefreshHeaderView.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
        // The cast requires the spinner ImageView in the layout to hold an AnimationDrawable; any
        // other drawable throws ClassCastException during construction.
        mHeaderChrysanthemumAd = (AnimationDrawable) mHeaderChrysanthemumIv.getDrawable();
        refresh_one_tv = (TextView) mRefreshHeaderView.findViewById(R.id.refresh_one_tv);
        refresh_one_tv.setText(mPullDownRefreshText);
        refresh_time = (TextView) mRefreshHeaderView.findViewById(R.id.refresh_time);
        // Time is formatted as hours and minutes, for example 14:05, and is set again when a
        // refresh begins and completes.
        refresh_time.setText(AbDateUtil.getCurrentDate("HH:mm"));
        initAnimation();
    }

    /**
     * 添加动画
     */
    private void initAnimation() {
        // Turns the arrow from 0 to -180 degrees about its centre over 150 ms; fillAfter keeps it
        // flipped once the animation ends.
        mUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mUpAnim.setDuration(150);
        mUpAnim.setFillAfter(true);
        // Reverse turn from -180 back to 0, used when the pull drops back below the refresh
        // offset.
        mDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDownAnim.setFillAfter(true);
    }

    @Override
    public void onUIReset(PtrFrameLayout in_frame) {
        refresh_one_tv.setText(mPullDownRefreshText);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout in_frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout in_frame) {
        refresh_time.setText(AbDateUtil.getCurrentDate("HH:mm"));
        refresh_one_tv.setText(mRefreshingText);
        // Clearing the animation drops the kept flipped state, so the arrow is not left rotated
        // when it reappears after completion.
        mHeaderArrowIv.clearAnimation();
        mHeaderArrowIv.setVisibility(INVISIBLE);
        mHeaderChrysanthemumIv.setVisibility(VISIBLE);
        mHeaderChrysanthemumAd.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout in_frame, boolean isLeft) {
        refresh_time.setText(AbDateUtil.getCurrentDate("HH:mm"));
        // The completion text is prefixed with four spaces, which shifts it within the text view.
        refresh_one_tv.setText("    " + getResources().getString(R.string.cube_ptr_refresh_complete));
        mHeaderChrysanthemumIv.setVisibility(INVISIBLE);
        mHeaderChrysanthemumAd.stop();
        mHeaderArrowIv.setVisibility(VISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Crossings are found by comparing the last and current Y against the offset: with offset
        // 100, moving from 105 to 95 crosses back below it, and from 95 to 105 crosses past it.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // status 2: pulling, not yet refreshing
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Only reacts while the finger is down and status is 2, so movement after release
            // leaves the header unchanged.
            if (isUnderTouch && status == 2) {
                // When isPullToRefresh is true only the text is reset; otherwise the arrow is also
                // shown and turned back and the spinner hidden.
                if (frame.isPullToRefresh()) {
                    refresh_one_tv.setText(mPullDownRefreshText);
                } else {
                    mHeaderArrowIv.setVisibility(VISIBLE);
                    mHeaderArrowIv.startAnimation(mDownAnim);
                    mHeaderChrysanthemumIv.setVisibility(INVISIBLE);
                    refresh_one_tv.setText(mPullDownRefreshText);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                // When isPullToRefresh is true, crossing past the offset changes nothing;
                // otherwise the arrow flips up and the release prompt is shown.
                if (!frame.isPullToRefresh()) {
                    mHeaderArrowIv.setVisibility(VISIBLE);
                    mHeaderArrowIv.startAnimation(mUpAnim);
                    mHeaderChrysanthemumIv.setVisibility(INVISIBLE);
                    refresh_one_tv.setVisibility(VISIBLE);
                    refresh_one_tv.setText(mReleaseRefreshText);
                }
            }
        }
    }
}
