/*
 * Help-center screen: sets its layout, registers itself with the application, sets a left-style
 * title and hosts a pager whose only page is a StudyHelpFragment.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.base.ViewPagerActivity;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends ViewPagerActivity implements IFragmentClickListener{
    private MyApplication application;
    private StudyHelpFragment studyHelpFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        application = MyApplication.getsInstance();
        // Hands this activity to the application's addActivity.
        application.addActivity(this);
        initView();
    }

    private void initView(){
        initTitle(TitleStyle.LEFT, "帮助中心");
        // Runs after initTitle, since the next line uses titleLeftLayout.
        init(true,true);
        titleLeftLayout.setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        studyHelpFragment = new StudyHelpFragment();
        // Added to the inherited list before super.initFragment so the base class sees this page.
        list.add(studyHelpFragment);
        super.initFragment();
    }


    @Override
    public void onFragmentClick(FragmentAction action, Object data) {

    }
}
