/*
 * Shows one period's statistics as an expandable list, with one group per class name and every
 * group expanded, and lets taps open deeper views. Arguments packed by newInstance or rewritten by
 * resetData are read back in onCreateView. initView then registers the child-click handler and
 * calls initData, which builds parentList and dataset and starts the config request. Only after
 * that is the adapter created over the same map and array. A tapped row either opens a dialog of
 * company names or opens StatisticsDetailActivity with the group's other clickable rows, and the
 * next button opens NewMainStatisticsActivity.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.dialog.StatisticsDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsConfigRequest;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsConfigResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsFenResult;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStatisticsFragment extends Fragment implements View.OnClickListener {
    private ExpandableListView expandableListView;
    private String flag = "";
    private MyExpandableListViewAdapter exAdapter;
    /**
     * Holds the company names shown by StatisticsDialog; it is cleared and refilled on every tap,
     * so each dialog gets only the tapped row's names.
     */
    private ArrayList overAvgCompanyList = new ArrayList<>();
    private StatisticsFenResult statisticsData = new StatisticsFenResult();
    private CompanyResult company = new CompanyResult();
    private String period = "";
    private int periodInt = 0;
    private Button lookNextBtn;
    private String periodName = "";
    private String FCompanyName = "";
    /**
     * The next button is shown only when this equals "1"; any other value, including null, hides
     * it.
     */
    String isNext;
    /**
     * Maps each group title to its rows. Keys come from class names, so two groups with the same
     * class name share one entry, and the later group's rows win for both positions.
     */
    private Map<String, List<StatisticsFenResult.DataBeanX.DataBean>> dataset = new HashMap<>();
    /**
     * Group titles in the order of statisticsData.getData(). A group position from the list
     * indexes this array, which then keys dataset.
     */
    private String[] parentList = new String[]{};
    private List<StatisticsConfigResult> configResults = new ArrayList<>();

    /**
     * createFragment
     *
     * @param data       数据
     * @param company    公司
     * @param period     期数
     * @param periodInt  期数
     * @param periodName 期数名称
     * @param isNext     是否显示下一期
     */
    public static NewStatisticsFragment newInstance(StatisticsFenResult data, CompanyResult company, String period, int periodInt, String periodName, String isNext) {
        // The Bundle keeps these values across fragment recreation, and onCreateView reads them
        // back under the same keys.
        NewStatisticsFragment fragment = new NewStatisticsFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putSerializable("company", company);
        args.putSerializable("period", period);
        args.putSerializable("periodInt", periodInt);
        args.putSerializable("periodName", periodName);
        args.putString("isNext", isNext);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Passed on to the detail screen as "FName", so it must be set before a row is tapped to
     * appear there.
     */
    public void setFCompanyName(String FCompanyName) {
        this.FCompanyName = FCompanyName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_statistics, null);
        Bundle bundle = getArguments();
        // Without arguments the field defaults set at declaration stay in place, and the list is
        // built from them.
        if (bundle != null) {
            statisticsData = (StatisticsFenResult) bundle.getSerializable("data");
            company = (CompanyResult) bundle.getSerializable("company");
            period = bundle.getString("period");
            periodInt = bundle.getInt("periodInt");
            periodName = bundle.getString("periodName");
            isNext = bundle.getString("isNext");
        }
        initView(view);
        return view;
    }

    /**
     * Fills parentList and dataset in the same index order, so group position i in the adapter and
     * in the click handler refers to the same rows.
     */
    private void initData() {
        List<String> typeList = new ArrayList<>();
        for (StatisticsFenResult.DataBeanX result : statisticsData.getData()) {
            typeList.add(result.getClassName());
        }
        // The array is rebuilt here, but the map is only added to and never cleared.
        parentList = typeList.toArray(new String[typeList.size()]);
        for (int i = 0; i < statisticsData.getData().size(); i++) {
            dataset.put(typeList.get(i), statisticsData.getData().get(i).getData());
        }
        getStatisticalConfig();
    }

    private void initView(View view) {
        MyLog.i("statistics", "初始化控件");
        lookNextBtn = view.findViewById(R.id.btn_look_next);
        expandableListView = view.findViewById(R.id.exp_list_view);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Only rows whose isClick is 1 react. Returning true consumes every child click,
                // including ignored ones.
                if (dataset.get(parentList[groupPosition]).get(childPosition).getIsClick() == 1) {
                    // For the flags "cgavgcpgs" and "cgavgcxgs", the row value is a
                    // comma-separated list of company names. For example, "A,B" gives ["A","B"] in
                    // the dialog titled with the row's type name, while an empty value gives an
                    // empty list.
                    if ("cgavgcpgs".equals(dataset.get(parentList[groupPosition]).get(childPosition).getFlag())) {
                        if (!dataset.get(parentList[groupPosition]).get(childPosition).getValue().isEmpty()) {
                            String[] company = dataset.get(parentList[groupPosition]).get(childPosition).getValue().split(",");
                            overAvgCompanyList.clear();
                            for (int j = 0; j < company.length; j++) {
                                overAvgCompanyList.add(company[j]);
                            }
                        } else {
                            overAvgCompanyList.clear();
                        }
                        StatisticsDialog statisticsDialog = new StatisticsDialog(getActivity(), dataset.get(parentList[groupPosition]).get(childPosition).getTypeName(), overAvgCompanyList);
                        statisticsDialog.show();
                    } else if ("cgavgcxgs".equals(dataset.get(parentList[groupPosition]).get(childPosition).getFlag())) {
                        if (!dataset.get(parentList[groupPosition]).get(childPosition).getValue().isEmpty()) {
                            String[] company = dataset.get(parentList[groupPosition]).get(childPosition).getValue().split(",");
                            overAvgCompanyList.clear();
                            for (int j = 0; j < company.length; j++) {
                                overAvgCompanyList.add(company[j]);
                            }
                        } else {
                            overAvgCompanyList.clear();
                        }
                        StatisticsDialog statisticsDialog = new StatisticsDialog(getActivity(), dataset.get(parentList[groupPosition]).get(childPosition).getTypeName(), overAvgCompanyList);
                        statisticsDialog.show();
                    } else {
                        // Collects the group's clickable rows, leaving out the two dialog flags,
                        // so that each becomes a detail tab. The tab index is the first collected
                        // row whose flag equals the tapped row's flag. For example, with rows
                        // x(click), cgavgcpgs(click), y(no click) and z(click), tapping z gives
                        // clickData [x, z] and index 1.
                        Intent intent = new Intent(getActivity(), StatisticsDetailActivity.class);
                        List<StatisticsFenResult.DataBeanX.DataBean> clickData = new ArrayList<>();
                        for (int j = 0; j < dataset.get(parentList[groupPosition]).size(); j++) {
                            if (dataset.get(parentList[groupPosition]).get(j).getIsClick() == 1 && !"cgavgcpgs".equals(dataset.get(parentList[groupPosition]).get(j).getFlag()) && !"cgavgcxgs".equals(dataset.get(parentList[groupPosition]).get(j).getFlag()))
                                clickData.add(dataset.get(parentList[groupPosition]).get(j));
                        }
                        int index = 0;
                        for (int j = 0; j < clickData.size(); j++) {
                            if (clickData.get(j).getFlag().equals(dataset.get(parentList[groupPosition]).get(childPosition).getFlag())) {
                                index = j;
                                break;
                            }
                        }
                        intent.putExtra("clickData", (Serializable) clickData);
                        intent.putExtra("index", index);
                        intent.putExtra("period", period);
                        intent.putExtra("periodInt", periodInt);
                        intent.putExtra("periodName", periodName);
                        intent.putExtra("FName", FCompanyName);
                        intent.putExtra("data", statisticsData);
                        intent.putExtra("company", company);
                        // The group's keys value decides in the detail activity which fragment
                        // type each tab uses.
                        intent.putExtra("isExam", statisticsData.getData().get(groupPosition).getKeys());
                        startActivity(intent);
                    }
                }
                return true;
            }
        });
        initData();

        exAdapter = new MyExpandableListViewAdapter(getActivity(), dataset, parentList);
        expandableListView.setAdapter(exAdapter);
        // 内部展开
        int groupCount = expandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
        View view_foot = new View(getContext());
        // A blank 180-pixel footer adds empty space below the last row.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180);
        view_foot.setLayoutParams(layoutParams);
        expandableListView.addFooterView(view_foot);
        if ("1".equals(isNext))
            lookNextBtn.setVisibility(View.VISIBLE);
        else lookNextBtn.setVisibility(View.GONE);
        lookNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_look_next:
                intent = new Intent(getActivity(), NewMainStatisticsActivity.class);
                // Copies the data's organization ID into the shared company object as a string
                // before handing it to the next screen, so this fragment's company is changed as
                // well.
                company.setOrganizationID("" + statisticsData.getOrganizationID());
                intent.putExtra("companyCode", company);
                intent.putExtra("period", period);
                intent.putExtra("periodInt", periodInt);
                startActivity(intent);
                break;
        }
    }

    private void getStatisticalConfig() {

        // Requests the first page of ten config entries, with isStart "1" and platform 1.
        String url = NetConstans.URL_CONFIG.new_statistics_config_url;

        StatisticsConfigRequest request = new StatisticsConfigRequest();
        request.setID("0");
        request.setTitle("");
        request.setSign("");
        request.setIsStart("1");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(10);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public Type getType() {
                // onSuccess handles the result as a raw JSON string and parses it itself.
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // isAdded is checked before getActivity is used, because the response can arrive
                // after the fragment has left its activity.
                if (!isAdded()) {
                    return; // the tabs were rebuilt while the config was on its way
                }
                JSONObject jsonObject = JSON.parseObject((String) result);
                // The boolean "code" marks success. On success the "rows" string under
                // "ResultJson" is parsed into config entries for the adapter. Otherwise "Message"
                // is shown as a toast.
                boolean isCode = jsonObject.getBoolean("code");
                String message = jsonObject.getString("Message");
                // The adapter and toasts are touched on the UI thread because the callback may run
                // on another thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCode) {
                            String rows = jsonObject.getJSONObject("ResultJson").getString("rows");
                            configResults = JSON.parseArray(rows, StatisticsConfigResult.class);
                            exAdapter.setConfigData(configResults);
                        } else {
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                if (!isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getActivity(), error);
                    }
                });
            }
        });

    }

    /**
     * Updates the fields and writes the same keys back into the arguments. The list is built from
     * these values only when onCreateView next runs, since that is where the arguments are read.
     * isNext is left unchanged.
     */
    public void resetData(StatisticsFenResult statisticsData, CompanyResult company, String period, int periodInt, String periodName) {
        MyLog.i("statistics", "设置数据");
        this.statisticsData = statisticsData;
        this.company = company;
        this.period = period;
        this.periodInt = periodInt;
        this.periodName = periodName;
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("data", statisticsData);
            args.putSerializable("company", company);
            args.putSerializable("period", period);
            args.putSerializable("periodInt", periodInt);
            args.putSerializable("periodName", periodName);
        }
    }
}
