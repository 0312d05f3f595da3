/*
 * Shows training statistics for one period, for the user's company and the companies below it.
 * Company tiles sit above a tab strip of paged statistics screens. Loading is two chained
 * requests: getCompany fetches the child companies for the period text in periodsTV, and its
 * handler splits them into joined and unjoined lists. That handler then calls getCompanyData,
 * whose handler fills companyDataList and rebuilds the tabs through doAddAllTab. Tapping tiles
 * edits the comma-joined companyCode and asks for the figures again, while picking a new period
 * restarts the whole chain.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.interfaces.IDialogClickListener;
import com.dalrorel.cultivatecommon.common.interfaces.OnSelectedListener;
import com.dalrorel.cultivatecommon.common.ui.KyIndicator;
import com.dalrorel.cultivatecommon.common.ui.dialog.PeriodsDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.ui.statistics.fragment.StatisticsFragment;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab position is shared by three lists: tabList, the KyIndicator's tabs and the pager's fragment
 * list are built in the same order, so one index names the same tab in each. Any code that adds or
 * removes a tab has to change all three together.
 */
public class NewStatisticsActivity extends BaseActivity implements IDialogClickListener {
    private MyApplication application;
    private LinearLayout unjoinLayout, moreLayout, periodsLayout;
    private GridView companyGV, noStudyCompanyGV;
    private TextView moreTV, periodsTV, roleTV;
    private ImageView moreIamge;
    private KyIndicator yIndicator;
    private ViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    private LayoutInflater inflate;
    /**
     * Pages for the pager built in onCreate, and the list that doAddTab and doRemoveTab edit. Tab
     * 0 is the combined statisticsFragment.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Pages that doAddAllTab rebuilds after each data reply. Index 0 is kept across rebuilds and
     * the company pages after it are replaced.
     */
    private ArrayList<Fragment> allFragmentList = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    private CompanyAdapter companyAdapter = new CompanyAdapter();
    private NOStudyCompanyAdapter noStudyCompanyAdapter = new NOStudyCompanyAdapter();
    private ArrayList<CompanyResult> companyList = new ArrayList<CompanyResult>();//全部公司列表
    private ArrayList<CompanyResult> joinCompanyList = new ArrayList<CompanyResult>();//参加的公司列表
    private ArrayList<CompanyResult> unjoinCompanyList = new ArrayList<CompanyResult>();//未参加的公司列表
    /**
     * The subset of joinCompanyList that companyGV draws. It holds at most three entries while
     * collapsed and the whole joined list while expanded.
     */
    private ArrayList<CompanyResult> showCompanyList = new ArrayList<CompanyResult>();//上面显示的公司列表
    private ArrayList<CompanyDataResult> companyDataList = new ArrayList<CompanyDataResult>();//公司详细数据列表
    /**
     * Name and tab view for each tab. doAddAllTab looks up a name here to find which tab to
     * select, and reuses entry 0's view when it rebuilds the strip.
     */
    private ArrayList<TabInfo> tabList = new ArrayList<TabInfo>();
    private UserInfo userInfo;
    /**
     * Starts collapsed, and each company reply sets it back to false.
     */
    private Boolean isMore = false;
    /**
     * Name of the most recently tapped tile, or empty after a tile is deselected. doAddAllTab
     * selects the tab with this name, and falls back to tab 0 when no name matches.
     */
    private String selectCompany = "";
    /**
     * Comma-joined codes of the selected tiles, for example "A,B,C", in the order they were
     * tapped. An empty value means the request falls back to the user's own company.
     */
    private String companyCode = "";//公司code条件项
    /**
     * The number of the stage the figures are of, taken from the LessonID of the first row of the
     * latest reply; the tabs' list screens ask for their people by it.
     */
    private int periodInt = 0;

    /**
     * Combined-statistics page, flagged "total". It is created once and later refilled through
     * resetData with the "合计" row rather than replaced.
     */
    private StatisticsFragment statisticsFragment = new StatisticsFragment();

    /**
     * Plain holder that pairs a tab's label text with its inflated view.
     */
    private class TabInfo {
        private String name;
        private View view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_statistics);
        userInfo = new UserInfo(mContext);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        initView();
        bindEvent();
        inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The first tab is built by hand before any data arrives, so the strip and pager have a
        // page to show while the requests run.
        View view = inflate.inflate(R.layout.tab, null);
        yIndicator.addTab(view);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText("综合统计");
        tv.setTextSize(16);
        statisticsFragment.setFlag("total");
        fragmentList.add(statisticsFragment);
        // The combined page goes into both page lists, because doAddAllTab keeps index 0 of
        // allFragmentList and only replaces the entries after it.
        allFragmentList.add(statisticsFragment);
        TabInfo tabInfo = new TabInfo();
        tabInfo.name = "综合统计";
        tabInfo.view = view;
        tabList.add(tabInfo);
        yIndicator.setCurrentTab(0);

        fragmentManager = getSupportFragmentManager();
        // The adapter keeps a reference to fragmentList itself, so its count follows later edits
        // to that list.
        myPagerAdapter = new MyPagerAdapter(fragmentManager,
                fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Starts the request chain: company list first, and then the figures from that reply's
        // handler.
        getCompany();
    }

    /**
     * Looks up the views, wires the clicks, shows the user's company name, and writes a default
     * period label built from today's month.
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
        companyGV.setAdapter(companyAdapter);
        noStudyCompanyGV.setAdapter(noStudyCompanyAdapter);
        titleLeftLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        periodsLayout.setOnClickListener(this);

        roleTV.setText(userInfo.getCompanyName());

        //获取当前日期作为当前期数
        String str = "";
        // Calendar.MONTH is zero-based, hence the +1. A month below 10 gets a leading zero, so
        // month 3 becomes "03月" and month 11 stays "11月". The label always ends in "第1期".
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        str += y + "年";
        if (m < 10) {
            str += "0" + m + "月";
        } else {
            str += m + "月";
        }
        str += "第1期";
        // The text set here is sent as LessonName by both requests, so it must match the form the
        // dialog produces.
        periodsTV.setText(str);
    }

    /**
     * Dispatches the more/less toggle and the period picker. All other clicks, including
     * titleLeftLayout, go only to the superclass handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_more:
                // isMore true means the grid is currently expanded. Collapsing shows the first
                // three entries of joinCompanyList, or all of them if there are three or fewer.
                // Expanding shows the whole of joinCompanyList.
                showCompanyList.clear();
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
                // The toggle runs after the list is rebuilt, so the branch taken depends on the
                // old state and the label names the next action.
                isMore = !isMore;
                companyAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_periods:
                // The dialog is built with this activity as its context. A chosen period comes
                // back through onDialogClick.
                new PeriodsDialog(this).show();
                break;
        }
    }


    /**
     * Takes the picked period as a String, shows it, and reloads the companies. That reload clears
     * the selections and then fetches the figures again.
     */
    @Override
    public void onDialogClick(Object obj) {
        periodsTV.setText((String) obj);
        getCompany();
    }

    /**
     * Keeps the indicator in step when the user swipes pages. bindEvent handles the other
     * direction, from a tab tap to a page.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            yIndicator.setCurrentTab(position);
        }

    }

    /**
     * State pager over a fragment list it does not copy. A fresh instance is set on the ViewPager
     * each time the tabs change, so the pager rebuilds its pages from the new list.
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
     * Builds a combined tab from the first entries of companyDataList and companyList, so both
     * lists must be non-empty or get(0) throws. The pager it installs is given a new, empty list
     * rather than fragmentList.
     */
    private void addDefaultTab() {
        inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.tab, null);
        yIndicator.addTab(view);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText("综合统计");
        tv.setTextSize(16);
        statisticsFragment = StatisticsFragment.newInstance(companyDataList.get(0), companyList.get(0), periodsTV.getText().toString(), periodInt);
        statisticsFragment.setFlag("total");
        fragmentList.add(statisticsFragment);
        TabInfo tabInfo = new TabInfo();
        tabInfo.name = "综合统计";
        tabInfo.view = view;
        tabList.add(tabInfo);
        yIndicator.setCurrentTab(0);

        fragmentManager = getSupportFragmentManager();
        myPagerAdapter = new MyPagerAdapter(fragmentManager, new ArrayList<Fragment>());
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Appends one company tab named name. The figures row is matched by gsmc and the company by
     * organization name, and an empty model object stands in when no match is found. The new last
     * tab is then selected.
     */
    private void doAddTab(String name) {
        View view = inflate.inflate(R.layout.tab, null);
        yIndicator.addTab(view);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(name);
        tv.setTextSize(16);
        CompanyDataResult data = new CompanyDataResult();
        CompanyResult company = new CompanyResult();
        // The first match wins. With duplicate names, later rows are never used.
        for (int i = 0; i < companyDataList.size(); i++) {
            if (companyDataList.get(i).getGsmc().equals(name)) {
                data = companyDataList.get(i);
                break;
            }
        }
        for (int i = 0; i < joinCompanyList.size(); i++) {
            if (joinCompanyList.get(i).getOrganizationName().equals(name)) {
                company = joinCompanyList.get(i);
                break;
            }
        }
        StatisticsFragment fragment = StatisticsFragment.newInstance(data, company, periodsTV.getText().toString(), periodInt);
        fragment.setFlag(name);
        fragmentList.add(fragment);
        MyLog.d("fragmentList", fragmentList.size() + "");
        TabInfo tabInfo = new TabInfo();
        tabInfo.name = name;
        tabInfo.view = view;
        tabList.add(tabInfo);

        // A new adapter over the same list makes the pager pick up the added page. Selecting
        // size()-1 moves to the tab just appended.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        yIndicator.setCurrentTab(fragmentList.size() - 1);
    }

    /**
     * Rebuilds every tab after the figures reply. The lists are trimmed to entry 0, the combined
     * page is refilled with the "合计" (total) row, and one tab is added per other row of list. The
     * tab whose name equals selectCompany is then selected.
     */
    private void doAddAllTab(ArrayList<CompanyDataResult> list) {
        // Loops from the end down to index 1, so index 0, the combined page and its tab, survives.
        // Each remove also leaves the lower indices unchanged.
        for (int j = allFragmentList.size() - 1; j > 0; j--) {
            allFragmentList.remove(j);
        }
        for (int j = tabList.size() - 1; j > 0; j--) {
            tabList.remove(j);
        }
        // The indicator is emptied and given back tab 0's saved view, so its positions line up
        // with tabList again.
        yIndicator.removeAllTab();
        yIndicator.addTab(tabList.get(0).view);
        CompanyDataResult companyDataResult = new CompanyDataResult();
        // When no row is named "合计", the combined page is reset with an empty CompanyDataResult
        // instead.
        for (int i = 0; i < companyDataList.size(); i++) {
            if (companyDataList.get(i).getGsmc().equals("合计")) {
                companyDataResult = companyDataList.get(i);
                break;
            }
        }
        statisticsFragment.resetData(companyDataResult, new CompanyResult(), periodsTV.getText().toString(), periodInt);

        // Each row other than "合计" becomes a tab, in reply order. For rows A, 合计, B, the tabs are
        // combined, A, B.
        for (int j = 0; j < list.size(); j++) {
            if (!list.get(j).getGsmc().equals("合计")) {
                String name = list.get(j).getGsmc();
                View view = inflate.inflate(R.layout.tab, null);
                yIndicator.addTab(view);
                TextView tv = (TextView) view.findViewById(R.id.text);
                tv.setText(name);
                tv.setTextSize(16);
                CompanyDataResult data = new CompanyDataResult();
                CompanyResult company = new CompanyResult();
                for (int i = 0; i < companyDataList.size(); i++) {
                    if (companyDataList.get(i).getGsmc().equals(name)) {
                        data = companyDataList.get(i);
                        break;
                    }
                }
                MyLog.i("参加的公司条数", joinCompanyList.size() + "");
                // The company is looked up only among joined companies. A data row whose name
                // matches none of them gets an empty CompanyResult.
                for (int i = 0; i < joinCompanyList.size(); i++) {
                    if (joinCompanyList.get(i).getOrganizationName().equals(name)) {
                        company = joinCompanyList.get(i);
                        break;
                    }
                }
                MyLog.i("公司信息", company.getOrganizationName() + "," + company.getID());
                StatisticsFragment fragment = StatisticsFragment.newInstance(data, company, periodsTV.getText().toString(), periodInt);
                fragment.setFlag(name);
                allFragmentList.add(fragment);
                MyLog.d("fragmentList", fragmentList.size() + "");
                TabInfo tabInfo = new TabInfo();
                tabInfo.name = name;
                tabInfo.view = view;
                tabList.add(tabInfo);
            }
        }

        // The pager is now backed by allFragmentList instead of fragmentList, so later edits
        // through doAddTab and doRemoveTab change a list that this pager does not read.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), allFragmentList);
        viewPager.setAdapter(pagerAdapter);
        int position = 0;//选中的tab位置
        // Matches by tab name. With selectCompany empty or unknown, position stays 0 and the
        // combined tab is shown.
        for (int i = 0; i < tabList.size(); i++) {
            if (selectCompany.equals(tabList.get(i).name)) {
                position = i;
                break;
            }
        }
        yIndicator.setCurrentTab(position);
    }

    /**
     * Removes index i from tabList, the indicator and fragmentList together, keeping them aligned,
     * then returns to tab 0. An index outside fragmentList throws.
     */
    private void doRemoveTab(int i) {
        tabList.remove(i);
        yIndicator.removeTab(i);
        fragmentList.remove(i);
        MyLog.d("fragmentList", fragmentList.size() + "");

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        yIndicator.setCurrentTab(0);

    }

    /**
     * Tab taps drive the pager. The selected label turns blue (0xff429eeb) and each deselected one
     * grey (0xff646464).
     */
    private void bindEvent() {
        yIndicator.setOnSelectedListener(new OnSelectedListener() {

            @Override
            public void OnSelected(View view, int position) {
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setTextColor(0xff429eeb);
                // Together with MyOnPageChangeListener this keeps the tab strip and the pager
                // showing the same position whichever one the user touches.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void OnNoSelected(View view, int position) {
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setTextColor(0xff646464);
            }
        });
    }


    /**
     * 获取下一级公司
     */
    private void getCompany() {

        // The period label is sent trimmed as LessonName. The reply goes to myHandler, and no
        // loading view is shown for this request.
        String lessonName = periodsTV.getText().toString().trim();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CompanyCodeStr", userInfo.getCompanyCode());
        map.put("LessonName", lessonName);
        String params = Utils.hashMapToJson(map);
        MyLog.d("获取下一级公司参数 ==", params);
        // Only CompanyCodeStr and LessonName are sent here. getCompanyData adds the user code, the
        // level and the Flag.
        new HttpClient(this, myHandler,
                NetConfig.RequestType.GET_COMPANY, params, true).getRequestToArrayNew();
    }

    /**
     * @des: 获取公司的参训数据， CompanyCodeStr公司的code
     */
    private void getCompanyData(String CompanyCodeStr) {

        // The key is written twice with the same value, so the map holds one LessonName entry.
        String lessonName = periodsTV.getText().toString().trim();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("UserCode", userInfo.getUserCode());
        map.put("LessonName", lessonName);
        map.put("LessonName", lessonName);
        map.put("CompLevel", userInfo.getCompLevel());
        // An empty code asks for the user's own company with IsNext "1". The returned rows then
        // cover the children, and doAddAllTab turns each into a tab. A non-empty code is sent as
        // given with IsNext "0".
        if (CompanyCodeStr.isEmpty()) {
            map.put("CompanyCodeStr", userInfo.getCompanyCode());
            map.put("IsNext", "1");
        } else {
            map.put("CompanyCodeStr", CompanyCodeStr);
            map.put("IsNext", "0");
        }


        // Flag follows the user's company level: "1" sends jtTotal, "2" sends zyTotal, and "3" or
        // any other value sends fgsTotal.
        switch (userInfo.getCompLevel()) {
            case "1":
                //集团
                map.put("Flag", "jtTotal");
                break;
            case "2":
                //职院
                map.put("Flag", "zyTotal");
                break;
            case "3":
                //分公司
                map.put("Flag", "fgsTotal");
                break;
            default:
                map.put("Flag", "fgsTotal");
                break;
        }

        String params = Utils.hashMapToJson(map);
        MyLog.d("获取公司数据参数 ==", params);
        new HttpClient(this, mHandler,
                NetConfig.RequestType.GET_STATISTICS_LIST, params, true).getRequestToArrayNew();
        // The loading view is shown after the request object is built. mHandler hides it before
        // any other step, so it also closes on failures and empty messages.
        showLoading();
    }


    /**
     * Handles the company-list reply. what 0 rebuilds all the company lists and then chains to
     * getCompanyData, and what -1 shows the parser's message in a toast.
     */
    private Handler myHandler = new MyHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message, or an obj equal to "", ends the handling here, so the figures
            // request is never made.
            if (msg == null || "".equals(msg.obj)) {
                return;
            }
            String result = "";
            ResponseParser parser = null;
            // A failed cast is only printed, which leaves parser null for the switch below.
            try {
                parser = (ResponseParser) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what) {
                case 0:
                    //请求成功
                    companyList.clear();
                    companyCode = "";
                    showCompanyList.clear();
                    joinCompanyList.clear();
                    unjoinCompanyList.clear();
                    try {
                        result = parser.getJsonString("ResultJson");
                        MyLog.i("下一级公司：", result);
                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++) {
                            CompanyResult companyResult = new CompanyResult();
                            companyResult.setID(array.getJSONObject(i).getString("ID"));
                            companyResult.setFID(array.getJSONObject(i).getString("FID"));
                            companyResult.setOrganizationName(array.getJSONObject(i).getString("CompanyName"));
                            // The second setID replaces the ID value with CompanyCode. getID
                            // therefore returns the company code, which is what the tile clicks
                            // join into companyCode.
                            companyResult.setID(array.getJSONObject(i).getString("CompanyCode"));
                            companyResult.setOrganizationID(array.getJSONObject(i).getString("CompanyCode"));
                            companyResult.setLevel(array.getJSONObject(i).getString("Level"));
                            companyResult.setIsJoinLesson(array.getJSONObject(i).getString("IsJoinLesson"));
                            companyResult.setIsSelect(false);
                            companyList.add(companyResult);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //将参加的公司和没参加的独立出来
                    for (int i = 0; i < companyList.size(); i++) {
                        // IsJoinLesson is read as an integer. "0" counts as not joined, and any
                        // other number counts as joined.
                        int state = Integer.parseInt(companyList.get(i).getIsJoinLesson());
                        if (state == 0) {//未参加
                            unjoinCompanyList.add(companyList.get(i));
                        } else {
                            joinCompanyList.add(companyList.get(i));
                        }
                    }
                    // A new reply always starts collapsed. With five joined companies, three are
                    // shown and the more control is visible. With three or fewer, all are shown
                    // and it is hidden.
                    isMore = false;
                    moreTV.setText("更多");
                    if (joinCompanyList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            showCompanyList.add(joinCompanyList.get(i));
                        }
                        moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        showCompanyList.addAll(joinCompanyList);
                        moreLayout.setVisibility(View.GONE);
                    }
                    companyAdapter.notifyDataSetChanged();
                    // The unjoined block is shown only when at least one company has not joined.
                    if (unjoinCompanyList.size() > 0) {
                        unjoinLayout.setVisibility(View.VISIBLE);
                        noStudyCompanyAdapter.notifyDataSetChanged();
                    } else {
                        unjoinLayout.setVisibility(View.GONE);
                    }
                    //每次重新选择公司，获取上一级公司默认数据
                    getCompanyData("");
                    break;
                // After the -1 branch, getCompanyData is not called, so the tabs keep their
                // earlier contents.
                case -1:
                    Toast.makeText(NewStatisticsActivity.this, parser.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Handles the figures reply. Each row of ResultJson's "data" array becomes a
     * CompanyDataResult, and the tabs are rebuilt from them.
     */
    private Handler mHandler = new MyHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
            if (msg == null || "".equals(msg.obj)) {
                return;
            }
            String result = "";
            ResponseParser parser = null;
            try {
                parser = (ResponseParser) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what) {
                case 0:
                    //请求成功
                    companyDataList.clear();
                    try {
                        result = parser.getJsonString("ResultJson");
                        MyLog.i("公司详细数据：", result);
                        // ResultJson must be an object with a "data" array, and each field is read
                        // with getString. A row missing any listed key raises the JSONException
                        // and stops parsing at that row.
                        JSONArray array = new JSONObject(result).getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            CompanyDataResult company = new CompanyDataResult();
                            company.setKcmc(array.getJSONObject(i).getString("kcmc"));
                            company.setGsmc(array.getJSONObject(i).getString("gsmc"));
                            company.setGscode(array.getJSONObject(i).getString("gscode"));
                            company.setGsdj(array.getJSONObject(i).getString("gsdj"));
                            company.setZrs(array.getJSONObject(i).getString("zrs"));
                            company.setCxrs(array.getJSONObject(i).getString("cxrs"));
                            company.setWxwrs(array.getJSONObject(i).getString("wxwrs"));
                            company.setWxrs(array.getJSONObject(i).getString("wxrs"));
                            company.setWcrs(array.getJSONObject(i).getString("wcrs"));
                            company.setWcl(array.getJSONObject(i).getString("wcl"));
                            company.setWclPercent(array.getJSONObject(i).getString("wclPercent"));
                            company.setCxl(array.getJSONObject(i).getString("cxl"));
                            company.setCxzt(array.getJSONObject(i).getString("cxzt"));
                            company.setAvgcxzt(array.getJSONObject(i).getString("avgcxzt"));
                            company.setMaxcxgs(array.getJSONObject(i).getString("maxcxgs"));
                            company.setMincxgs(array.getJSONObject(i).getString("mincxgs"));
                            company.setCgpjcxgs(array.getJSONObject(i).getString("cgpjcxgs"));
                            company.setZdrs(array.getJSONObject(i).getString("zdrs"));
                            company.setZdzb(array.getJSONObject(i).getString("zdzb"));
                            company.setZdzbPercent(array.getJSONObject(i).getString("zdzbPercent"));
                            company.setBdrs(array.getJSONObject(i).getString("bdrs"));
                            company.setBdzb(array.getJSONObject(i).getString("bdzb"));
                            company.setBdzbPercent(array.getJSONObject(i).getString("bdzbPercent"));
                            company.setStartTime(array.getJSONObject(i).getString("startTime"));
                            company.setEndTime(array.getJSONObject(i).getString("endTime"));
                            company.setKsId(array.getJSONObject(i).getString("ksId"));
                            company.setKsmc(array.getJSONObject(i).getString("ksmc"));
                            company.setYkrs(array.getJSONObject(i).getString("ykrs"));
                            company.setSkrs(array.getJSONObject(i).getString("skrs"));
                            company.setKswcrs(array.getJSONObject(i).getString("kswcrs"));
                            company.setKswcl(array.getJSONObject(i).getString("kswcl"));
                            company.setKswclPercent(array.getJSONObject(i).getString("kswclPercent"));
                            company.setWkrs(array.getJSONObject(i).getString("wkrs"));
                            company.setCkl(array.getJSONObject(i).getString("ckl"));
                            company.setCklPercent(array.getJSONObject(i).getString("cklPercent"));
                            company.setZhgrs(array.getJSONObject(i).getString("zhgrs"));
                            company.setYchgrs(array.getJSONObject(i).getString("ychgrs"));
                            company.setLchgrs(array.getJSONObject(i).getString("lchgrs"));
                            company.setZhgl(array.getJSONObject(i).getString("zhgl"));
                            company.setZhglPercent(array.getJSONObject(i).getString("zhglPercent"));
                            company.setYchgl(array.getJSONObject(i).getString("ychgl"));
                            company.setYchglPercent(array.getJSONObject(i).getString("ychglPercent"));
                            company.setLchgl(array.getJSONObject(i).getString("lchgl"));
                            company.setLchglPercent(array.getJSONObject(i).getString("lchglPercent"));
                            company.setBhgrs(array.getJSONObject(i).getString("bhgrs"));
                            company.setYcbhgrs(array.getJSONObject(i).getString("ycbhgrs"));
                            company.setLcbhgrs(array.getJSONObject(i).getString("lcbhgrs"));
                            company.setZbhgl(array.getJSONObject(i).getString("zbhgl"));
                            company.setZbhglPercent(array.getJSONObject(i).getString("zbhglPercent"));
                            company.setYcbhgl(array.getJSONObject(i).getString("ycbhgl"));
                            company.setYcbhglPercent(array.getJSONObject(i).getString("ycbhglPercent"));
                            company.setLcbhgl(array.getJSONObject(i).getString("lcbhgl"));
                            company.setLcbhglPercent(array.getJSONObject(i).getString("lcbhglPercent"));
                            company.setQdrs(array.getJSONObject(i).getString("qdrs"));
                            company.setCytrs(array.getJSONObject(i).getString("cytrs"));
                            company.setCltrs(array.getJSONObject(i).getString("cltrs"));
                            company.setCstrs(array.getJSONObject(i).getString("cstrs"));
                            company.setQdzb(array.getJSONObject(i).getString("qdzb"));
                            company.setQdzbPercent(array.getJSONObject(i).getString("qdzbPercent"));
                            company.setCytzb(array.getJSONObject(i).getString("cytzb"));
                            company.setCytzbPercent(array.getJSONObject(i).getString("cytzbPercent"));
                            company.setCltzb(array.getJSONObject(i).getString("cltzb"));
                            company.setCltzbPercent(array.getJSONObject(i).getString("cltzbPercent"));
                            company.setCstzb(array.getJSONObject(i).getString("cstzb"));
                            company.setCstzbPercent(array.getJSONObject(i).getString("cstzbPercent"));
                            company.setLessonID(array.getJSONObject(i).getString("LessonID"));
                            companyDataList.add(company);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty reply leaves periodInt and the tabs from the last successful load
                    // untouched.
                    if (companyDataList.size() > 0) {
                        // Only the first row's LessonID is used. The value must be numeric,
                        // because parseInt is not guarded here.
                        periodInt = Integer.parseInt(companyDataList.get(0).getLessonID());
                        doAddAllTab(companyDataList);
                    }
                    break;
                case -1:
                    Toast.makeText(NewStatisticsActivity.this, parser.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Draws showCompanyList as tappable tiles. A tap toggles the tile's selection, edits
     * companyCode to match, and requests the figures for the new selection.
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new view is inflated for every position and the recycled view is ignored, so each
            // call builds the tile fresh from its model.
            View v = View.inflate(mContext, R.layout.item_statistics_company, null);

            final CompanyResult companyData = showCompanyList.get(i);
            TextView name = (TextView) v.findViewById(R.id.tv_company_name);
            final ImageView selectIV = (ImageView) v.findViewById(R.id.iv_select);
            name.setText(companyData.getOrganizationName());
            // The check mark follows the model's isSelect flag, which each company reply resets to
            // false.
            if (companyData.getIsSelect()) {
                selectIV.setVisibility(View.VISIBLE);
            } else {
                selectIV.setVisibility(View.GONE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselect path: the code is removed from companyCode, and selectCompany is
                    // cleared so doAddAllTab falls back to tab 0.
                    if (companyData.getIsSelect()) {
                        companyData.setIsSelect(false);
                        String code = companyData.getID();
                        // Wrapping both strings in commas matches whole codes only, so code "12"
                        // is not found inside "112". index is a position in the wrapped string,
                        // where the code's leading comma sits at index and the code itself starts
                        // at index in companyCode.
                        if (("," + companyCode + ",").contains("," + code + ",")) {
                            int index = ("," + companyCode + ",").indexOf("," + code + ",");
                            if (index == 0) {
                                //如果是第一个
                                MyLog.i("companycode", code + ",");
                                // For the first entry, the code and its trailing comma are cut.
                                // Removing "A" from "A,B,C" keeps the part from position 2, giving
                                // "B,C". When companyCode equals the code, the length difference
                                // is 0 and the value becomes empty.
                                if (companyCode.length() - code.length() > 0) {
                                    companyCode = companyCode.substring(0, index) + companyCode.substring(code.length() + index + 1, companyCode.length());
                                } else {
                                    companyCode = "";
                                }
                            } else {
                                MyLog.i("companycode", "," + code);
                                // For a later entry, the preceding comma and the code are cut.
                                // Removing "B" from "A,B,C" gives index 2, which keeps "A" and
                                // then ",C", giving "A,C". Removing "C" gives index 4, which keeps
                                // "A,B".
                                companyCode = companyCode.substring(0, index - 1) + companyCode.substring(code.length() + index, companyCode.length());
                            }
                            selectCompany = "";
                        }
                    } else {
                        // Select path: the code is appended with a comma, or becomes the whole
                        // value when nothing was selected.
                        companyData.setIsSelect(true);
                        if (companyCode.isEmpty()) {
                            companyCode = companyData.getID();
                        } else {
                            companyCode = companyCode + "," + companyData.getID();
                        }
                        selectCompany = companyData.getOrganizationName();
                    }
                    companyAdapter.notifyDataSetChanged();

                    MyLog.i("当前选择的companycode", companyCode);
                    // The new selection is sent at once. An empty companyCode makes getCompanyData
                    // fall back to the user's own company.
                    getCompanyData(companyCode);

                }
            });

            return v;
        }


    }

    /**
     * Lists the names of companies that have not joined. The tiles have no click handling.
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

        /**
         * Inflates a fresh view for each row and sets only the company name.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(mContext, R.layout.item_no_study_company, null);

            TextView name = (TextView) v.findViewById(R.id.tv_company_name);
            name.setText(unjoinCompanyList.get(i).getOrganizationName());

            return v;
        }
    }

}
