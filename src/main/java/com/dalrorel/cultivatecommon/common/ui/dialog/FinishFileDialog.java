/*
 * A countdown dialog over the shared info layout. mSeconds starts at the remaining study time.
 * While the dialog is started, mTick lowers it by one each second and refreshes the message and
 * confirm label through showTime. onStop pauses the countdown and onStart resumes it. The confirm
 * button reports to the context whether the countdown has reached zero.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;

/**
 * 学习时长未到的提示窗口：倒计时剩余秒数，时间到后可完成学习（回调true）
 */
public class FinishFileDialog extends Dialog implements View.OnClickListener {

    private int mSeconds;
    private String mInfoStr = "学习时长未到";
    private TextView mInfoText;
    private TextView sureTV;
    private IInfoDialogClickListener mListener;

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds--;
            showTime();
            // Reposts itself only while time remains, so the countdown stops at zero.
            if (mSeconds > 0) {
                mInfoText.postDelayed(this, 1000);
            }
        }
    };

    public FinishFileDialog(Context context, int seconds) {
        super(context, R.style.myDialogTheme);
        this.mSeconds = seconds;
        // The context must implement IInfoDialogClickListener, or this cast throws
        // ClassCastException.
        mListener = (IInfoDialogClickListener) context;
    }

    public FinishFileDialog(Context context, int seconds, String infoStr) {
        this(context, seconds);
        this.mInfoStr = infoStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        mInfoText = (TextView) findViewById(R.id.tv_info);
        sureTV = (TextView) findViewById(R.id.tv_sure);
        TextView cancelTV = (TextView) findViewById(R.id.tv_cancel);
        cancelTV.setText("继续学习");
        sureTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        showTime();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A starting value of zero or less shows the finished state at once and never ticks.
        if (mSeconds > 0) {
            mInfoText.postDelayed(mTick, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks while the dialog is not visible. The remaining seconds are kept for the
        // next onStart.
        mInfoText.removeCallbacks(mTick);
    }

    private void showTime() {
        if (mSeconds > 0) {
            // For example, 125 seconds shows as 2 minutes and 5 seconds.
            mInfoText.setText(mInfoStr + "\n还需学习" + mSeconds / 60 + "分" + mSeconds % 60 + "秒");
            sureTV.setText("确定");
        } else {
            mInfoText.setText("已达到学习时长");
            sureTV.setText("完成学习");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // Passes true only once the countdown has reached zero. The other button just closes
            // the dialog.
            mListener.onInfoDialogClick(mSeconds <= 0);
        }
        dismiss();
    }
}
