/*
 * Single callback that hands a View to the implementer so it can set up a custom layout.
 */
package com.dalrorel.cultivatecommon.masses.utils.timepick.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
