/*
 * Callbacks for the date picker: one carries the chosen date, the other reports a cancelled
 * dialog.
 */
package com.dalrorel.cultivatecommon.common.ui.DateTimePicker;

import java.util.Date;

/**
 * 日期选择结果回调
 */
public interface SlideDateTimeListener {

    void onDateTimeSet(Date date);

    void onDateTimeCancel();
}
