/*
 * Single-method callback that hands one result string to the listener through getInfo.
 */
package com.dalrorel.cultivatecommon.masses.callback;

public interface BizCallback {
    void getInfo(String result);
}
