/*
 * Single-method callback with no arguments or result, for triggering a refresh.
 */
package com.dalrorel.cultivatecommon.masses.callback;

/**
 * @desc 刷新回调
 */

public interface RefreshCallback {
    void refresh();
}
