/*
 * Shows a training reminder that counts down, in days, hours, minutes and seconds, to the end time
 * in the given OnLineTrainResponse. It has buttons to open SpecialItemActivity with that response
 * or to close the dialog. onCreate inflates the layout and looks up the views. onStart then builds
 * a CoutTimer from the remaining milliseconds and the four labels, and onStop cancels and drops
 * it, so each showing starts a fresh timer measured from the current time. A notify label also
 * switches to a selected icon when tapped.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private Button btn_jump_train;
    private Button btn_no_jump;
    private ImageView sureTV;
    private TextView tv_remain_time;
    private TextView tv_time;
    private TextView tv_branch;
    private TextView tv_second;
    private TextView tv_notifiy;
    private OnLineTrainResponse mResponse;
    /**
     * Non-null only between onStart and onStop; the null check in onStart keeps repeated starts
     * from running two timers.
     */
    private CoutTimer timer;

    public TrainDialog(Activity context, OnLineTrainResponse response) {
        super(context, R.style.myDialogTheme);
        this.mContext = context;
        this.mResponse = response;
    }

    public TrainDialog(Context context) {
        super(context,R.style.myDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_hint_layout);
        initView();
        setOnClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate's initView on every show(), because the timer writes into the
        // TextViews. It ticks every 1000 ms. When getDifferyDate returns 0, CountDownTimer finishes
        // at once with no tick, so the labels keep their layout text.
        if (timer == null) {
            timer = new CoutTimer(getDifferyDate(mResponse.getEndTime()), 1000,tv_remain_time,tv_time,tv_branch,tv_second);
            timer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops further ticks into the labels once the dialog is hidden, and clearing
        // the field lets the next onStart build a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initView() {
        sureTV = (ImageView) findViewById(R.id.iv_delete);
        btn_no_jump = (Button) findViewById(R.id.btn_no_jump);
        btn_jump_train = (Button) findViewById(R.id.btn_jump_train);
        btn_jump_train.setOnClickListener(this);
        btn_no_jump.setOnClickListener(this);
        tv_remain_time = (TextView) findViewById(R.id.tv_remain_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_notifiy = (TextView) findViewById(R.id.tv_notifiy);
        // One-way: tapping again sets the same selected icon, and nothing restores the unselected
        // one.
        tv_notifiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //修改图片为选择状态
                Drawable img = mContext.getResources().getDrawable(R.mipmap.ic_alert_sel02);
// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tv_notifiy.setCompoundDrawables(img, null, null, null);
            }
        });

    }


    private void setOnClickListener() {
        sureTV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the activity but leaves the dialog showing; only the no-jump button and the
            // delete icon dismiss it.
            case R.id.btn_jump_train:
                //跳转到专训页面
                Intent intent = new Intent(mContext, SpecialItemActivity.class);
                intent.putExtra("data",mResponse);
                mContext.startActivity(intent);
                break;
            case R.id.btn_no_jump:
            case R.id.iv_delete:
                dismiss();
                break;
            default:
                break;
        }
    }

    class CoutTimer extends CountDownTimer{
        private TextView mDay;
        private TextView mTime;
        private TextView mBranch;
        private TextView mSecond;
        public CoutTimer(long millisInFuture, long countDownInterval, TextView day, TextView time, TextView branch, TextView second) {
            super(millisInFuture, countDownInterval);
            mDay = day;
            mTime = time;
            mBranch = branch;
            mSecond = second;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            formatTime(millisUntilFinished);
        }

        /**
         * Nothing is done at the end, so the labels keep the last tick's text.
         */
        @Override
        public void onFinish() {
        }

        /**
         * Splits millis into whole units by subtracting the larger ones and dividing. For example,
         * 90061000 ms gives 1 day with 3661000 left, then 1 hour with 61000 left, 1 minute with
         * 1000 left and 1 second, shown as 1天 and 01, 01, 01.
         */
        public void formatTime(long millis) {
            int ms = 1000;
            int mi = ms * 60;
            int hh = mi * 60;
            int dd = hh * 24;

            long day = millis / dd;
            long hour = (millis - day * dd) / hh;
            long minute = (millis - day * dd - hour * hh) / mi;
            long second = (millis - day * dd - hour * hh - minute * mi) / ms;
            long milliSecond = millis - day * dd - hour * hh - minute * mi - second * ms;

            // Both branches give the same text, so days have no zero padding, unlike the two-digit
            // hour, minute and second.
            String strDay = day < 10 ? "" + day : "" + day;
            String strHour = hour < 10 ? "0" + hour : "" + hour;
            String strMinute = minute < 10 ? "0" + minute : "" + minute;
            String strSecond = second < 10 ? "0" + second : "" + second;
            String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;
            strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
            mDay.setText("距离本次培训结束还剩"+strDay+"天");
            mTime.setText(strHour);
            mBranch.setText(strMinute);
            mSecond.setText(strSecond);
        }
    }
    /**
     * 获取时间差
     */
    private long getDifferyDate(String endtime) {
        // Stays 0 when the end time has passed or parsing fails, which makes the timer finish at
        // once.
        long result = 0;
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops the milliseconds, so both instants are whole
        // seconds in the default time zone; an end 90 seconds from now yields 90000.
        String dateStr = tempDate.format(new java.util.Date());

        // The end time arrives in a T-separated form and is rewritten to the same pattern as
        // dateStr, so one parser handles both.
        String dateStr2 = StringUtils.formatDate(endtime,"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat  format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         try {
             Date date2 = format.parse(dateStr2);
             Date date = format.parse(dateStr);
             if (date2.getTime()>=date.getTime()){
                 result = (date2.getTime() - date.getTime());
             }
        } catch (ParseException e) {

        }

        return result;
    }
}
