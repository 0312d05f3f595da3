/*
 * Builds a bottom dialog around one WheelView. Builder captures the context and listener, and the
 * constructor lays the wheel out through TimePickerView.bottomPanel. setPicker fills the wheel,
 * and show slides the panel in. A click routed to this dialog reports the wheel position as
 * options1, with 0 for the other two, and then dismisses.
 */
package com.dalrorel.cultivatecommon.masses.utils.timepick;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.utils.timepick.utils.PickerViewAnimateUtil;
import com.dalrorel.cultivatecommon.masses.view.pickerview.TimePickerView;
import com.dalrorel.cultivatecommon.masses.view.pickerview.adapter.ArrayWheelAdapter;
import com.dalrorel.cultivatecommon.masses.view.pickerview.lib.WheelView;

import java.util.List;

/**
 * Option picker shown at the bottom of the screen: one wheel of options and a confirm button
 * that reports the chosen position as options1.
 */
public class OptionsPickerView extends Dialog implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        /**
         * options2 and options3 are always 0 here because there is only one wheel.
         */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final LinearLayout panel;
    private final WheelView wvOption;

    private OptionsPickerView(Builder builder) {
        // The dialog theme is applied here; the constructor is private, so Builder is the only way
        // to create one.
        super(builder.context, R.style.myDialogTheme);
        optionsSelectListener = builder.listener;
        wvOption = new WheelView(builder.context);
        // bottomPanel gets the dialog and this listener. The returned panel is kept so show can
        // animate it.
        panel = TimePickerView.bottomPanel(this, this, wvOption);
    }

    /**
     * Call before show; each call replaces the options and moves the wheel back to the first one.
     */
    public void setPicker(List<String> options) {
        wvOption.setAdapter(new ArrayWheelAdapter<>(options));
        wvOption.setCurrentItem(0);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show, so the panel is already attached to the window
        // when it slides in from the bottom.
        panel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    @Override
    public void onClick(View v) {
        if (optionsSelectListener != null) {
            // The position is read at click time, so whatever the wheel shows is reported; with no
            // listener the dialog just closes.
            optionsSelectListener.onOptionsSelect(wvOption.getCurrentItem(), 0, 0, v);
        }
        dismiss();
    }
}
