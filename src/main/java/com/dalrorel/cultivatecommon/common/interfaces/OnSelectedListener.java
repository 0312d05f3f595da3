/*
 * Paired callbacks reporting the view and its position on selection or deselection.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

import android.view.View;

/**选中接口
 */

public interface OnSelectedListener {
    void OnSelected(View view, int position);
    void OnNoSelected(View view, int position);
}
