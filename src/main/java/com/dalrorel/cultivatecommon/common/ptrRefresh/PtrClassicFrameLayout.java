/*
 * Extends the pull container so that each finished refresh stores the current time in the
 * "cube_ptr_classic_last_update" preferences. The time is stored under a key taken from a page
 * object's class name.
 */
package com.dalrorel.cultivatecommon.common.ptrRefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按页面记录上次刷新时间的刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private String mLastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以传入的页面区分上次刷新时间
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so two pages of the same class share one timestamp.
        mLastUpdateTimeKey = object.getClass().getName();
    }

    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // This runs after the base call even when the base returned early because nothing was
        // loading.
        if (mLastUpdateTimeKey != null) {
            getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE).edit()
                    .putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }
}
