/*
 * Shows statistics per organization for one stage, built through a chain of three requests.
 * onCreate first settles the organization: a CompanyResult passed in the intent, or else the
 * logged-in user's. getLesson then loads the stages into the picker and chooses one. getCompany
 * splits that organization's companies into joined and not-joined grids for the stage, and
 * getCompanyData fetches the figures, which addAllTab turns into one indicator tab and one
 * NewStatisticsFragment per result. Picking a stage reruns getCompany, and ticking joined
 * companies reruns getCompanyData. The loading dialog from getLesson stays up between steps and is
 * dismissed on failures, on an empty stage list, on a failed company response, or when
 * getCompanyData answers.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import android.app.Dialog;
import android.content.Context;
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
import com.baidu.mobstat.StatService;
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
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.StatisticsFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsFenResult;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.utils.timepick.OptionsPickerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the "more" toggle and the stage selector registered in initView.
 */
public class NewMainStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private GridView companyGV;
    private GridView noStudyCompanyGV;
    private LinearLayout moreLayout;
    private TextView moreTV;
    private ImageView moreIamge;
    private KyIndicator yIndicator;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Backs the pager adapter made in onCreate; addAllTab later installs a new adapter over
     * allFragmentList, which is where the tabs' fragments go.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Fragments for the current tabs, kept in the same order as tabList and the indicator's tabs;
     * emptied and refilled by each addAllTab.
     */
    private ArrayList<Fragment> allFragmentList=new ArrayList<>();
    private CompanyAdapter companyAdapter = new CompanyAdapter();
    private NOStudyCompanyAdapter noStudyCompanyAdapter = new NOStudyCompanyAdapter();
    private ArrayList<CompanyResult> companyList = new ArrayList<>();//全部的公司
    private ArrayList<CompanyResult> joinCompanyList = new ArrayList<>();//参与本期的公司
    private ArrayList<CompanyResult> unjoinCompanyList = new ArrayList<>();//未参与本期的公司
    /**
     * The part of joinCompanyList shown in the company grid: the first three when collapsed, all
     * of them when expanded.
     */
    private ArrayList<CompanyResult> showCompanyList = new ArrayList<>();
    private ArrayList<CompanyDataResult> companyDataList = new ArrayList<>();
    private LinearLayout periodsLayout;
    private TextView periodsTV;
    private LinearLayout unjoinLayout;
    private TextView roleTV;
    private RelativeLayout companyListRL;
    private TextView noCompanyTV;
    private UserInfo userInfo;
    /**
     * True while the grid shows every joined company; reset to false whenever getCompany rebuilds
     * the lists.
     */
    private Boolean isMore = false;
    private MyApplication application;
    /**
     * Organization passed in the intent under "companyCode"; when it is null, requests and labels
     * use the logged-in user's organization instead.
     */
    private CompanyResult companyResult;
    private LayoutInflater inflate;
    OptionsPickerView pvNoLinkOptions;
    private Dialog loading;
    /**
     * Name of the most recently ticked company; addAllTab opens the tab with this name, or else
     * the first tab. Cleared when a ticked company is unticked.
     */
    private String selectCompany = "";
    /**
     * Comma-separated IDs of the ticked companies, for example "11,15"; emptied when a new stage
     * is picked.
     */
    private String companyCode = "";
    /**
     * IDs of all joined companies separated by commas, or the organization's own ID when none
     * joined; set in getCompany.
     */
    private String allCompanyCode = "";
    private StatisticsFragment statisticsFragment = new StatisticsFragment();
    /**
     * Lesson name of the chosen stage; a stage passed in the intent is found by matching this
     * against getLessonName.
     */
    private String period = "";
    /**
     * Stage number, sent as a string in the StageName field of the company and data requests.
     */
    private int periodInt = 0;
    private String periodName = "";
    /**
     * Pairs a tab's title with its inflated view, so addAllTab can find the tab index that matches
     * selectCompany.
     */
    private class TabInfo {
        private String name;
        private View view;

    }
    private ArrayList<TabInfo> tabList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_statistics);
        StatService.onEventStart(this, "statistics", "查看统计");
        initPickerView();
        userInfo = LoginAcacheUtil.getLoginData();
        application = MyApplication.getsInstance();
        application.addActivity(this);
        // period and periodInt are read only when a companyCode extra is present; otherwise period
        // stays empty and getLesson picks a default stage.
        if (getIntent().hasExtra("companyCode")) {
            companyResult = (CompanyResult) getIntent().getSerializableExtra("companyCode");
            period = getIntent().getStringExtra("period");
            periodInt = getIntent().getIntExtra("periodInt", periodInt);
        }
        initView();
        bindEvent();
        inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // After these two calls the indicator has no tabs; addAllTab adds the real ones once the
        // statistics arrive.
        View tab = inflate.inflate(R.layout.tab, null);
        yIndicator.addTab(tab);
        yIndicator.removeAllTab();
        fragmentManager = getSupportFragmentManager();
        myPagerAdapter = new MyPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        if (companyResult == null) {
            getLesson(userInfo.getOrganizationID());
        } else {
            getLesson(companyResult.getOrganizationID());
        }

    }

    /**
     * Finds the views and wires the grid adapters. The title bar's left area, the "more" toggle
     * and the stage selector all report to onClick.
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
        // Until getLesson finishes, this shows the lesson name from the intent; it is later
        // replaced by the stage's display name.
        periodsTV.setText(period);
    }


    @Override
    public void onClick(View v) {
        // Ids not handled in the switch below are left to BaseActivity's onClick.
        super.onClick(v);
        switch (v.getId()) {
            // Example: with five joined companies, the first click shows all five and labels the
            // toggle 收起; the next click goes back to the first three.
            case R.id.ll_more:
                showCompanyList.clear();
                // Collapsing shows at most the first three of joinCompanyList. Expanding shows all of
                // joinCompanyList. isMore is flipped afterwards, so it records the state just shown.
                if (isMore) {
                    moreTV.setText("更多");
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
                // The picker opens only after getLesson has filled in the stage names.
                if (list.size() > 0) {
                    pvNoLinkOptions.setPicker(list);
                    pvNoLinkOptions.show();
                }
                break;

        }
    }

    /**
     * Stage display names for the picker, kept index-aligned with stageList so that one picked
     * position reads both lists.
     */
    List<String> list = new ArrayList<String>();
    List<StageNameResponse> stageList = new ArrayList<StageNameResponse>();

    /**
     * Picking a stage copies its lesson name, number and display name from the same index in both
     * lists, clears the ticked companies and reloads the companies for that stage. This reload
     * shows no loading dialog.
     */
    private void initPickerView() {
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(NewMainStatisticsActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        period = stageList.get(options1).getLessonName();
                        periodInt = stageList.get(options1).getStageNameInt();
                        periodName = list.get(options1);
                        periodsTV.setText(list.get(options1).toString()); // 不关联的情况
                        companyCode = "";
                        getCompany();
                    }
                });
        pvNoLinkOptions = builder.build();
    }

    /**
     * 获取列表（合作期）
     *
     * @param organizationId
     */
    private void getLesson(String organizationId) {
        showLoading();
        String url = NetConstans.URL_CONFIG.lesson_list_url;
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        request.setOrganizationID(organizationId);
        request.setUserCode(userInfo.getUserCode());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<StageNameResponse>>() {

            @Override
            public void onSuccess(List<StageNameResponse> stageNameResponses) {
                NewMainStatisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each response is inserted at index 0, so both lists end up in reverse
                        // response order: responses A, B, C give stageList C, B, A. When no stage
                        // was passed in, entry 0 after the reversal, which is the last response,
                        // becomes the default.
                        if (stageNameResponses != null && stageNameResponses.size() > 0) {
                            for (StageNameResponse response : stageNameResponses) {
                                stageList.add(0, response);
                                list.add(0, response.getStageName());
                                // A stage passed through the intent is recognised by its lesson
                                // name, and its display name and number are taken from the
                                // response.
                                if (period.equals(response.getLessonName())) {
                                    periodName = response.getStageName();
                                    periodInt = response.getStageNameInt();
                                }
                            }
                            if (TextUtils.isEmpty(period)) {
                                period = stageList.get(0).getLessonName();
                                periodInt = stageList.get(0).getStageNameInt();
                                periodName = list.get(0);
                            }
                            // Going on to getCompany leaves the loading dialog showing; a later
                            // step dismisses it.
                            periodsTV.setText(periodName);
                            getCompany();
                        } else {
                            // With no stages the chain stops here, and the picker stays closed
                            // because list is empty.
                            dismissLoading();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                NewMainStatisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });

            }


            // Supplies the Gson type of the expected list. The other two requests return null here
            // instead, cast the result to a String and parse it with fastjson.
            @Override
            public Type getType() {
                return new TypeToken<List<StageNameResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * Selecting a tab gives its title the highlight colour and moves the pager to that page, and
     * unselected titles get the other colour. MyOnPageChangeListener does the reverse, so taps and
     * swipes stay in step.
     */
    private void bindEvent() {
        yIndicator.setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void OnSelected(View tab, int index) {
                ((TextView) tab.findViewById(R.id.text)).setTextColor(0xff429eeb);
                viewPager.setCurrentItem(index);
            }

            @Override
            public void OnNoSelected(View tab, int index) {
                ((TextView) tab.findViewById(R.id.text)).setTextColor(0xff646464);
            }

        });
    }

    /**
     * Loads the organization's companies for periodInt and sorts them by IsJoinLesson: 0 goes to
     * unjoinCompanyList, any other number to joinCompanyList. It then requests statistics for all
     * joined companies through getCompanyData.
     */
    private void getCompany() {
        String url = NetConstans.URL_CONFIG.statistics_org_list_url;
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        // periodInt is sent as its decimal string; for example, 3 becomes "3".
        request.setStageName(periodInt + "");
        if (companyResult == null) {
            request.setOrganizationID(userInfo.getOrganizationID());
        } else {
            request.setOrganizationID(companyResult.getOrganizationID());
        }
        Map<String, Object> paramMap = new Hashtable<String, Object>();

        if (companyResult == null) {
            paramMap.put("OrganizationID", userInfo.getOrganizationID());
        } else {
            paramMap.put("OrganizationID", companyResult.getOrganizationID());
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The body is parsed here, on the callback's thread, before the work moves to the
                // UI thread.
                JSONObject jsonObject = JSON.parseObject((String) o);
                LogUtil.i("MainStatisticsActivity", "resultJson==>" + (String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                NewMainStatisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCode) {
                            JSONArray job = jsonObject.getJSONArray("ResultJson");
                            if (job != null && job.size() > 0) {
                                companyListRL.setVisibility(View.VISIBLE);
                                noCompanyTV.setVisibility(View.GONE);
                                List<CompanyResult> list = JSON.parseArray(job.toJSONString(), CompanyResult.class);
                                if (list != null && list.size() > 0) {
                                    companyList.clear();
                                    showCompanyList.clear();
                                    joinCompanyList.clear();
                                    unjoinCompanyList.clear();
                                    for (CompanyResult result : list) {
                                        // Each company's ID is copied into its OrganizationID
                                        // field.
                                        result.setOrganizationID(result.getID());
                                    }
                                    companyList.addAll(list);
                                    for (int i = 0; i < companyList.size(); i++) {
                                        // IsJoinLesson is parsed as an int, so it must hold a
                                        // number; a non-numeric value throws
                                        // NumberFormatException.
                                        int isJoin = Integer.parseInt(companyList.get(i).getIsJoinLesson());
                                        if (isJoin == 0) { //isJoin=0  未参与本期
                                            unjoinCompanyList.add(companyList.get(i));
                                        } else {
                                            joinCompanyList.add(companyList.get(i));
                                        }
                                    }

                                    // Example: with five joined companies, three are shown and the
                                    // toggle appears; with three or fewer, all are shown and the
                                    // toggle is hidden.
                                    if (joinCompanyList.size() > 3) {
                                        for (int i = 0; i < 3; i++) {
                                            showCompanyList.add(joinCompanyList.get(i));
                                        }
                                        moreLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        showCompanyList.addAll(joinCompanyList);
                                        moreLayout.setVisibility(View.GONE);
                                    }
                                    // The toggle goes back to its collapsed state because the
                                    // lists were just rebuilt.
                                    isMore = false;
                                    moreTV.setText("更多");
                                    companyAdapter.notifyDataSetChanged();

                                    if (unjoinCompanyList.size() > 0) {
                                        unjoinLayout.setVisibility(View.VISIBLE);
                                        noStudyCompanyAdapter.notifyDataSetChanged();
                                    } else {
                                        unjoinLayout.setVisibility(View.GONE);
                                    }

                                    // Joins the IDs with commas and no trailing comma: IDs 11, 12
                                    // and 15 give "11,12,15".
                                    String str = "";
                                    for (int i = 0; i < joinCompanyList.size(); i++) {
                                        String id = joinCompanyList.get(i).getID();
                                        if (i == joinCompanyList.size() - 1) {
                                            str += id;
                                        } else {
                                            str += id + ",";
                                        }
                                    }

                                    // If no company has joined this stage, the request falls back
                                    // to the opened organization.
                                    if (TextUtils.isEmpty(str)) {
                                        allCompanyCode = companyResult == null ? userInfo.getOrganizationID() : companyResult.getOrganizationID();
                                    } else {
                                        allCompanyCode = str;
                                    }
                                    getCompanyData(allCompanyCode);
                                }
                            } else {
                                companyListRL.setVisibility(View.GONE);
                                noCompanyTV.setVisibility(View.VISIBLE);
                                // With an empty company list, data is requested for the opened
                                // organization.
                                allCompanyCode = companyResult == null ? userInfo.getOrganizationID() : companyResult.getOrganizationID();
                                getCompanyData(allCompanyCode);
                            }
                        } else {
                            // The server reported failure, so the chain ends here and its message
                            // is shown.
                            dismissLoading();
                            ToastUtils.showShortToast(NewMainStatisticsActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                NewMainStatisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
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
     * Requests statistics for the IDs in CompanyCodeStr and passes the result to addAllTab.
     * getCompany calls it with allCompanyCode, and a tick or untick in the grid calls it with
     * companyCode.
     */
    private void getCompanyData(String CompanyCodeStr) {
        String url = NetConstans.URL_CONFIG.new_statistics_list_url;
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        request.setStageName(periodInt + "");
        if (companyResult == null) {
            request.setOrganizationIDs(CompanyCodeStr);
        } else {
            // For an intent-passed organization, an empty string (every company unticked) falls
            // back to allCompanyCode; otherwise the string is sent unchanged.
            if (CompanyCodeStr.isEmpty()) {
                request.setOrganizationIDs(allCompanyCode);
            } else {
                request.setOrganizationIDs(CompanyCodeStr);
            }
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");

                // ResultJson holds ListFen, one entry per company, and ListZong, whose first entry
                // is the total. If either is missing, fenData stays an empty list or has no total.
                JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                JSONArray fenArray = resultJson == null ? null : resultJson.getJSONArray("ListFen");
                final List<StatisticsFenResult> fenData = fenArray == null ? new ArrayList<StatisticsFenResult>() : JSON.parseArray(fenArray.toJSONString(), StatisticsFenResult.class);

                JSONArray zongArray = resultJson == null ? null : resultJson.getJSONArray("ListZong");

                if (zongArray != null && zongArray.size() > 0){
                    // Only the first ListZong entry and the first element of its data array are
                    // read. That element's Value is itself a JSON string, so it is parsed a second
                    // time into DataBeanX items.
                    JSONObject zongObj = (JSONObject) zongArray.get(0);

                    int zongId = zongObj.getInteger("OrganizationID");
                    String zongName = zongObj.getString("OrganizationName");
                    JSONArray zongDataArray = zongObj.getJSONArray("data");
                    JSONObject zongJson =  (JSONObject) zongDataArray.get(0);
                    String zongStr = zongJson.getString("Value");
                    List<StatisticsFenResult.DataBeanX> zongData = JSON.parseArray(zongStr, StatisticsFenResult.DataBeanX.class);
                    StatisticsFenResult statisticsData = new StatisticsFenResult();
                    statisticsData.setOrganizationID(zongId);
                    statisticsData.setOrganizationName(zongName);
                    statisticsData.setData(zongData);
                    // The total is placed at index 0, so it becomes the first tab, ahead of the
                    // per-company tabs.
                    fenData.add(0, statisticsData);
                }

                NewMainStatisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Tabs are rebuilt only when code is true and there is at least one
                        // result; otherwise the current tabs stay as they are.
                        if (isCode) {
                            companyDataList.clear();
                            if (fenData != null && fenData.size() > 0) {
                                addAllTab(fenData);
                            }

                        } else {
                            ToastUtils.showShortToast(NewMainStatisticsActivity.this, message);
                        }

                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                NewMainStatisticsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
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
     * Rebuilds the indicator tabs, tabList and allFragmentList together, one entry per result in
     * the given order. It then installs a new pager adapter and selects the tab named by
     * selectCompany, or else the first tab.
     */
    private void addAllTab(List<StatisticsFenResult> data) {
        List<StatisticsFenResult> datas = data;
        yIndicator.removeAllTab();
        // The old fragments and tab records are dropped before refilling, so list positions match
        // the new tab positions.
        for (int i = allFragmentList.size() - 1; i >= 0; i--) {
            allFragmentList.remove(i);
        }
        for (int i = tabList.size() - 1; i >= 0; i--) {
            tabList.remove(i);
        }
        for (int i = 0; i < datas.size(); i++) {
            String tabName = datas.get(i).getOrganizationName();

            View tab = inflate.inflate(R.layout.tab, null);
            yIndicator.addTab(tab);
            TextView tv = (TextView) tab.findViewById(R.id.text);
            tv.setText(tabName);
            tv.setTextSize(14);
            CompanyResult company = new CompanyResult();
            // The default company carries the ticked IDs, or all joined IDs when nothing is
            // ticked, for example "11,15".
            company.setID(companyCode.isEmpty() ? allCompanyCode : companyCode);
            for (int k = 0; k < joinCompanyList.size(); k++) {
                // A fragment's company is found by matching the tab name against joined company
                // names. If nothing matches, such as the totals tab, a new CompanyResult holding the
                // requested IDs is passed and its getIsNext() is used as-is.
                if (joinCompanyList.get(k).getOrganizationName().equals(tabName)) {
                    company = joinCompanyList.get(k);
                    break;
                }
            }

            String isNext = company.getIsNext();
            NewStatisticsFragment fragment = NewStatisticsFragment.newInstance(datas.get(i), company, period, periodInt, periodName, isNext);

            // Each fragment gets its tab name and the parent organization's name: the
            // intent-passed one, or else the user's.
            fragment.setFlag(tabName);
            if (companyResult == null) {
                fragment.setFCompanyName(userInfo.getOrganizationName());
                MyLog.i("父级公司名", userInfo.getOrganizationName());
            } else {
                fragment.setFCompanyName(companyResult.getOrganizationName());
                MyLog.i("父级公司名", companyResult.getOrganizationName());
            }

            allFragmentList.add(fragment);
            MyLog.d("fragmentList", "" + fragmentList.size());
            TabInfo tabInfo = new TabInfo();
            tabInfo.name = tabName;
            tabInfo.view = tab;
            tabList.add(tabInfo);
        }
        // A new adapter is set instead of notifying the old one. This local variable shadows the
        // myPagerAdapter field, which still holds the adapter from onCreate.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), allFragmentList);
        viewPager.setAdapter(myPagerAdapter);
        int position = 0;
        // After a company is ticked, the reload opens that company's tab. After one is unticked,
        // selectCompany is empty and tab 0 opens, which is the total when ListZong was present.
        for (int i = 0; i < tabList.size(); i++) {
            if (selectCompany.equals(tabList.get(i).name)) {
                position = i;
                break;
            }
        }
        yIndicator.setCurrentTab(position);
    }

    /**
     * Serves pre-built fragments from the list it was given, held by reference: getItem returns
     * the stored fragment for a position, and getCount follows the list's current size.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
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
     * Handles only page selection, moving the indicator so it follows swipes.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            yIndicator.setCurrentTab(position);
        }

    }

    /**
     * Lists the companies that did not join the stage, reading unjoinCompanyList directly. Each
     * call inflates a new row instead of reusing the recycled view.
     */
    private class NOStudyCompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unjoinCompanyList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View view1 = View.inflate(mContext, R.layout.item_no_study_company, null);
            TextView nameTV = (TextView) view1.findViewById(R.id.tv_company_name);
            nameTV.setText(unjoinCompanyList.get(i).getOrganizationName());
            return view1;
        }
    }

    /**
     * Shows showCompanyList with a mark on ticked companies. Clicking a row ticks or unticks it,
     * edits companyCode and reloads statistics for the ticked IDs.
     */
    private class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showCompanyList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = View.inflate(mContext, R.layout.item_statistics_company, null);
            final CompanyResult companyData = showCompanyList.get(i);
            TextView nameTV = (TextView) view1.findViewById(R.id.tv_company_name);
            ImageView selectIV = (ImageView) view1.findViewById(R.id.iv_select);
            nameTV.setText(companyData.getOrganizationName());
            if (companyData != null && companyData.getIsSelect()) {
                selectIV.setVisibility(View.VISIBLE);
            } else {
                selectIV.setVisibility(View.GONE);
            }
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unticking removes the ID from companyCode. Both strings are wrapped in
                    // commas so only whole IDs match. With companyCode "11,12,15" and code "12",
                    // index is 3 in ",11,12,15,", which is where "12" starts in companyCode. The
                    // text before its comma ("11") plus the text after it (",15") gives "11,15".
                    if (companyData.getIsSelect()) {
                        companyData.setIsSelect(false);
                        String code = companyData.getID();

                        if (companyCode != null && code != null && ("," + companyCode + ",").contains("," + code + ",")) {
                            int index = ("," + companyCode + ",").indexOf("," + code + ",");
                            // When the ID is first: code "11" in "11,12,15" drops "11," and leaves
                            // "12,15". When it is the only ID, companyCode becomes empty.
                            if (index == 0) {
                                MyLog.i("companycode", code + ",");
                                if (companyCode.length() - code.length() > 0) {
                                    companyCode = companyCode.substring(0, index) + companyCode.substring(index + code.length() + 1, companyCode.length());
                                } else {
                                    companyCode = "";
                                }
                            } else {
                                MyLog.i("companycode", "," + code);
                                companyCode = companyCode.substring(0, index - 1) + companyCode.substring(index + code.length(), companyCode.length());
                            }
                            selectCompany = "";
                        }
                    } else {
                        // Ticking adds the ID after a comma, or starts the list when it is empty,
                        // and keeps the name so the reload opens that company's tab.
                        companyData.setIsSelect(true);
                        if (companyCode.isEmpty()) { // 没有选择的项
                            companyCode = companyData.getID();
                        } else {
                            companyCode = companyCode + "," + companyData.getID();
                        }
                        selectCompany = companyData.getOrganizationName();
                    }

                    companyAdapter.notifyDataSetChanged();
                    // When the last tick is removed, an empty companyCode is passed;
                    // getCompanyData replaces it with allCompanyCode only for an intent-passed
                    // organization.
                    getCompanyData(companyCode);
                }
            });

            return view1;
        }
    }

    /**
     * Ends the Baidu Mobile Statistics event opened in onCreate, using the same event id and
     * label.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatService.onEventEnd(this, "statistics", "查看统计");
    }
}
