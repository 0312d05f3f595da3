/*
 * Shows how many people in one company got all answers right or got one, two, or three or more
 * wrong in an exam, as a four-page pager of ExamErrorFragment instances. onCreate reads the
 * period, exam id, company and summary figures from the intent, fills the header, and then selects
 * the page named by the flag extra. initFragment gives each page its own flag plus the same
 * period, company and exam id, and adds the pages to the inherited list in the order that
 * doWhenCheckedChange and onDialogClick use as page indexes. Switching pages swaps the header
 * count and percentage to the matching group in companyData. A search from the magnifier icon is
 * routed to the page that is current.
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
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.ExamErrorFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

/**
 * 错误人数统计
 */
public class ErrorStatisticsActivity extends ViewPagerActivity implements IFragmentClickListener,IDialogClickListener{
    private MyApplication application;

    //传递的数据
    private String flag = "";//allRight 全对  errorOne 错1道  errorTwo 错2道  errorThree 错3道或3道以上
    private String period = "";//考试名
    private int periodInt = 0;//期数
    private String periodName = "";//考试名称
    /**
     * examId goes to all four page fragments together with the period data, via setData.
     */
    private String examId = "";//考试id
    private String FCompanyName = "";//单位简称
    /**
     * Both defaults are replaced in onCreate by the serializable intent extras, which the header
     * and fragments read.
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
    //子界面 对应4个状态的fragment
    private ExamErrorFragment allRightFragment;//全对
    private ExamErrorFragment errorOneFragment;//错1道
    private ExamErrorFragment errorTwoFragment;//错2道
    private ExamErrorFragment errorThreeFragment;//错3道以上

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_statistics);

        application = MyApplication.getsInstance();
        application.addActivity(this);
        flag = getIntent().getStringExtra("flag");
        period = getIntent().getStringExtra("period");
        periodInt = getIntent().getIntExtra("periodInt",0);
        periodName = getIntent().getStringExtra("periodName");
        examId = getIntent().getStringExtra("examId");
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
        // Each flag maps to the page with the same position in list: "errorTwo" selects page 2,
        // which shows Cltrs and CltzbPercent in the header. A flag matching none of the four cases
        // selects no page here.
        switch (flag){
            case "allRight":
                doWhenCheckedChange(0);
                break;
            case "errorOne":
                doWhenCheckedChange(1);
                break;
            case "errorTwo":
                doWhenCheckedChange(2);
                break;
            case "errorThree":
                doWhenCheckedChange(3);
                break;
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
        allRightFragment = new ExamErrorFragment();
        errorOneFragment = new ExamErrorFragment();
        errorTwoFragment = new ExamErrorFragment();
        errorThreeFragment = new ExamErrorFragment();

        allRightFragment.setFlag("allRight");
        errorOneFragment.setFlag("errorOne");
        errorTwoFragment.setFlag("errorTwo");
        errorThreeFragment.setFlag("errorThree");

        // All four pages share the period, period number, company and exam id, so the flag is the
        // only thing that tells them apart.
        allRightFragment.setData(period,periodInt,company,examId);
        errorOneFragment.setData(period,periodInt,company,examId);
        errorTwoFragment.setData(period,periodInt,company,examId);
        errorThreeFragment.setData(period,periodInt,company,examId);

        // Position in list is the page index, 0 to 3, in the order all right, one wrong, two
        // wrong, three or more wrong; the switch statements in doWhenCheckedChange and
        // onDialogClick assume this order.
        list.add(allRightFragment);
        list.add(errorOneFragment);
        list.add(errorTwoFragment);
        list.add(errorThreeFragment);

        // The base initFragment runs only after list holds all four pages.
        super.initFragment();
    }

    @Override
    protected void doWhenCheckedChange(int page) {
        // After the base class handles the page change, the header total and percentage are taken
        // from the companyData pair for that group: Qd for page 0, Cyt for 1, Clt for 2 and Cst
        // for 3. Any other index leaves the header unchanged.
        super.doWhenCheckedChange(page);
        switch (page){
            case 0:
                totalTV.setText(companyData.getQdrs());
                scaleTV.setText(companyData.getQdzbPercent());
                break;
            case 1:
                totalTV.setText(companyData.getCytrs());
                scaleTV.setText(companyData.getCytzbPercent());
                break;
            case 2:
                totalTV.setText(companyData.getCltrs());
                scaleTV.setText(companyData.getCltzbPercent());
                break;
            case 3:
                totalTV.setText(companyData.getCstrs());
                scaleTV.setText(companyData.getCstzbPercent());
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
        // currIndex only, so the other three pages keep their current data.
        switch (currIndex){
            case 0:
                allRightFragment.refreshData((String) obj);
                break;
            case 1:
                errorOneFragment.refreshData((String) obj);
                break;
            case 2:
                errorTwoFragment.refreshData((String) obj);
                break;
            case 3:
                errorThreeFragment.refreshData((String) obj);
                break;
        }
    }


}
