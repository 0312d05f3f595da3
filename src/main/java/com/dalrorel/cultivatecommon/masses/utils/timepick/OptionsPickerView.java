package com.dalrorel.cultivatecommon.masses.utils.timepick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.utils.timepick.utils.PickerViewAnimateUtil;
import com.dalrorel.cultivatecommon.masses.view.pickerview.adapter.ArrayWheelAdapter;
import com.dalrorel.cultivatecommon.masses.view.pickerview.lib.WheelView;

import java.util.List;

/**
 * Option picker shown at the bottom of the screen: one wheel of options and a confirm button
 * that reports the chosen position as options1.
 */
public class OptionsPickerView extends Dialog implements View.OnClickListener {

    public interface OnOptionsSelectListener {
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
        super(builder.context, R.style.myDialogTheme);
        Context context = builder.context;
        optionsSelectListener = builder.listener;
        wvOption = new WheelView(context);

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(this);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.gravity = Gravity.END;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(confirm, confirmParams);
        panel.addView(wvOption);
        setContentView(panel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<String> options) {
        wvOption.setAdapter(new ArrayWheelAdapter<>(options));
        wvOption.setCurrentItem(0);
    }

    @Override
    public void show() {
        super.show();
        panel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    @Override
    public void onClick(View v) {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wvOption.getCurrentItem(), 0, 0, v);
        }
        dismiss();
    }
}
