/*
 * Detail screen for one statistics group, showing one tab per clickable row passed in by
 * NewStatisticsFragment. onActivityCreate reads the extras, fills the header, builds the pager and
 * tabs, and then selects the tab of the tapped row. Selecting a tab sets the title and total from
 * that row. The search icon opens SearchDialog, and the string it returns through onDialogClick is
 * forwarded to refreshData on the page currently shown.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.interfaces.IDialogClickListener;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.SearchDialog;
import com.dalrorel.cultivatecommon.masses.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsFenResult;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDetailActivity extends BaseActivity implements IFragmentClickListener, IDialogClickListener {
    private TextView totalTV;
    private TextView periodTV;
    private TextView companyNameTV;

    /**
     * Tab and page order follow this list, so a tab position is used directly as an index into it.
     */
    List<StatisticsFenResult.DataBeanX.DataBean> clickData = new ArrayList<>();
    private String period = "";
    private int periodInt = 0;
    private String periodName = "";
    private String FCompanyName = "";
    /**
     * When this equals "ExamingKey", every tab uses StatisticsExamFragment; otherwise every tab
     * uses StatisticsFragment.
     */
    private String isExam = "";
    private int index = 0;
    private StatisticsFenResult statisticsData = new StatisticsFenResult();
    private CompanyResult company = new CompanyResult();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_statistics_detail;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        setTtle("统计详情");
        setTtleRightView(R.mipmap.ic_static_search);
        clickData = (List<StatisticsFenResult.DataBeanX.DataBean>) getIntent().getSerializableExtra("clickData");
        period = getIntent().getStringExtra("period");
        periodInt = getIntent().getIntExtra("periodInt", 0);
        periodName = getIntent().getStringExtra("periodName");
        FCompanyName = getIntent().getStringExtra("FName");
        isExam = getIntent().getStringExtra("isExam");
        index = getIntent().getIntExtra("index", 0);
        statisticsData = (StatisticsFenResult) getIntent().getSerializableExtra("data");
        company = (CompanyResult) getIntent().getSerializableExtra("company");
        initViews();
        setupViewPager();
        // This has to run after setupViewPager has created the tabs, and index must be within
        // clickData's size.
        tabLayout.getTabAt(index).select();
    }

    private void initViews() {
        totalTV = (TextView) findViewById(R.id.tv_total);
        periodTV = findViewById(R.id.tv_periods);
        companyNameTV = findViewById(R.id.tv_company_name);
        periodTV.setText(periodName);
        // The organization name is added in parentheses only when it is neither empty nor the
        // literal text "null". For example, "X" with organization "Y" shows "X(Y)", and otherwise
        // just "X".
        if (!TextUtils.isEmpty(statisticsData.getOrganizationName()) && !"null".equals(statisticsData.getOrganizationName()))
            companyNameTV.setText(FCompanyName + "(" +statisticsData.getOrganizationName() + ")");
        else companyNameTV.setText(FCompanyName);
    }

    @Override
    protected void OnRightViewClik(View view) {
        super.OnRightViewClik(view);
        SearchDialog searchDialog = new SearchDialog(this);
        searchDialog.show();
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Reselection also refreshes the title and total. Selecting an already-selected tab, such
        // as index 0 on first load, goes to onTabReselected instead of onTabSelected.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTtle(clickData.get(tab.getPosition()).getTypeName());
                totalTV.setText(clickData.get(tab.getPosition()).getValue());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setTtle(clickData.get(tab.getPosition()).getTypeName());
                totalTV.setText(clickData.get(tab.getPosition()).getValue());

            }
        });

    }

    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < clickData.size(); i++) {
            // Both branches pass the same arguments, and only the fragment class differs. Each
            // page gets its row's flag together with the shared period and company.
            if ("ExamingKey".equals(isExam)) {
                StatisticsExamFragment fragment = new StatisticsExamFragment();
                Bundle bundle = new Bundle();
                bundle.putString("flag", clickData.get(i).getFlag());
                bundle.putString("periodName", periodName);
                bundle.putInt("periodInt", periodInt);
                bundle.putSerializable("company", company);
                fragment.setArguments(bundle);
                pagerAdapter.addFrag(fragment, clickData.get(i).getTypeName());
            } else {
                StatisticsFragment fragment = new StatisticsFragment();
                Bundle bundle = new Bundle();

                bundle.putString("flag", clickData.get(i).getFlag());
                bundle.putString("periodName", periodName);
                bundle.putInt("periodInt", periodInt);
                bundle.putSerializable("company", company);
                fragment.setArguments(bundle);
                pagerAdapter.addFrag(fragment, clickData.get(i).getTypeName());
            }
        }
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object data) {
    }

    @Override
    public void onDialogClick(Object data) {
        // The cast has to match the class chosen in setupViewPager, and it does because both use
        // the same isExam test. The dialog's result is expected to be a String.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if ("ExamingKey".equals(isExam))
            ((StatisticsExamFragment) fragment).refreshData((String) data);
        else
            ((StatisticsFragment) fragment).refreshData((String) data);
    }
}
