/*
 * No-argument callback; no payload is passed, so implementers use their own state.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

/**
 * 底部导航中前往"我的"的监听
 */

public interface GoToMineListener {
    void onGoToMineClick();
}
