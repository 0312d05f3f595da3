/*
 * Shows a paged, pull-to-refresh list of exam results for one exam. The flag from setFlag selects
 * users who answered everything right or one of three wrong-answer groups. Each row shows the
 * photo, name, exam time, attempt count and score. Outside "allRight", the name also carries the
 * accuracy, and a button opens ExamineErrorActivity for that user's wrong answers. The first
 * request fires in onCreateView, so setFlag and setData must be called first. Paging matches
 * ActiveStudyFragment: pageIndex and pageSize are sent, the server total goes into dataCount, and
 * each page is appended to examList.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.base.PullToRefreshFragment;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExamDetailRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StudyDetailResult;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 考试全对及答错题人员列表
 */
public class ExamErrorFragment extends PullToRefreshFragment {

    /**
     * Expected to be "allRight", "errorOne", "errorTwo" or "errorThree"; getExamData maps it to a
     * server code.
     */
    private String flag = "";
    private String period = "";
    private int periodInt = 0;
    /**
     * Sent as the exam ID, and stays "0" unless setData supplies another value.
     */
    private String examId = "0";
    private CompanyResult company = new CompanyResult();
    private ArrayList<StudyDetailResult> examList = new ArrayList<>();
    /**
     * Total row count from the last successful response, used by onFooterLoad to compute the page
     * count.
     */
    private int dataCount=0;
    private int pageIndex=1;
    private int pageSize=10;
    private Dialog loading;
    private UserInfo userInfo;
    /**
     * Name filter of the most recent request, reused when the next page is loaded.
     */
    private String searchName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfo = LoginAcacheUtil.getLoginData();
        getExamData(false,pageIndex,"");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return examList.size();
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
                convertView = View.inflate(mContext, R.layout.item_exam_error, null);
                // Declared final so the click listener below can read this row's IDs.
                final StudyDetailResult data = examList.get(position);

                ImageView photoIV = (ImageView) convertView.findViewById(R.id.iv_photo);
                TextView userNameTV = (TextView) convertView.findViewById(R.id.tv_user_name);
                TextView timeTV = (TextView) convertView.findViewById(R.id.tv_exam_time);
                TextView examNumTV = (TextView) convertView.findViewById(R.id.tv_exam_num);
                TextView scoreTV = (TextView) convertView.findViewById(R.id.tv_score);
                TextView lookErrorTV = (TextView) convertView.findViewById(R.id.tv_look_error); //查看所有答错的题目
                // A missing, empty or literal "null" photo shows the default image. Otherwise
                // every "pic" in the URL becomes "200x200". Both images are cropped to a circle.
                if(data.getUserPhoto() == null || "null".equals(data.getUserPhoto()) || TextUtils.isEmpty(data.getUserPhoto())){
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext()))
                            .into(photoIV);
                }else{
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic","200x200"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext()))
                            .into(photoIV);
                }
                String name = "";
                // The all-right list shows the bare name and hides the wrong-answers button. Every
                // other flag shows the button.
                if(flag.equals("allRight")){
                    //全对
                    name = data.getUserName();
                    lookErrorTV.setVisibility(View.GONE);//查看所有错题,全对不出现
                }else{
                    // Accuracy is appended only when it is present, non-empty and not the literal
                    // "null".
                    if(data.getAccuracy() != null && !data.getAccuracy().isEmpty() && !data.getAccuracy().equals("null")){
                        // The value is read as a fraction and scaled to a percent as a Double. For
                        // example, "0.5" gives 50.0, and the row shows the user name, a separator
                        // and "50.0%".
                        Double accuracy = (Double.parseDouble(data.getAccuracy())*100);
                        name = data.getUserName()+ " | "+ "正确率："+accuracy + "%";
                    }else{
                        name = data.getUserName();
                    }
                    lookErrorTV.setVisibility(View.VISIBLE);//查看所有错题,错题才出现
                }
                userNameTV.setText(name);
                timeTV.setText(data.getExamTime());
                // The attempt count and the score are each shown with a unit suffix appended.
                examNumTV.setText(data.getUserExamCount()+"次");
                scoreTV.setText(data.getScore()+"分");

                //查看所有错题
                lookErrorTV.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Opens the wrong-answer screen with this row's exam ID, user code and
                        // company ID, plus type "statistics".
                        Intent intent = new Intent(getActivity(),ExamineErrorActivity.class);
                        intent.putExtra("examId",data.getExamID());
                        intent.putExtra("type","statistics");
                        intent.putExtra("userCode",data.getUserCode());
                        intent.putExtra("companyID",data.getCompanyID());
                        startActivity(intent);
                    }
                });

                return convertView;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Restarts at page 1 with an empty list. Passing "" drops any search filter.
        pageIndex=1;
        examList.clear();
        mAdapter.notifyDataSetChanged();
        getExamData(true,pageIndex,"");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Ceiling division of the total by pageSize. 10 rows gives exactly 1 page, while 11 rows
        // gives 1 with remainder 1, so 2 pages. No request is sent once pageIndex reaches the last
        // page.
        int totalPage = dataCount/pageSize;
        if(dataCount%pageSize>0){
            totalPage+=1;
        }
        if(pageIndex<totalPage){
            pageIndex++;
            getExamData(true,pageIndex,searchName);
        }else{
            // Ends the pull view's loading state the same way a finished request does.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }


    /**
     * 查询考试数据
     * @param isRefresh 是否刷新
     * @param pageIndex 页码
     * @param userName 用户名称
     */
    private void getExamData(Boolean isRefresh, int pageIndex, final String userName) {
        searchName = userName;
        // A new dialog is created on every call but shown only for non-pull loads. Both callbacks
        // dismiss it.
        loading = Utils.createLoadingDialog(getActivity(),"加载中...");
        if(!isRefresh){
            loading.show();
        }

        String flag = "";
        // A flag outside the four cases leaves the code as "", and that empty code is sent
        // unchanged.
        switch (this.flag){
            case "allRight":
                //全对
                flag = "qdry";
                break;
            case "errorOne":
                flag = "cytry";
                break;
            case "errorTwo":
                flag = "cltry";
                break;
            case "errorThree":
                flag = "cstry";
                break;
        }

        String url = NetConstans.URL_CONFIG.lesson_user_detail_list_url;
        ExamDetailRequest request = new ExamDetailRequest();
        // The period number is sent as text; for example, 4 becomes "4".
        request.setLessonName(periodInt+"");
        // Uses the company's ID when set. A null company or a null ID falls back to the logged-in
        // user's organization.
        if(company != null && company.getID() != null)
            request.setOrganizationID(company.getID());//公司ID
        else
            request.setOrganizationID(userInfo.getOrganizationID());
        request.setUserName(userName);//用户名称
        request.setFlag(flag);
        request.setExamId(examId);//考试ID
        request.setPageIndex(pageIndex);//页码
        request.setPageSize(pageSize);//每页显示多少条

        // NetParamtProvider fills the map with common parameters using the activity. The whole
        // request is then serialized by Gson as one JSON string under "data". Hashtable accepts no
        // null keys or values.
        Map<String,String> map = new Hashtable<String,String>();
        NetParamtProvider.getRequestMessage(map,getActivity());
        String data =new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // All work is skipped once the fragment has no activity. UI updates are posted to
                // the main thread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);

                        JSONObject jsonObject = JSON.parseObject((String) response);
                        // A "code" of true means success; otherwise the server's "Message" is
                        // shown as a toast.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonArray = resultJson.getJSONArray("data");
                            dataCount = resultJson.getInteger("total");
                            List<StudyDetailResult> list = JSON.parseArray(jsonArray.toJSONString(), StudyDetailResult.class);
                            // Pages accumulate in examList. Only the page-1 paths clear it before
                            // requesting.
                            examList.addAll(list);
                            // The no-data layout appears only when nothing has been loaded at all.
                            if(examList.size()==0){
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }else{
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        ToastUtils.showShortToast(activity, error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Must be called before the view is created, because the first request uses these values.
     * company may be null.
     */
    public void setData(String period , int periodInt, CompanyResult company,String examId){
        this.period = period;
        this.periodInt = periodInt;
        this.examId = examId;
        this.company = company;
    }

    /**
     * 刷新数据--搜索
     * @param userName 用户名称
     */
    public  void refreshData(String userName){
        // Starts a new search from page 1 with the given name, showing the loading dialog. The
        // adapter check lets this run before initAdapter has assigned mAdapter.
        pageIndex=1;
        examList.clear();
        if(mAdapter != null) mAdapter.notifyDataSetChanged();
        getExamData(false,pageIndex,userName);
    }
}
