package com.dalrorel.cultivatecommon.common.ptrRefresh;

import android.view.View;

/**
 * Two-step contract: the check decides whether a pull may refresh, then onRefreshBegin does the
 * work.
 */
public interface PtrHandler {
    /**
     * 检查是否可以刷新，一般是列表为空或者列表滑动到顶部
     * check whether can perform in this frame.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * 刷新执行的地方
     * call when begin refresh
     */
    void onRefreshBegin(final PtrFrameLayout frame);

}
