/*
 * Forces a TextView to one line and sets the down arrow image. After layout, it shows the arrow
 * only when the text is wider than the space inside the padding.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;

/**
 * 控件辅助
 */
public class Utility {

    /**
     * 文字收起为一行; 一行放不下时才显示展开箭头
     */
    public static void TvOverFlowed(final TextView textView, final ImageView arrow) {
        textView.setSingleLine(true);
        arrow.setImageResource(R.mipmap.ic_jypx_down);
        // post defers the measurement until after layout; before that getWidth is 0 and any
        // non-empty text would count as overflowing.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Padding is subtracted so only the space the text can actually use is compared.
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                boolean overflow = textView.getPaint().measureText(textView.getText().toString()) > width;
                arrow.setVisibility(overflow ? View.VISIBLE : View.GONE);
            }
        });
    }
}
