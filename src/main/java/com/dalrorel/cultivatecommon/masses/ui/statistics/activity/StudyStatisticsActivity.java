/*
 * Shows study statistics for one period and company as two swipeable pages of StudyFragment. The
 * first page lists users flagged "study" and the second users flagged "noStudy". A header shows
 * the period name, the company name and a total count for the page in view. Intent extras fill the
 * period, company and count fields before the pager is set up, because initFragment hands period,
 * periodInt and company to both fragments. The search icon opens SearchDialog, and onDialogClick
 * passes the typed name to the fragment on the current page (currIndex), which reloads its list
 * from page 1.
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

public class StudyStatisticsActivity extends ViewPagerActivity implements IFragmentClickListener, IDialogClickListener {

    private StudyFragment studyFragment;
    private StudyFragment noStudyFragment;
    private TextView totalTV;
    private TextView periodTV;
    private TextView companyNameTV;
    private ImageView searchIV;

    private String flag = "";
    private String period = "";
    private int periodInt = 0;
    private String periodName = "";
    private String FCompanyName = "";
    private CompanyResult company = new CompanyResult();
    private CompanyDataResult companyData = new CompanyDataResult();

    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_statistics);
        flag = getIntent().getStringExtra("flag");
        period = getIntent().getStringExtra("period");
        periodInt = getIntent().getIntExtra("periodInt", 0);
        periodName = getIntent().getStringExtra("periodName");
        FCompanyName = getIntent().getStringExtra("FName");
        // The default empty objects in the field declarations are overwritten here by the
        // serialized extras.
        company = (CompanyResult) getIntent().getSerializableExtra("companyCode");
        companyData = (CompanyDataResult)getIntent().getSerializableExtra("companyData");

        application = MyApplication.getsInstance();
        application.addActivity(this);
        initTitle(TitleStyle.LEFT,"统计分析");
        titleLeftLayout.setOnClickListener(this);
        totalTV = (TextView)findViewById(R.id.tv_total);
        periodTV = (TextView)findViewById(R.id.tv_periods);
        companyNameTV = (TextView)findViewById(R.id.tv_company_name);
        searchIV = (ImageView)findViewById(R.id.iv_search);
        searchIV.setOnClickListener(this);
        // dx and layoutWidth are assigned before init(true,true) so they are in place when it
        // runs.
        dx = 30;
        layoutWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        init(true,true);

        // Opening with "noStudy" jumps to page 1, which also puts the getWxrs total in the header.
        // Any other flag stays on page 0.
        if (flag.equals("noStudy")){
            doWhenCheckedChange(1);
        }
        periodTV.setText(periodName);
        // The organization name is added in brackets only when it is neither empty nor the literal
        // text "null". For example, FName "A" with organization "B" gives "A(B)", while
        // organization "null" gives just "A".
        if(TextUtils.isEmpty(company.getOrganizationName()) || "null".equals(company.getOrganizationName())){
            companyNameTV.setText(FCompanyName);
        }else{
            companyNameTV.setText(FCompanyName+"("+company.getOrganizationName()+")");
        }
    }

    @Override
    protected void initFragment() {
        studyFragment = new StudyFragment();
        noStudyFragment = new StudyFragment();
        studyFragment.setFlag("study");
        noStudyFragment.setFlag("noStudy");
        studyFragment.setData(period,periodInt,company);
        noStudyFragment.setData(period,periodInt,company);
        // The order of these adds fixes the page indices: 0 is the "study" fragment and 1 is the
        // "noStudy" one. doWhenCheckedChange and onDialogClick both depend on this order.
        list.add(studyFragment);
        list.add(noStudyFragment);
        // The base setup runs only after both fragments are in list.
        super.initFragment();
    }

    @Override
    protected void doWhenCheckedChange(int page) {
        super.doWhenCheckedChange(page);
        // Page 0 shows getCxrs, and every other page index shows getWxrs.
        if (page==0){
            totalTV.setText(companyData.getCxrs());
        }else {
            totalTV.setText(companyData.getWxrs());
        }
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_search://查询
                SearchDialog searchDialog = new SearchDialog(StudyStatisticsActivity.this);
                searchDialog.show();
                break;
        }
    }

    /**
     * 弹窗按钮的点击事件回调
     * @param obj 搜索的用户名称
     */
    @Override
    public void onDialogClick(Object obj) {
        // Sends the searched name, cast to String, to the fragment on the current page. An index
        // other than 0 or 1 is ignored.
        switch (currIndex){
            case 0://已学习
                studyFragment.refreshData((String) obj);
                break;
            case 1://未学习
                noStudyFragment.refreshData((String) obj);
                break;
        }
    }
}
