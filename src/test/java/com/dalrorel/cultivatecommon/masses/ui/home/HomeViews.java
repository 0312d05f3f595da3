package com.dalrorel.cultivatecommon.masses.ui.home;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Touch and list helpers shared by the home area's tests. */
final class HomeViews {
    private HomeViews() {
    }

    /** Lays a view out on a 1080 x 1920 screen, as a frame would. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The last shown dialog of a type, or null. */
    static <T extends Dialog> T dialog(Class<T> type) {
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).reduce((a, b) -> b).orElse(null));
    }

    /** Drags a finger over the (laid out) pull-to-refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more at the end. */
    static void pull(View ptr, int dy) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 960, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 540, 960 + dy * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 540, 960 + dy, 0));
    }

    static List<?> rows(View root, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    /** The row's view at an adapter position, after laying the list out tall enough to hold it. */
    static View row(View root, int id, int position) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
