/*
 * canScrollVertically(-1) is false when the content already shows its top, and (1) is false when
 * it shows its bottom. Subclasses still implement the begin callbacks that PtrFrameLayout calls.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh;

import android.view.View;

/**
 * 内容滑到顶部时可下拉刷新，滑到底部时可上拉加载
 */
public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
