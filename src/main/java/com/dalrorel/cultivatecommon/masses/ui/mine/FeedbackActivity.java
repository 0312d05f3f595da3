/*
 * Hosts a single feedback fragment in the ViewPagerActivity pager under a title with a left
 * button. It also times the screen as a statistics event. onCreate starts the event, registers
 * with MyApplication and sets up the title and pager, and onDestroy ends the event.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.base.ViewPagerActivity;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ViewPagerActivity implements

        IFragmentClickListener {
    private FeedbackFragment feedbackFragment;

    private MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        // Paired with onEventEnd in onDestroy; both calls use the same event id and label so the
        // start and end match.
        StatService.onEventStart(this, "feedback", "问题反馈");

        application=MyApplication.getsInstance();
        application.addActivity(this);

        initView();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "意见反馈");
        init(true, true);

        titleLeftLayout.setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        feedbackFragment = new FeedbackFragment();
        list.add(feedbackFragment);
        super.initFragment();
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object data) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatService.onEventEnd(this, "feedback", "问题反馈");
    }
}
