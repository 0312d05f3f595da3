/*
 * Callback that passes a list adapter and an item position to the listener.
 */
package com.dalrorel.cultivatecommon.masses.callback;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 参数回调
 */

public interface ParameterCallback {
    void parameterInfo(BaseQuickAdapter adapter, int position);
}
