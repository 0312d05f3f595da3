/*
 * A LinearLayout that keeps one CustomRadioButton checked among all its descendants, however
 * deeply they are nested. A button calls check when it turns on. The group then turns off every
 * other button in its tree and reports the new button's id to the single registered listener.
 */
package com.dalrorel.cultivatecommon.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 单选组：选中一个CustomRadioButton时取消其他的，并回调选中按钮的id
 */
public class CustomRadioGroup extends LinearLayout {

    private IOnCheckChangedListener mListener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IOnCheckChangedListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    public void setOnCheckedChangeListener(IOnCheckChangedListener listener) {
        mListener = listener;
    }

    /**
     * Package-private, and called by CustomRadioButton.setChecked. The listener receives getId(),
     * which is View.NO_ID for a button that has no id.
     */
    void check(CustomRadioButton button) {
        uncheckOthers(this, button);
        if (mListener != null) {
            mListener.onCheckedChanged(this, button.getId());
        }
    }

    /**
     * Walks the tree depth-first. It does not search inside a button and descends only into
     * ViewGroups that are not buttons.
     */
    private void uncheckOthers(ViewGroup group, CustomRadioButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CustomRadioButton) {
                if (child != checked) {
                    ((CustomRadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
