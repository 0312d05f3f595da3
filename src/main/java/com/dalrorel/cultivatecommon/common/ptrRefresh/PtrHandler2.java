/*
 * Adds pull-up loading to the refresh handler: checkCanDoLoadMore gates the pull, then
 * onLoadMoreBegin starts loading.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh;

import android.view.View;

public interface PtrHandler2 extends PtrHandler{

    /**
     * 检查是否可以上拉加载
     */
    boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer);

    /**
     * call when begin loading more
     */
    void onLoadMoreBegin(final PtrFrameLayout frame);
}
