/*
 * Shows a full-screen progress dialog that is driven by DialogEvent posts on the default EventBus
 * instead of direct calls. onCreate registers the activity with the bus once the layout is set,
 * and onDestroy unregisters it. onEvent runs on the main thread and sends each event to the title
 * or progress setter, or closes the screen. A tap anywhere on the root layout also closes it.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.model.entity.DialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进度弹框
 */

public class DialogActivity extends Activity
{
    private LinearLayout rootLayout;
    private TextView mTitleText;
    private TextView mProgressText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dialog);
        MyApplication.getsInstance().addActivity(this);
        // This registration must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        // Stretching the window to match the parent makes the root layout's tap-to-close area
        // cover the whole screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView()
    {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        mTitleText = (TextView) findViewById(R.id.text_title);
        mProgressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DialogActivity.this.finish();
            }
        });
    }

    public void setDialogProgress(int progress)
    {
        // A progress of 45 shows "45%" and moves the bar to 45; the value is not clamped here.
        mProgressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    public void setDialogTitle(String title)
    {
        mTitleText.setText(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event)
    {
        // An event with a null or empty title is a progress update. A title of exactly "finish"
        // closes the screen, and any other title replaces the heading. A progress value carried on
        // a titled event is ignored.
        if (TextUtils.isEmpty(event.getTitle()))
        {
            setDialogProgress(event.getProgress());
        } else
        {
            if ("finish".equals(event.getTitle()))
            {
                this.finish();
            } else
                setDialogTitle(event.getTitle());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
