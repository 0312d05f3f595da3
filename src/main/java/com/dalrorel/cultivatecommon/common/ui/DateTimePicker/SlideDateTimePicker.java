/*
 * Shows a system DatePickerDialog inside a DialogFragment. The Builder collects the
 * FragmentManager, the listener and an optional starting date. build copies them into the picker,
 * and show copies them into a new fragment, which reports either the chosen date or a cancellation
 * to the listener. The values are held only in plain fragment fields, not in fragment arguments.
 */
package com.dalrorel.cultivatecommon.common.ui.DateTimePicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框，通过Builder创建，选择结果回调给SlideDateTimeListener
 */
public class SlideDateTimePicker {

    private FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate;

    private SlideDateTimePicker(Builder builder) {
        mFragmentManager = builder.fragmentManager;
        mListener = builder.listener;
        mInitialDate = builder.initialDate;
    }

    public void show() {
        DateDialogFragment fragment = new DateDialogFragment();
        fragment.listener = mListener;
        fragment.initialDate = mInitialDate;
        // Each call adds a new fragment under this tag. The FragmentManager must still be able to
        // commit, because DialogFragment.show commits a transaction.
        fragment.show(mFragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;

        /**
         * Only the FragmentManager is required. A null listener means no callbacks, and a null
         * initial date opens the dialog on today.
         */
        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    public static class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private SlideDateTimeListener listener;
        private Date initialDate;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restored with a recreated screen, the picker has no listener to send a date to: it closes.
            if (listener == null) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Calendar.getInstance starts from now, so without an initial date the dialog opens on
            // today.
            Calendar c = Calendar.getInstance();
            if (initialDate != null) {
                c.setTime(initialDate);
            }
            return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            if (listener != null) {
                Calendar c = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so they pass through
                // unchanged. set leaves the current time of day in place, so the Date also carries
                // today's hour, minute, second and millisecond.
                c.set(year, month, dayOfMonth);
                listener.onDateTimeSet(c.getTime());
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // super.onCancel runs first. The listener then hears only the cancellation, never a
            // date.
            super.onCancel(dialog);
            if (listener != null) {
                listener.onDateTimeCancel();
            }
        }
    }
}
