/*
 * Draws a column of text items, using a darker paint for the one at the centre. Position is
 * initPosition plus totalScrollY pixels, where one item is maxTextHeight times LINE_SPACING tall.
 * Touch moves change totalScrollY directly. A fling starts an InertiaTimerTask and a release
 * starts a settle task, both on one shared Timer, with at most one held in task because each
 * schedule follows cancelFuture. The Handler runs redraws, settling and the item report on the
 * main looper. getCurrentItem rounds the scroll to whole items and then wraps it when cyclic or
 * clamps it otherwise.
 */
package com.dalrorel.cultivatecommon.masses.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalrorel.cultivatecommon.masses.view.pickerview.adapter.WheelAdapter;
import com.dalrorel.cultivatecommon.masses.view.pickerview.listener.OnItemSelectedListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel of text items: dragging scrolls it, a fling keeps it turning (InertiaTimerTask), and on
 * release it settles on the nearest item (SmoothScrollTimerTask), which is then reported to the
 * OnItemSelectedListener. totalScrollY is the scroll in pixels from initPosition.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 1.4F;
    /**
     * One daemon timer thread is shared by every WheelView; being a daemon, it does not keep the
     * JVM alive.
     */
    private static final Timer TIMER = new Timer("WheelView", true);

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are handled here on the main thread: 1000 redraws, 2000 runs smoothScroll,
            // and 3000 reports getCurrentItem to the listener, if one is set.
            switch (msg.what) {
                case 1000:
                    invalidate();
                    break;
                case 2000:
                    smoothScroll();
                    break;
                case 3000:
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                    break;
            }
        }
    };

    /**
     * Pixels scrolled away from initPosition; a positive value moves toward later items.
     */
    int totalScrollY;
    boolean isLoop;
    float maxTextHeight;
    int initPosition;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private TimerTask task;
    private float previousY;

    public WheelView(Context context) {
        super(context);
        // 18sp converted to pixels for the current display.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(0xFF333333);
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(0xFFAAAAAA);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Height of one line of text; itemHeight scales it by LINE_SPACING.
        maxTextHeight = fm.descent - fm.ascent;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Replaces any running task with an inertia task that runs every 5 ms and is given
                // the fling's vertical speed.
                schedule(new InertiaTimerTask(WheelView.this, velocityY), 5);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Cancels a running scroll and resets the scroll to zero so the item sits exactly at the
     * centre. The index is not range-checked here.
     */
    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Dividing an int by a float keeps the fraction, so round picks the nearer item. With
        // itemHeight 50, totalScrollY 80 gives +2 (1.6 rounds up) and 70 gives +1.
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        // The double modulo keeps a negative index in range: with count 12, index -1 gives (-1 %
        // 12 + 12) % 12 = 11.
        return isLoop ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private float itemHeight() {
        return maxTextHeight * LINE_SPACING;
    }

    private void schedule(TimerTask timerTask, long period) {
        task = timerTask;
        TIMER.schedule(timerTask, 0, period);
    }

    /** Scrolls to the nearest whole item. */
    private void smoothScroll() {
        cancelFuture();
        float itemHeight = itemHeight();
        // Offset of the scroll within one item, made non-negative: itemHeight 50 and totalScrollY
        // -20 give (-20 % 50 + 50) % 50 = 30.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Past half an item it moves forward by the rest, otherwise back by the offset. An offset
        // of 30 in 50 gives +20, bringing -20 to 0; an offset of 10 gives -10.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        schedule(new SmoothScrollTimerTask(this, offset), 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at VISIBLE_ITEMS rows regardless of the height spec; the width follows
        // the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2F;
        // Two lines bracket the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintOuter);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintOuter);
        // The cast truncates toward zero, so negative scroll works from zero too. totalScrollY -70
        // with itemHeight 50 gives center initPosition - 1 and offset -20, which draws that item
        // 20 pixels below the centre.
        int center = initPosition + (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Rows run from -4 to 4: one extra row on each side of the seven visible ones, so partly
        // visible edge rows are drawn while scrolling.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = center + i;
            if (isLoop) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Only the row within half an item of the centre uses the darker paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            String text = String.valueOf(adapter.getItem(index));
            // Centres the text horizontally by its measured width, and vertically by shifting the
            // baseline by half of ascent plus descent.
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true when onFling handles the up event, so a fling skips
        // smoothScroll below and leaves the inertia task running.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so they do not depend on the view's own
                // position. Moving the finger up gives a positive dy.
                int dy = (int) (previousY - event.getRawY());
                // Moves previousY by only the whole pixels used, so the fraction lost by the int
                // cast carries over to the next move.
                previousY -= dy;
                totalScrollY += dy;
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    // Without wrapping, the scroll is clamped so the centre stays between the
                    // first and last item. For example, initPosition 2, count 10 and itemHeight 50
                    // allow -100 to 350.
                    totalScrollY = (int) Math.max(-initPosition * itemHeight,
                            Math.min((getItemsCount() - 1 - initPosition) * itemHeight, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel settles on the nearest item.
                smoothScroll();
                break;
        }
        return true;
    }
}
