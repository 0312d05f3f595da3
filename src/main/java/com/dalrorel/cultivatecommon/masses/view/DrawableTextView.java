/*
 * Catches finger-up events that land on the left or right compound drawable, sends them to the
 * matching listener and consumes them. All other events go to TextView's normal touch and click
 * handling.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * TextView that reports taps on its left and right compound drawables to their own listeners.
 * A tap elsewhere is a normal click.
 */
public class DrawableTextView extends AppCompatTextView {
    private DrawableLeftClickListener mLeftListener;
    private DrawableRightClickListener mRightListener;

    public interface DrawableLeftClickListener {
        void onDrawableLeftClick(DrawableTextView view);
    }

    public interface DrawableRightClickListener {
        void onDrawableRightClick(DrawableTextView view);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeftClickListener(DrawableLeftClickListener listener) {
        mLeftListener = listener;
    }

    public void setDrawableRightClickListener(DrawableRightClickListener listener) {
        mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so the down and move events have already gone to super and
        // the view may be showing as pressed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] d = getCompoundDrawables();
            // The left zone runs from x 0 to the padding plus the icon width; padding 16 and a 24
            // px icon cover 0 to 40.
            if (mLeftListener != null && d[0] != null
                    && event.getX() <= getPaddingLeft() + d[0].getBounds().width()) {
                // Clears the pressed state set on ACTION_DOWN, because super will not see this UP
                // event.
                setPressed(false);
                mLeftListener.onDrawableLeftClick(this);
                // Returning true skips the normal click, so a drawable tap never also fires
                // OnClickListener.
                return true;
            }
            // The left check runs first, so on a view narrow enough for the zones to overlap, a
            // tap in the overlap goes to the left listener.
            if (mRightListener != null && d[2] != null
                    && event.getX() >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
                setPressed(false);
                mRightListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
