/*
 * Shows training statistics for an organization: the user's own, or the one passed in the
 * "companyCode" extra. Data moves through a fixed chain of network calls. getLesson fills the
 * stage picker and picks a period. getCompany loads the child companies and splits them into those
 * that joined and those that did not. getCompanyData fetches per-company figures, and doAddAllTab
 * rebuilds the tabs and pager pages from them. The fields period, periodInt, periodName,
 * companyCode, allCompanyCode and selectCompany are shared across these steps. Picker choices and
 * grid clicks re-enter the chain at getCompany or getCompanyData.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.interfaces.OnSelectedListener;
import com.dalrorel.cultivatecommon.common.ui.KyIndicator;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.StatisticsOrgRequest;
import com.dalrorel.cultivatecommon.masses.model.response.StageNameResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.MainStatisticsFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.StatisticsFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.utils.timepick.OptionsPickerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计分析界面
 */
public class MainStatisticsActivity extends BaseActivity {

    /**
     * companyGV lists the companies that joined the lesson; noStudyCompanyGV lists those that did
     * not.
     */
    private GridView companyGV, noStudyCompanyGV;
    private LinearLayout moreLayout, periodsLayout, unjoinLayout;
    private TextView moreTV, periodsTV, roleTV, noCompanyTV;
    private RelativeLayout companyListRL;

    private ImageView moreIamge;
    //tab的指示器KyIndicator
    private KyIndicator yIndicator;
    private ViewPager viewPager;

    /**
     * Adapter for the single-page pager built in onCreate; doAddAllTab later installs a new
     * adapter over allFragmentList.
     */
    private MyPagerAdapter myPagerAdapter;
    /**
     * Holds only the combined statistics fragment added in onCreate.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Index 0 is always the combined fragment; doAddAllTab trims everything after it and appends
     * one page per company, index-aligned with tabList.
     */
    private ArrayList<Fragment> allFragmentList = new ArrayList<Fragment>();

    private CompanyAdapter companyAdapter = new CompanyAdapter();
    private NOStudyCompanyAdapter noStudyCompanyAdapter = new NOStudyCompanyAdapter();
    private LayoutInflater inflate;

    /**
     * Every company from the last getCompany response, with its OrganizationID overwritten by its
     * ID.
     */
    private ArrayList<CompanyResult> companyList = new ArrayList<CompanyResult>();
    /**
     * Companies whose isJoinLesson parses to a non-zero number.
     */
    private ArrayList<CompanyResult> joinCompanyList = new ArrayList<CompanyResult>();
    /**
     * Companies whose isJoinLesson parses to 0.
     */
    private ArrayList<CompanyResult> unjoinCompanyList = new ArrayList<CompanyResult>();
    /**
     * The part of joinCompanyList shown in the grid: the first three while collapsed, all of them
     * when expanded.
     */
    private ArrayList<CompanyResult> showCompanyList = new ArrayList<CompanyResult>();
    /**
     * Rows from the last getCompanyData response; the row named "合计" feeds the combined tab, and
     * every other row gets its own tab.
     */
    private ArrayList<CompanyDataResult> companyDataList = new ArrayList<CompanyDataResult>();
    //封装Tab信息的一个集合
    private ArrayList<TabInfo> tabList = new ArrayList<TabInfo>();

    /**
     * True while the joined-company grid is expanded; getCompany resets it to false on each
     * reload.
     */
    private Boolean isMore = false;
    private Dialog loading;
    /**
     * Organization name whose tab doAddAllTab selects after a rebuild; cleared when a company is
     * deselected, which makes the rebuild fall back to tab 0.
     */
    private String selectCompany = "";
    /**
     * Comma-joined IDs of the companies ticked in the grid, e.g. "a,b"; sent as the organization
     * filter to getCompanyData.
     */
    private String companyCode = "";
    /**
     * Comma-joined IDs of every company from the last getCompany call; used when a passed-in
     * company has nothing ticked.
     */
    private String allCompanyCode = "";
    private UserInfo userInfo;
    /**
     * The combined tab's fragment, created once and refilled through resetData on each rebuild.
     */
    private StatisticsFragment statisticsFragment = new StatisticsFragment();

    /**
     * Lesson name of the chosen stage, matched against StageNameResponse.getLessonName.
     */
    private String period = "";
    private CompanyResult companyResult;
    /**
     * Stage number sent as the LessonName request field by getCompany and getCompanyData.
     */
    private int periodInt = 0;
    /**
     * Stage name shown in periodsTV and handed to company fragments.
     */
    private String periodName = "";

    OptionsPickerView pvNoLinkOptions;

    /**
     * Display names for the picker, index-aligned with stageList; both are filled in reverse
     * response order so a picker index maps straight to stageList.
     */
    List<String> list = new ArrayList<String>();
    List<StageNameResponse> stageList = new ArrayList<StageNameResponse>();

    private MyApplication application;

    private FragmentManager fragmentManager;

    /**
     * Order matters: the picker must exist before any response arrives, and initView needs
     * companyResult and userInfo to set the role label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_statistics);
        //时间选择器
        initPickerView();
        userInfo = LoginAcacheUtil.getLoginData();
        application = MyApplication.getsInstance();
        application.addActivity(this);
        // When started for a specific company, that company's organization replaces the user's own
        // in every request, and the period comes preselected.
        if (getIntent().hasExtra("companyCode")) {
            companyResult = (CompanyResult) getIntent().getSerializableExtra("companyCode");
            period = getIntent().getStringExtra("period");
            periodInt = getIntent().getIntExtra("periodInt", 0);
        }
        initView();
        //设置事件监听
        bindEvent();
        /**
         * 初始化tab的布局
         * 加入tab布局的操作 ,两步,
         *      1.通过inflater,将布局转换为view对象
         *      2.将inflater加入到tablayout当中
         */
        inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Builds the fixed first tab for combined statistics; it is always tab 0 and its view is
        // kept across rebuilds.
        View tab = inflate.inflate(R.layout.tab, null);
        yIndicator.addTab(tab);
        TextView tv = (TextView) tab.findViewById(R.id.text);
        tv.setText("综合统计");
        tv.setTextSize(16);
        statisticsFragment.setFlag("total");
        fragmentList.add(statisticsFragment);
        allFragmentList.add(statisticsFragment);
        TabInfo tabInfo = new TabInfo();
        tabInfo.name = "综合统计";
        tabInfo.view = tab;
        tabList.add(tabInfo);
        //设置默认选中的getFCurrentTab

        yIndicator.setCurrentTab(0);
        fragmentManager = getSupportFragmentManager();
        // The adapter is given fragmentList, so at first the pager has exactly one page.
        myPagerAdapter = new MyPagerAdapter(fragmentManager, fragmentList);
        //设置适配器
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Starts the load chain; everything else is triggered from the stage response.
        if (companyResult == null) {
            getLesson(userInfo.getOrganizationID());
        } else {
            getLesson(companyResult.getOrganizationID());
        }
    }

    /**
     * Binds views and click handlers and shows the organization name and any preselected period.
     */
    private void initView() {
        initTitle(TitleStyle.LEFT, "统计分析");
        companyGV = (GridView) findViewById(R.id.gv_company);
        noStudyCompanyGV = (GridView) findViewById(R.id.gv_no_study_company);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreTV = (TextView) findViewById(R.id.tv_more);
        moreIamge = (ImageView) findViewById(R.id.iv_more);
        yIndicator = (KyIndicator) findViewById(R.id.kyIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        periodsLayout = (LinearLayout) findViewById(R.id.ll_periods);
        periodsTV = (TextView) findViewById(R.id.tv_periods);
        unjoinLayout = (LinearLayout) findViewById(R.id.ll_unjoin);
        roleTV = (TextView) findViewById(R.id.tv_role);
        companyListRL = (RelativeLayout) findViewById(R.id.rl_company);
        noCompanyTV = (TextView) findViewById(R.id.tv_no_company);

        companyGV.setAdapter(companyAdapter);
        noStudyCompanyGV.setAdapter(noStudyCompanyAdapter);

        titleLeftLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        periodsLayout.setOnClickListener(this);

        if (companyResult == null) {
            roleTV.setText(userInfo.getOrganizationName());
        } else {
            roleTV.setText(companyResult.getOrganizationName());
        }
        periodsTV.setText(period);
    }

    /**
     * Loads the stage list for the organization and, on success, chooses the period and calls
     * getCompany; with an empty or null list nothing further loads.
     */
    private void getLesson(final String organizationID) {
        String url = NetConstans.URL_CONFIG.lesson_list_url;
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        request.setOrganizationID(organizationID);
        request.setUserCode(userInfo.getUserCode());
        Map<String, String> params = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(params, url, new OkhttpManager.OKHttpCallBack<List<StageNameResponse>>() {
            @Override
            public void onSuccess(final List<StageNameResponse> stageNameResponses) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stageNameResponses != null && stageNameResponses.size() > 0) {
                            for (StageNameResponse resultModel : stageNameResponses) {
                                //倒序排列
                                stageList.add(0, resultModel);
                                list.add(0, resultModel.getStageName());
                                // Inserting at 0 reverses the order: a response [A, B, C] gives
                                // stageList [C, B, A]. When the preselected period matches a
                                // lesson name, its stage name is kept for display.
                                if (period.equals(resultModel.getLessonName())) {
                                    periodName = resultModel.getStageName();
                                }
                            }

                            // With no preselected period, the first entry after reversal is used,
                            // which is the last stage in the response.
                            if (TextUtils.isEmpty(period)) {
                                period = stageList.get(0).getLessonName();
                                periodInt = stageList.get(0).getStageNameInt();
                                periodName = list.get(0);
                            }

                            periodsTV.setText(periodName);
                            // getCompany needs periodInt, so it is called only after the period is
                            // settled.
                            getCompany();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(MainStatisticsActivity.this, msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<StageNameResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * The more row toggles between three joined companies and all of them; the periods row opens
     * the stage picker once stages have loaded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_more:
                showCompanyList.clear();
                if (isMore) {
                    moreTV.setText("更多");
                    // Collapsing: with, say, five joined companies only indices 0 to 2 stay
                    // visible; with three or fewer all stay.
                    if (joinCompanyList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            showCompanyList.add(joinCompanyList.get(i));
                        }
                    } else {
                        showCompanyList.addAll(joinCompanyList);
                    }
                } else {
                    moreTV.setText("收起");
                    showCompanyList.addAll(joinCompanyList);
                }
                isMore = !isMore;
                companyAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_periods:
                // The picker is refilled with list each time it opens, so its indices stay aligned
                // with stageList.
                if (list.size() > 0) {
                    pvNoLinkOptions.setPicker(list);
                    pvNoLinkOptions.show();
                }
                break;
            default:
                break;
        }
    }

    private void initPickerView() {
        // Choosing a stage updates period, periodInt and periodName from the same index, then
        // reloads the companies for that stage.
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                period = stageList.get(options1).getLessonName();
                periodInt = stageList.get(options1).getStageNameInt();
                periodName = list.get(options1);
                periodsTV.setText(list.get(options1));
                getCompany();
            }
        });
        pvNoLinkOptions = builder.build();
    }


    /**
     * Keeps the indicator in step when the user swipes between pages.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            yIndicator.setCurrentTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * 封装了Tab的Item项的数据
     */
    private class TabInfo {
        private String name;
        private View view;
    }

    //适配器
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Stores the list reference it is given, so getItem and getCount read that list's current
         * contents.
         */
        private ArrayList<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * 数据添加的方法
     */
    private void doAddAllTab(ArrayList<CompanyDataResult> companyDataList) {
        // Removes from the end down to index 1 so the combined fragment and tab at index 0
        // survive, e.g. five pages shrink to one.
        int length = allFragmentList.size() - 1;
        for (int i = length; i > 0; i--) {
            allFragmentList.remove(i);
        }
        int length1 = tabList.size() - 1;
        for (int i = length1; i > 0; i--) {
            tabList.remove(i);
        }
        // The indicator is cleared and re-seeded with the saved view of tab 0 before the company
        // tabs are appended.
        yIndicator.removeAllTab();
        yIndicator.addTab(tabList.get(0).view);

        // If no row is named "合计", the combined tab is reset with an empty CompanyDataResult.
        CompanyDataResult companyData = new CompanyDataResult();
        for (int j = 0; j < this.companyDataList.size(); j++) {
            if (this.companyDataList.get(j).getGsmc().equals("合计")) {
                companyData = this.companyDataList.get(j);
                break;
            }
        }

        statisticsFragment.resetData(companyData, new CompanyResult(), period, periodInt);

        // Every row other than "合计" becomes one tab, with a fragment appended to allFragmentList
        // and a TabInfo to tabList at the same index.
        for (int i = 0; i < companyDataList.size(); i++) {
            if (!companyDataList.get(i).getGsmc().equals("合计")) {
                String tabName = companyDataList.get(i).getGsmc();
                View tab = inflate.inflate(R.layout.tab, null);
                yIndicator.addTab(tab);
                TextView tv = (TextView) tab.findViewById(R.id.text);
                tv.setText(tabName);
                tv.setTextSize(16);

                // The tab's data row and its company are looked up by name; a name with no joined
                // company gets a fresh CompanyResult.
                CompanyDataResult companyData1 = new CompanyDataResult();
                CompanyResult companyResult = new CompanyResult();
                for (int j = 0; j < this.companyDataList.size(); j++) {
                    if (this.companyDataList.get(j).getGsmc().equals(tabName)) {
                        companyData1 = this.companyDataList.get(j);
                        break;
                    }
                }
                for (int k = 0; k < this.joinCompanyList.size(); k++) {
                    if (this.joinCompanyList.get(k).getOrganizationName().equals(tabName)) {
                        companyResult = this.joinCompanyList.get(k);
                        break;
                    }
                }

                // isNext comes from the matched company and is handed to the fragment along with
                // the period details.
                String isNext = companyResult.getIsNext();

                MainStatisticsFragment fragment = MainStatisticsFragment.newInstance(
                        companyData1, companyResult, period, periodInt, periodName, isNext);
                fragment.setFlag(tabName);
                // The parent name given to each fragment is the passed-in company's name, or the
                // user's organization name when none was passed.
                if (this.companyResult == null) {
                    fragment.setFCompanyName(userInfo.getOrganizationName());
                    MyLog.i("父级公司名", userInfo.getOrganizationName());
                } else {
                    fragment.setFCompanyName(this.companyResult.getOrganizationName());
                    MyLog.i("父级公司名", this.companyResult.getOrganizationName());
                }
                allFragmentList.add(fragment);
                MyLog.d("fragmentList", fragmentList.size() + "");
                TabInfo tabInfo = new TabInfo();
                tabInfo.name = tabName;
                tabInfo.view = tab;
                tabList.add(tabInfo);
            }
        }

        // A fresh adapter is set so the pager picks up the rebuilt list of pages.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), allFragmentList);
        viewPager.setAdapter(adapter);

        // Reselects the tab whose name equals selectCompany, e.g. after ticking company "X" its
        // tab opens; with no match, tab 0 is selected.
        int position = 0;
        for (int i = 0; i < this.tabList.size(); i++) {
            if (selectCompany.equals(this.tabList.get(i).name)) {
                position = i;
                break;
            }
        }

        yIndicator.setCurrentTab(position);
    }


    /**
     * 事件处理
     * kyindicator
     */
    private void bindEvent() {

        // Tapping a tab recolors its label and moves the pager to the same index; the deselected
        // tab's label gets the other color.
        yIndicator.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void OnSelected(View tab, int position) {
                TextView zilei_tv = (TextView) tab.findViewById(R.id.text);
                zilei_tv.setTextColor(0xff429eeb);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void OnNoSelected(View tab, int position) {
                TextView zilei_tv = (TextView) tab.findViewById(R.id.text);
                zilei_tv.setTextColor(0xff646464);
            }
        });
    }


    /**
     * Grid adapter over showCompanyList; tapping a row toggles its selection, edits companyCode
     * and reloads the statistics.
     */
    private class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showCompanyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row view and does not reuse convertView.
            View item_view = View.inflate(mContext, R.layout.item_statistics_company, null);
            final CompanyResult companyData = showCompanyList.get(position);
            TextView companyNameTv = (TextView) item_view.findViewById(R.id.tv_company_name);
            final ImageView selectCompanyIv = (ImageView) item_view.findViewById(R.id.iv_select);
            companyNameTv.setText(companyData.getOrganizationName());

            // The check mark shows only for companies whose isSelect flag is set.
            if (companyData != null && companyData.getIsSelect()) {
                selectCompanyIv.setVisibility(View.VISIBLE);
            } else {
                selectCompanyIv.setVisibility(View.GONE);
            }

            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting removes this ID from companyCode. Wrapping both strings in
                    // commas makes the search match whole IDs only, so "1" is not found inside
                    // "11".
                    if (companyData.getIsSelect()) {
                        companyData.setIsSelect(false);
                        String code = companyData.getID();
                        if (companyCode != null && code != null) {
                            if (("," + companyCode + ",").contains("," + code + ",")) {
                                int index = ("," + companyCode + ",").indexOf("," + code + ",");
                                // Index 0 means the ID comes first. For "a,b,c" without "a", the
                                // code keeps the part after "a," and gives "b,c". When the list
                                // holds only "a", the result is empty.
                                if (index == 0) {
                                    MyLog.i("companycode", code + ",");
                                    if (companyCode.length() - code.length() > 0) {
                                        companyCode = companyCode.substring(0, index) +
                                                companyCode.substring(index + code.length() + 1, companyCode.length());
                                    } else {
                                        companyCode = "";
                                    }
                                } else {
                                    MyLog.i("companycode", "," + code);
                                    // Otherwise the index in the wrapped string points at the
                                    // comma before the ID in companyCode. For "a,b,c" without "b"
                                    // this gives "a" + ",c" = "a,c". Without "c" it gives "a,b".
                                    companyCode = companyCode.substring(0, index - 1) +
                                            companyCode.substring(index + code.length(), companyCode.length());
                                }

                                selectCompany = "";
                            }
                        }
                    } else {
                        // Selecting appends this ID to the list and records the company name, so
                        // the rebuilt tabs open on this company.
                        companyData.setIsSelect(true);
                        if (companyCode.isEmpty()) {
                            companyCode = companyData.getID();
                        } else {
                            companyCode = companyCode + "," + companyData.getID();
                        }
                        selectCompany = companyData.getOrganizationName();
                    }

                    companyAdapter.notifyDataSetChanged();
                    // Reloads with the updated selection; an empty string is replaced by
                    // allCompanyCode only when a company was passed in.
                    getCompanyData(companyCode);
                }
            });

            return item_view;
        }
    }


    /**
     * Read-only grid over unjoinCompanyList that shows each company's name.
     */
    private class NOStudyCompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unjoinCompanyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item_view = View.inflate(mContext, R.layout.item_no_study_company, null);
            TextView companyNameTv = (TextView) item_view.findViewById(R.id.tv_company_name);
            companyNameTv.setText(unjoinCompanyList.get(position).getOrganizationName());
            return item_view;
        }
    }


    /**
     * Loads the child companies for the chosen stage and organization, fills the grids, then
     * requests statistics for all of them.
     */
    private void getCompany() {

        String url = NetConstans.URL_CONFIG.statistics_org_list_url;
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        // The stage number, not the lesson name, is sent in the LessonName field.
        request.setLessonName(periodInt + "");
        if (companyResult == null) {
            request.setOrganizationID(userInfo.getOrganizationID());
        } else {
            request.setOrganizationID(companyResult.getOrganizationID());
        }
        Map<String, String> params = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();

        okhttpManager.doPostLogin(params, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {

                // The response is read as JSON with a boolean "code", a "Message" shown on failure
                // and a "ResultJson" array of companies.
                final JSONObject jsonObject = JSON.parseObject((String) o);

                LogUtil.i("MainStatisticsActivity", "resultJson==>" + (String) o);

                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isCode) {

                            JSONArray job = jsonObject.getJSONArray("ResultJson");
                            if (job != null && job.size() > 0) {
                                companyListRL.setVisibility(View.VISIBLE);
                                noCompanyTV.setVisibility(View.GONE);
                                // The four company lists are cleared only when the parsed array
                                // holds companies, so an empty parse leaves the previous lists in
                                // place.
                                List<CompanyResult> result = JSON.parseArray(job.toJSONString(), CompanyResult.class);
                                if (result != null && result.size() > 0) {
                                    companyList.clear();
                                    showCompanyList.clear();
                                    joinCompanyList.clear();
                                    unjoinCompanyList.clear();

                                    // Copying ID into OrganizationID lets the CompanyResult
                                    // objects later passed to fragments carry the company's own ID
                                    // as their organization.
                                    for (CompanyResult resultModel : result) {
                                        resultModel.setOrganizationID(resultModel.getID());
                                    }

                                    companyList.addAll(result);

                                    for (int i = 0; i < companyList.size(); i++) {
                                        // isJoinLesson must parse as an integer; a value that does
                                        // not parse makes Integer.parseInt throw
                                        // NumberFormatException.
                                        int status = Integer.parseInt(companyList.get(i).getIsJoinLesson());
                                        if (status == 0) {
                                            unjoinCompanyList.add(companyList.get(i));
                                        } else {
                                            joinCompanyList.add(companyList.get(i));
                                        }
                                    }

                                    // The grid starts collapsed: more than three joined companies
                                    // shows three plus the more row; otherwise all are shown and
                                    // the row is hidden.
                                    if (joinCompanyList.size() > 3) {
                                        for (int i = 0; i < 3; i++) {
                                            showCompanyList.add(joinCompanyList.get(i));
                                        }

                                        moreLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        showCompanyList.addAll(joinCompanyList);
                                        moreLayout.setVisibility(View.GONE);
                                    }
                                    isMore = false;
                                    moreTV.setText("更多");

                                    companyAdapter.notifyDataSetChanged();

                                    // The unjoined section is hidden when every company joined.
                                    if (unjoinCompanyList.size() > 0) {
                                        unjoinLayout.setVisibility(View.VISIBLE);
                                        noStudyCompanyAdapter.notifyDataSetChanged();
                                    } else {
                                        unjoinLayout.setVisibility(View.GONE);
                                    }

                                    // This local shadows the selection field companyCode, which is
                                    // cleared here as the reloaded list has nothing selected. All
                                    // returned IDs are joined, e.g. IDs x, y, z give "x,y,z", so
                                    // the first data request covers every company.
                                    MainStatisticsActivity.this.companyCode = "";
                                    String companyCode = "";

                                    for (int i = 0; i < result.size(); i++) {
                                        String code = result.get(i).getID();
                                        if (i == result.size() - 1) {
                                            companyCode = companyCode + code;
                                        } else {
                                            companyCode = companyCode + code + ",";
                                        }
                                    }

                                    allCompanyCode = companyCode;
                                    getCompanyData(companyCode);
                                }
                            } else {
                                companyListRL.setVisibility(View.GONE);
                                noCompanyTV.setVisibility(View.VISIBLE);
                                // With no child companies, data is requested for the passed-in
                                // company's organization ID, or the user's own when none was passed.
                                getCompanyData(companyResult == null ? userInfo.getOrganizationID()
                                        : companyResult.getOrganizationID());
                            }
                        } else {
                            ToastUtils.showShortToast(MainStatisticsActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(MainStatisticsActivity.this, msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });

    }


    /**
     * Requests statistics for the given comma-joined organization IDs and stage, and rebuilds the
     * tabs from the result.
     */
    private void getCompanyData(final String CompanyCodeStr) {
        // The loading dialog is dismissed when the request succeeds or fails.
        showLoading();
        String url = NetConstans.URL_CONFIG.statistics_train_list_url;
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        request.setLessonName(periodInt + "");
        // Without a passed-in company, the given string is sent as is, even when empty. With one,
        // an empty selection falls back to all companies from the last getCompany.
        if (companyResult == null) {
            request.setOrganizationID(CompanyCodeStr);
        } else {
            if (CompanyCodeStr.isEmpty()) {
                request.setOrganizationID(allCompanyCode);
            } else {
                request.setOrganizationID(CompanyCodeStr);
            }
        }
        Map<String, String> params = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();

        okhttpManager.doPostLogin(params, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {


                // The response is parsed on the callback thread; only view and list updates are
                // posted to the UI thread.
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");

                final String message = jsonObject.getString("Message");

                JSONArray pase = jsonObject.getJSONArray("ResultJson");
                final List<CompanyDataResult> list = pase == null ? null
                        : JSON.parseArray(pase.toJSONString(), CompanyDataResult.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {

                            //展示数据
                            companyDataList.clear();

                            if (list != null && list.size() > 0) {
                                companyDataList.addAll(0, list);
                                if (companyDataList.size() > 0) {
                                    doAddAllTab(companyDataList);
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(MainStatisticsActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(MainStatisticsActivity.this, msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }
}
