/*
 * Builds a date picker that sits at the bottom of the screen from three WheelViews inside a panel
 * made by bottomPanel. The year and month wheels report changes to onItemSelected, which rebuilds
 * the day wheel for the chosen month through updateDays. setTime positions year and month first
 * and only then the day, so the day wheel already has the right length. The confirm tap assembles
 * a Date from the three wheel indexes, passes it to the listener if one is set, and dismisses;
 * show adds a slide-in animation on the panel.
 */
package com.dalrorel.cultivatecommon.masses.view.pickerview;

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
import com.dalrorel.cultivatecommon.masses.view.pickerview.adapter.ArrayWheelAdapter;
import com.dalrorel.cultivatecommon.masses.view.pickerview.lib.WheelView;
import com.dalrorel.cultivatecommon.masses.view.pickerview.listener.OnItemSelectedListener;
import com.dalrorel.cultivatecommon.masses.view.pickerview.utils.PickerViewAnimateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date picker shown at the bottom of the screen: year, month and day wheels and a confirm
 * button that reports the chosen date.
 */
public class TimePickerView extends Dialog implements View.OnClickListener, OnItemSelectedListener {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Year wheel index 0 is START_YEAR, so index = year - START_YEAR. The range is inclusive on
     * both ends, giving 201 entries.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final LinearLayout panel;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.style.myDialogTheme);
        wvYear = new WheelView(context);
        wvYear.setAdapter(new ArrayWheelAdapter<>(range(START_YEAR, END_YEAR, "年")));
        wvYear.setOnItemSelectedListener(this);
        wvMonth = new WheelView(context);
        // Month indexes 0 to 11 match Calendar.MONTH numbering, so they pass straight to
        // Calendar.set.
        wvMonth.setAdapter(new ArrayWheelAdapter<>(range(1, 12, "月")));
        wvMonth.setOnItemSelectedListener(this);
        // Gets neither a listener nor an adapter here; updateDays, reached through setTime below,
        // gives it its adapter.
        wvDay = new WheelView(context);
        LinearLayout wheels = new LinearLayout(context);
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The dialog acts as the confirm click listener. The panel is kept so that show can
        // animate it.
        panel = bottomPanel(this, this, wheels);
        // Starts on today's date.
        setTime(new Date());
    }

    /** The dialog's content at the bottom of the screen: a confirm button ("确定") above the wheels. */
    public static LinearLayout bottomPanel(Dialog dialog, View.OnClickListener onConfirm, View wheels) {
        Context context = dialog.getContext();
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Converts 16dp to pixels; at density 2.0 this is 32 pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(onConfirm);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.gravity = Gravity.END;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(confirm, confirmParams);
        panel.addView(wheels);
        dialog.setContentView(panel);
        // Pins the window to the bottom edge at full screen width and as tall as the panel.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return panel;
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A year after 2100 gives an index above 200. When the wheel is not cyclic, getCurrentItem
        // clamps it to the last year.
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // Must run before the day is set, because the day wheel's length depends on the year and
        // month just set, and updateDays clamps the old day index into it.
        updateDays();
        // DAY_OF_MONTH is 1-based while the wheel is 0-based.
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    @Override
    public void show() {
        super.show();
        panel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    /** Year or month changed: the day wheel gets that month's days. */
    @Override
    public void onItemSelected(int index) {
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields so that only year, month and day 1 count. For example,
        // year index 124 and month index 1 give February 2024, whose actual maximum is 29.
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new ArrayWheelAdapter<>(range(1, days, "日")));
        // Keeps the chosen day where it fits and otherwise moves to the last day. For example, day
        // index 30 (the 31st) in a 30-day month becomes 29.
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    @Override
    public void onClick(View v) {
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // The day wheel index plus one is the day of month. Because the calendar was cleared,
            // the Date is at midnight in the default time zone.
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dismiss();
    }

    /**
     * Inclusive on both ends: range(1, 12, unit) gives 12 labels, each made of the number followed
     * by unit.
     */
    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }
}
