/*
 * Shows active versus inactive study statistics for one company and exam period as a two-page
 * pager. Both pages are ActiveStudyFragment instances that differ only in their flag. onCreate
 * reads the period, company and summary figures from the intent, builds the header, and then
 * selects the page named by the flag extra. initFragment adds the pages to the inherited list in
 * the order that doWhenCheckedChange and onDialogClick index by. Switching pages swaps the header
 * total and percentage between the active and inactive figures in companyData, and a search
 * started from the magnifier icon goes to the page that is current.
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
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.ActiveStudyFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

/**
 * 活跃人数统计
 */
public class ActiveStudyStatisticsActivity extends ViewPagerActivity implements IFragmentClickListener,IDialogClickListener{
    private MyApplication application;

    //传递的数据
    private String flag = "";//active 活跃  unActive 不活跃
    private String period = "";//考试名
    private int periodInt = 0;//期数
    private String periodName = "";//考试名称
    private String FCompanyName = "";//单位简称
    /**
     * Both defaults are replaced in onCreate by the serializable intent extras, which the header
     * and the page fragments then read.
     */
    private CompanyResult company = new CompanyResult();
    private CompanyDataResult companyData = new CompanyDataResult();

    //控件
    private TextView totalTV;//总人数
    private TextView periodTV;//期数
    private TextView companyNameTV;//单位名称
    private TextView scaleTV;//比例
    private ImageView searchIV;//搜索图标


    //数据
    //子界面 对应2个状态的fragment
    private ActiveStudyFragment activeStudyFragment;//活跃
    private ActiveStudyFragment unactiveStudyFragment;//不活跃

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_study);

        application = MyApplication.getsInstance();
        application.addActivity(this);
        flag = getIntent().getStringExtra("flag");
        period = getIntent().getStringExtra("period");
        periodInt = getIntent().getIntExtra("periodInt",0);
        periodName = getIntent().getStringExtra("periodName");
        FCompanyName = getIntent().getStringExtra("FName");
        company = (CompanyResult) getIntent().getSerializableExtra("companyCode");
        companyData = (CompanyDataResult) getIntent().getSerializableExtra("companyData");

        initTitle(TitleStyle.LEFT, "统计分析");
        titleLeftLayout.setOnClickListener(this);

        totalTV = findViewById(R.id.tv_total);
        periodTV = findViewById(R.id.tv_periods);
        companyNameTV = findViewById(R.id.tv_company_name);
        scaleTV = findViewById(R.id.tv_scale);
        searchIV = findViewById(R.id.iv_search);
        searchIV.setOnClickListener(this);

        //设置顶部，倾斜，底部滑块的宽度
        dx =30;
        // Set before init(true,true) is called, the inherited layoutWidth takes the display's full
        // width in pixels.
        layoutWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        init(true,true);
        // Only the exact string "unActive" selects page 1 here, which puts Bdrs and BdzbPercent in
        // the header; for any other flag value this method selects no page.
        if(flag.equals("unActive")){
            doWhenCheckedChange(1);
        }
        periodTV.setText(periodName);
        // The organization name is appended in brackets only when it is neither empty nor the
        // literal text "null": FName "A" with organization "B" shows "A(B)", and an empty
        // organization name shows just "A".
        if(TextUtils.isEmpty(company.getOrganizationName()) || "null".equals(company.getOrganizationName())){
            companyNameTV.setText(FCompanyName);
        }else{
            companyNameTV.setText(FCompanyName +"("+company.getOrganizationName()+ ")");
        }

    }

    @Override
    protected void initFragment() {
        activeStudyFragment = new ActiveStudyFragment();
        unactiveStudyFragment = new ActiveStudyFragment();

        activeStudyFragment.setFlag("active");
        unactiveStudyFragment.setFlag("unActive");

        // Both pages get the same period, period number and company, so the flag set above is the
        // only difference between them.
        activeStudyFragment.setData(period,periodInt,company);
        unactiveStudyFragment.setData(period,periodInt,company);


        // Position in list is the page index, with 0 for active and 1 for inactive; this matches
        // the cases in doWhenCheckedChange and onDialogClick.
        list.add(activeStudyFragment);
        list.add(unactiveStudyFragment);


        // The base initFragment runs only after list holds both pages.
        super.initFragment();
    }

    @Override
    protected void doWhenCheckedChange(int page) {
        // The base class handles the page change first, and the switch then rewrites the header so
        // the total and percentage match the selected page; an index other than 0 or 1 leaves the
        // header unchanged.
        super.doWhenCheckedChange(page);
        switch (page){
            case 0:
                totalTV.setText(companyData.getZdrs());
                scaleTV.setText(companyData.getZdzbPercent());
                break;
            case 1:
                totalTV.setText(companyData.getBdrs());
                scaleTV.setText(companyData.getBdzbPercent());
                break;
        }
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_search:
                new SearchDialog(this).show();
                break;
        }
    }

    @Override
    public void onDialogClick(Object obj) {
        // The dialog result is cast to String and passed to refreshData on the fragment at
        // currIndex, so only the page being shown is refreshed.
        switch (currIndex){
            case 0:
                activeStudyFragment.refreshData((String) obj);
                break;
            case 1:
                unactiveStudyFragment.refreshData((String) obj);
                break;
        }
    }
}
