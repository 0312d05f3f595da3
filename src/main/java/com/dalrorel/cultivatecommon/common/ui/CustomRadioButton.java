/*
 * A radio button that, on becoming checked, searches up through its ancestors for the nearest
 * CustomRadioGroup and hands itself to it, so buttons can sit deep inside other layouts.
 */
package com.dalrorel.cultivatecommon.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioButton;

/**
 * CustomRadioGroup中的按钮，可嵌套在其他布局里
 */
public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Captured before the super call, because that call updates isChecked(). Only a real
        // change to checked reaches the group, so the group's setChecked(false) calls on other
        // buttons never loop back here.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && checked) {
            ViewParent parent = getParent();
            while (parent != null && !(parent instanceof CustomRadioGroup)) {
                parent = parent.getParent();
            }
            // With no group among the ancestors, the button behaves as a lone radio button.
            if (parent != null) {
                ((CustomRadioGroup) parent).check(this);
            }
        }
    }
}
