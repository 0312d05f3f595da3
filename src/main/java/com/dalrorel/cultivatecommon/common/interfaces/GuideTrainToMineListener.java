/*
 * No-argument click callback; the caller passes no data with the click.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

public interface GuideTrainToMineListener {
    void onTrainToMineClick();
}
