/*
 * Shows the right compound drawable as a clear button only while the field has focus and holds
 * text, and empties the field when that area is tapped. Every text change is forwarded to an
 * optional listener. Focus and text callbacks both recompute the icon, and the touch handler
 * checks the current right drawable to know whether the icon is showing.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrorel.cultivatecommon.R;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon empties
 * it. Every text change is reported to the OnTextChangeListener.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private OnTextChangeListener mChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(String s);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An XML right drawable becomes the icon; otherwise the close image is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_close);
        }
        // Bounds must be set here because setCompoundDrawables draws each drawable with the bounds
        // it already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden because a new view has no focus.
        setClearIconVisible(false);
    }

    public void setChangeListener(OnTextChangeListener listener) {
        mChangeListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from where the right padding block, drawable included, begins to the
        // inner right padding. With width 300, total right padding 60 and padding 10, that is 240
        // < x < 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon and passes the empty text to the
            // listener.
            setText("");
        }
        // The event still reaches EditText, so cursor and focus handling continue after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Also called by TextView while it is being built, before the fields are set.
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        // The null check is what makes that early call harmless.
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
        // The listener is called on every change, including the clear from the icon.
        if (mChangeListener != null) {
            mChangeListener.onTextChanged(s.toString());
        }
    }
}
