/*
 * Shows two pages of study-completion figures for one company and period, built from two
 * StudyFragment instances flagged "finish" and "noFinish". Unlike the exam screens, it reads no
 * examId, and its fragments receive only period, periodInt and company. onCreate takes all inputs
 * from the launching intent and then calls init. The current page picks the companyData count
 * shown in totalTV, and the fragment that receives text passed to onDialogClick.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.base.ViewPagerActivity;
import com.dalrorel.cultivatecommon.common.interfaces.IDialogClickListener;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.SearchDialog;
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.StudyFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

public class FinishStudyStatisticsActivity extends ViewPagerActivity implements IFragmentClickListener,IDialogClickListener {

	private TextView companyNameTV,periodTV,totalTV;
	private ImageView searchIV;
	private StudyFragment studyFragment,noStudyFragment;

	private MyApplication application;
	private String flag = "", period = "";
	private int periodInt = 0;
	private String  periodName="";
	private String  FCompanyName="";
	private CompanyResult company = new CompanyResult();
	private CompanyDataResult companyData = new CompanyDataResult();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_study_statistics);

		flag = getIntent().getStringExtra("flag");
		period = getIntent().getStringExtra("period");
		periodInt = getIntent().getIntExtra("periodInt", 0);
		periodName = getIntent().getStringExtra("periodName");
		
		FCompanyName=getIntent().getStringExtra("FName");
		company=(CompanyResult) getIntent().getSerializableExtra("companyCode");
		companyData = (CompanyDataResult) getIntent().getSerializableExtra("companyData");
		// Here the activity registers with the application after the extras are read, whereas the
		// exam screens register before reading them.
		application = MyApplication.getsInstance();
		application.addActivity(this);
		
		initTitle(TitleStyle.LEFT, "统计分析");
		titleLeftLayout.setOnClickListener(this);

		totalTV = (TextView) findViewById(R.id.tv_total);
		periodTV = (TextView) findViewById(R.id.tv_periods);
		companyNameTV=(TextView)findViewById(R.id.tv_company_name);
		searchIV = (ImageView) findViewById(R.id.iv_search);
		searchIV.setOnClickListener(this);
		
		dx = 30;
		layoutWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		init(true, true);
		// Only "noFinish", matching the second fragment's flag, shows the second page's total
		// here.
		if (flag.equals("noFinish")) {
			doWhenCheckedChange(1);
		}
		
		periodTV.setText(periodName);
		if(!TextUtils.isEmpty(company.getOrganizationName())&&!"null".equals(company.getOrganizationName())){
			companyNameTV.setText(FCompanyName+"("+company.getOrganizationName()+")");
		}else {
			companyNameTV.setText(FCompanyName);
		}
	}

	@Override
	protected void initFragment() {
		studyFragment=new StudyFragment();
		noStudyFragment= new StudyFragment();
		
		// The adding order below makes the "finish" fragment page 0 and the "noFinish" fragment
		// page 1, and the switches in doWhenCheckedChange and onDialogClick rely on that.
		studyFragment.setFlag("finish");
		noStudyFragment.setFlag("noFinish");
		
		// Both fragments get the same period, periodInt and company; setData here takes no exam
		// id.
		studyFragment.setData(period, periodInt, company);
		noStudyFragment.setData(period, periodInt,company);
		
		list.add(studyFragment);
		list.add(noStudyFragment);
		super.initFragment();
	}

	@Override
	protected void doWhenCheckedChange(int page) {
		super.doWhenCheckedChange(page);
		// Page 0 shows getWcrs, and any other page shows getWxwrs.
		if(page==0){
			totalTV.setText(companyData.getWcrs());
		}else {
			totalTV.setText(companyData.getWxwrs());
		}
	}

	@Override
	public void onFragmentClick(FragmentAction action, Object data) {
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_search:
			new SearchDialog(this).show();
			break;
		}
	}

	@Override
	public void onDialogClick(Object obj) {
		// The search text is cast to String and passed only to the fragment at currIndex. Indexes
		// other than 0 and 1 are ignored.
		switch (currIndex) {
		case 0:
			studyFragment.refreshData((String) obj);
			break;
		case 1:
			noStudyFragment.refreshData((String) obj);
			break;	
		}
	}

}
