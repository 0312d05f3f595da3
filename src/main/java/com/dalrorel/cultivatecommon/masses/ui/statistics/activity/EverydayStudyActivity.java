/*
 * Shows how many people studied on each day of an exam period for one company. The screen has a
 * header with company, period and summary figures, a left-axis view, and a sliding line chart with
 * one point per day. onCreate reads the extras and binds the views, and getEverydayData then posts
 * a request; on success it appends the parsed day records to studyList and calls setData to draw
 * them. Tapping a chart point opens EveryDayStudyDetailActivity for the record at that point's
 * index in studyList.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.entity.LineDataEntity;
import com.dalrorel.cultivatecommon.common.ui.LineLeftView;
import com.dalrorel.cultivatecommon.common.ui.LineSlideView;
import com.dalrorel.cultivatecommon.common.utils.DataConvertUtils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.StatisticsOrgRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.EverydayStudyResult;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 每天学习人数
 */
public class EverydayStudyActivity extends BaseActivity{
    private MyApplication application;

    //传递的数据
    private String period = "";//考试名
    private int periodInt = 0;//期数
    private String periodName = "";//考试名称
    private String FCompanyName = "";//单位简称
    private CompanyDataResult companyData = new CompanyDataResult();
    /**
     * Unlike companyData, this field has no default and stays null when the extra is absent;
     * getEverydayData then uses the logged-in user's organization instead.
     */
    private CompanyResult companyResult;

    //控件
    private TextView totalNumTV;
    private TextView activeNumTV;
    private TextView companyNameTV;
    private TextView scaleTV;
    private LineLeftView lineLeftView;
    private LineSlideView lineSlideView;
    private TextView periodTV;//考试名
    private TextView startTimeTV;
    private TextView endTimeTV;

    //数据
    private ArrayList<EverydayStudyResult>studyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_study);

        application = MyApplication.getsInstance();
        application.addActivity(this);

        period = getIntent().getStringExtra("period");
        periodInt = getIntent().getIntExtra("periodInt",0);
        periodName = getIntent().getStringExtra("periodName");
        FCompanyName = getIntent().getStringExtra("FName");
        companyData = (CompanyDataResult) getIntent().getSerializableExtra("companyData");
        companyResult = (CompanyResult) getIntent().getSerializableExtra("companyCode");

        initView();
        //请求数据
        getEverydayData();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "统计分析");
        companyNameTV = findViewById(R.id.tv_company_name);
        scaleTV = findViewById(R.id.tv_scale);
        totalNumTV = findViewById(R.id.tv_total);
        activeNumTV = findViewById(R.id.tv_active);
        lineLeftView = findViewById(R.id.lineLeftView);
        lineSlideView = findViewById(R.id.lineSlideView);
        periodTV = findViewById(R.id.tv_period);
        startTimeTV = findViewById(R.id.tv_start_time);
        endTimeTV = findViewById(R.id.tv_end_time);

        lineSlideView.setOnPointClick(new LineSlideView.OnPointClick() {
            @Override
            public void onPointClick(int index) {
                Intent intent = new Intent(EverydayStudyActivity.this,EveryDayStudyDetailActivity.class);
                intent.putExtra("period",period);
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("companyCode",companyResult);
                // theDate is added only when index falls inside studyList; otherwise the detail
                // screen starts without a date extra.
                if (studyList!=null&&studyList.size()>0&&studyList.size()>index){
                    intent.putExtra("theDate",studyList.get(index).getTheDate());
                }
                startActivity(intent);
            }
        });

        titleLeftLayout.setOnClickListener(this);

    }

    private void getEverydayData() {
        String url = NetConstans.URL_CONFIG.every_studynums_url;//请求的url
        StatisticsOrgRequest request = new StatisticsOrgRequest();
        request.setLessonName(period);
        UserInfo info = LoginAcacheUtil.getLoginData();
        // The passed company's ID is used when both the company and its ID are non-null; otherwise
        // OrganizationID comes from the login data in LoginAcacheUtil.
        if(companyResult!=null&&companyResult.getID()!=null){
            request.setOrganizationID(companyResult.getID());
        }else{
            request.setOrganizationID(info.getOrganizationID());
        }
        Map<String,String> map = new Hashtable<>();
        // NetParamtProvider.getRequestMessage is given the map first, and the request object,
        // serialized by Gson, is then put under the key "data".
        NetParamtProvider.getRequestMessage(map,this);
        String data = new Gson().toJson(request);
        map.put("data",data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // runOnUiThread posts the parsing and view updates to the UI thread before any
                // view or toast is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        // The code expects a boolean "code", a "Message" string shown as a toast
                        // when code is false, and, on success, a ResultJson object whose "data"
                        // array parses into EverydayStudyResult records.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject dataJsonObject = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = dataJsonObject.getJSONArray("data");
                            List<EverydayStudyResult> results = JSON.parseArray(jsonData.toJSONString(),EverydayStudyResult.class);
                            // An empty result leaves studyList and the chart as they were; a
                            // non-empty one is appended to studyList rather than replacing it.
                            if (results!=null&&results.size()>0) {
                                studyList.addAll(results);
                                setData(studyList);
                            }
                        }else{
                            ToastUtils.showShortToast(EverydayStudyActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(EverydayStudyActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // getType returns null, and onSuccess casts the payload to String and parses it
                // itself with fastjson.
                return null;
            }
        });
    }

    //设置顶部数据以及折线图数据
    private void setData(ArrayList<EverydayStudyResult> data){
        // Keys run from 1 to n: three days give entries 1, 2 and 3, each pairing the day number
        // with that day's EveryCount. TreeMap keeps them in day order for both chart views.
        TreeMap<Integer,LineDataEntity> LineData = new TreeMap<>();
        //每天学习人数数据
        for ( int i= 0;i<data.size();i++){
            LineData.put(i+1,new LineDataEntity(i+1,DataConvertUtils.IntIsNullConvert(data.get(i).getEveryCount(),0)));
        }
        lineLeftView.setDataTotal(LineData);
        //折线图数据
        lineSlideView.setxSize(data.size());
        ArrayList<String> xData = new ArrayList<String>();
        for(int i = 0;i<data.size();i++){
            String theDate = data.get(i).getTheDate();
            // The label is the last five characters of the date string: for a ten-character string
            // this is substring(5, 10), which keeps characters 5 through 9.
            String date = theDate.substring(theDate.length()-5,theDate.length());//取后五位
            xData.add(date);
        }
        lineSlideView.setxData(xData);//底部x坐标时间数据
        lineSlideView.setDataTotal(LineData);//折线点坐标数据


        // These header figures come from the companyData intent extra, not from the day list: Gsmc
        // in brackets after the short name, ZdzbPercent as the share, Zrs as the total and Zdrs as
        // the active count.
        companyNameTV.setText(FCompanyName + "(" + companyData.getGsmc() + ")");
        scaleTV.setText(companyData.getZdzbPercent());
        totalNumTV.setText(companyData.getZrs());
        activeNumTV.setText(companyData.getZdrs());
        periodTV.setText("《" + periodName + "》");
        // The start and end labels show the first and last records' full date strings, and a label
        // is left unchanged when that date is null.
        if(data != null && data.size()>0 && data.get(0).getTheDate() != null){
            startTimeTV.setText(data.get(0).getTheDate());
        }
        if(data != null && data.size()>0 && data.get(data.size()-1).getTheDate() != null){
            endTimeTV.setText(data.get(data.size()-1).getTheDate());
        }
    }

}
