package com.dalrorel.cultivatecommon.common.ptrRefresh;

import com.dalrorel.cultivatecommon.common.ptrRefresh.indicator.PtrIndicator;

/**
 * Implemented by header views so they can follow the pull: reset, prepare, begin, complete, plus a
 * position change on each move.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame, boolean con);

    /**
     * the process of pulling
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
