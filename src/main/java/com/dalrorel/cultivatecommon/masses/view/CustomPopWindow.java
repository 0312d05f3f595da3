/*
 * Wraps a PopupWindow configured once from a PopupWindowBuilder. The builder collects the context,
 * content view and size, and create passes them to the private constructor. showAsDropDown and
 * dissmiss then act on the wrapped window.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow built with PopupWindowBuilder: a content view and a size. It closes on a tap
 * outside it.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mPopupWindow = new PopupWindow(builder.mContext);
        mPopupWindow.setContentView(builder.mContentView);
        mPopupWindow.setWidth(builder.mWidth);
        mPopupWindow.setHeight(builder.mHeight);
        // Being focusable lets the popup take key events, so Back closes it first.
        mPopupWindow.setFocusable(true);
        // A non-null background, here an empty ColorDrawable, is needed with setOutsideTouchable
        // so that outside taps dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        // Returns this so creating and showing can be chained.
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        private int mWidth;
        private int mHeight;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        /**
         * Width and height stay 0 if size is never called; ViewGroup.LayoutParams constants such
         * as WRAP_CONTENT can be passed here.
         */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
