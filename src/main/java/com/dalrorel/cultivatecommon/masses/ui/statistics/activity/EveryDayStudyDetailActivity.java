/*
 * Hosts a single StudyDetailFragment for one day's study detail. onCreate reads the company, date
 * and period extras, passes them to the fragment through setData, and puts the fragment into the
 * framelayout container.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.StudyDetailFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

//每天学习人数的详情页面
public class EveryDayStudyDetailActivity extends BaseActivity implements IFragmentClickListener {
    StudyDetailFragment mStudyFragment;
    TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        MyApplication.getsInstance().addActivity(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        tvTitle.setText("每天学习人数");
        CompanyResult company = (CompanyResult) getIntent().getSerializableExtra("companyCode");
        String theDate = getIntent().getStringExtra("theDate");
        String period = getIntent().getStringExtra("period");
        int periodInt = getIntent().getIntExtra("periodInt",0);
        mStudyFragment = new StudyDetailFragment();
        // setData is called before the transaction is committed, so the fragment holds its values
        // before it is attached; theDate is null when the caller put no date extra.
        mStudyFragment.setData(period,periodInt,company,theDate);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout,mStudyFragment).commit();
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object data) {

    }
}
