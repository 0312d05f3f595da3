/*
 * Shows a paged, pull-to-refresh list of users' exam records from the server. Each row can open
 * that user's wrong answers in ExamineErrorActivity, and for filters other than "allRight" also
 * shows the accuracy. onCreateView reads the logged-in user and loads page 1, and setFlag and
 * setData supply the filter, lesson count, company and exam rule ID read when each request is
 * built. Header refresh and refreshData restart at page 1 with a cleared list, while footer load
 * moves to the next page only while pageIndex is below the page count derived from dataCount. The
 * request object is serialized with Gson into the "data" parameter. Responses are handled on the
 * UI thread, where they append rows and switch between the list and the empty view.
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
 * 考试情况
 */

public class ExamNoPassFragment extends PullToRefreshFragment {
    private UserInfo userInfo;//用户信息
    /**
     * Besides choosing the server code in getExamData, the value "allRight" changes how rows are
     * drawn.
     */
    private String flag="";//筛选类型
    private String period="";//课时名称
    private int periodInt=0;//课时数量
    private String examId="0";//考试规则ID
    private CompanyResult company=new CompanyResult();//选择的企业
    private ArrayList<StudyDetailResult> examList=new ArrayList<>();//数据
    /**
     * Updated from "total" on each successful response. onFooterLoad derives the page count from
     * it, so before any response no further page is requested.
     */
    private int dataCount=0;//数据总数量

    /**
     * One-based. It is reset by header refresh and refreshData and advanced only in onFooterLoad.
     */
    private int pageIndex=1;//页数
    private int pageSize=10;//每页大小
    /**
     * Remembers the last searched name so footer loads request later pages with the same filter.
     */
    private String searchName = "";
    /**
     * Replaced on every request. The callbacks dismiss the dialog the field holds when they run.
     */
    private Dialog loading;//加载动画


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getExamData uses this user's organization ID whenever no company ID is set.
        userInfo= LoginAcacheUtil.getLoginData();//获取登录用户信息
        getExamData(false,pageIndex,"");//获取考试情况数据
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListView() {
        mListView = (ListView)mView.findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
    }


    @Override
    protected void initAdapter() {
        mAdapter=new BaseAdapter() {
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
                // Every row is inflated anew, with no view recycling.
                convertView=View.inflate(mContext, R.layout.item_exam_error,null);

                final StudyDetailResult data=examList.get(position);
                //头像
                ImageView photoIV = (ImageView)convertView.findViewById(R.id.iv_photo);
                //姓名
                TextView userNameTV = (TextView)convertView.findViewById(R.id.tv_user_name);
                //考试时间
                TextView timeTV = (TextView)convertView.findViewById(R.id.tv_exam_time);
                //考试次数
                TextView examNumTV= (TextView)convertView.findViewById(R.id.tv_exam_num);
                //分数
                TextView scoreTV= (TextView)convertView.findViewById(R.id.tv_score);
                //查看错题
                final TextView lookErrorTV= (TextView)convertView.findViewById(R.id.tv_look_error);

                //赋值
                //显示圆形裁剪后的图片
                if(data.getUserPhoto()!=null&&!"null".equals(data.getUserPhoto())&&!TextUtils.isEmpty(data.getUserPhoto())){
                    // Replaces each "pic" in the URL with "200x200", e.g. ".../pic/a.jpg" becomes
                    // ".../200x200/a.jpg". A null, empty or literal "null" value loads the default
                    // avatar instead.
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic","200x200")).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext())).into(photoIV);
                }else{
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext())).into(photoIV);
                }

                String userNameStr = "";//显示的名字
                // The "allRight" filter shows only the name and hides the wrong-answer link. Every
                // other flag shows the link.
                if (flag.equals("allRight")) {//全对，只有姓名
                    userNameStr=data.getUserName();
                    lookErrorTV.setVisibility(View.GONE);
                } else {//未全对，姓名+正确率
                    // Accuracy is a fraction in text. "0.5" becomes 50.0, so the row reads "name |
                    // 正确率：50.0%". An empty or "null" value shows the name alone.
                    if (!data.getAccuracy().isEmpty()&&!data.getAccuracy().equals("null")) {
                        double rate=Double.parseDouble(data.getAccuracy())*100;
                        userNameStr=data.getUserName();
                        userNameStr+=" | 正确率："+rate+"%";
                    } else {
                        userNameStr =data.getUserName();
                    }
                    lookErrorTV.setVisibility(View.VISIBLE);
                }
                userNameTV.setText(userNameStr);
                // Exam time is shown as received, without the "-" fallback used elsewhere.
                timeTV.setText(data.getExamTime());
                // Attempts and score get unit suffixes, e.g. 2 becomes "2次".
                examNumTV.setText(data.getUserExamCount()+"次");
                scoreTV.setText(data.getScore()+"分");
                // The listener captures this row's record and passes its exam ID, user code and
                // company ID, with type "statistics", to ExamineErrorActivity.
                lookErrorTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    /**
     * 头部刷新
     * @param view
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Clearing before the request makes the response append to an empty list. The search name
        // is not reused here.
        pageIndex=1;
        examList.clear();
        mAdapter.notifyDataSetChanged();
        getExamData(true,pageIndex,"");
    }

    /**
     * 底部加载
     * @param view
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Rounds up: 31 records at 10 per page give 3 with remainder 1, so 4 pages.
        int count=dataCount/pageSize;//总页数
        int remainder=dataCount%pageSize; //剩余数据
        if(remainder>0){ //如果有剩余数据，则增加一页
            count+=1;
        }

        // Once the last page is reached nothing is requested, but both handlers are messaged so
        // the pull indicators finish.
        if(pageIndex<count){//加载未完毕
            pageIndex+=1;
            getExamData(true,pageIndex,searchName);//加载下一页数据
        }else{
            //刷新处理
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取考试情况信息
     * @param isRefresh
     * @param pageIndex
     * @param name
     */
    private void getExamData(Boolean isRefresh, int pageIndex, String name){
        // Kept so onFooterLoad can request the next page with the same name.
        searchName = name;
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");//创建动画提示
        // Pull gestures pass true, so the dialog appears only for the first load and refreshData.
        if(!isRefresh){
            loading.show();
        }

        String myFlag="";
        // Only "one" and "two" map to server codes. Any other flag, including "allRight" and "",
        // sends an empty flag.
        switch (flag){
            case "one":myFlag="ycbhgry";break;
            case "two":myFlag="lcbhgry";break;
        }

        //请求服务器地址
        String url= NetConstans.URL_CONFIG.lesson_user_detail_list_url;
        ExamDetailRequest request=new ExamDetailRequest();
        // The lesson field carries the lesson count as text, e.g. 8 becomes "8".
        request.setLessonName(periodInt+"");
        LoginAcacheUtil.getLoginData();
        // A null company or one without an ID falls back to the logged-in user's organization.
        if (company!=null&&company.getID() !=null){
            request.setOrganizationID(company.getID());
        }else {
            request.setOrganizationID(userInfo.getOrganizationID());
        }
        request.setUserName(name);
        request.setFlag(myFlag);
        request.setExamId(examId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);

        // NetParamtProvider first fills the common parameters from the activity, and then the
        // whole request, serialized by Gson, is added under the "data" key.
        Map<String,String> params=new Hashtable<String,String>();
        NetParamtProvider.getRequestMessage(params,getActivity());
        String data = new Gson().toJson(request );
        params.put("data", data);

        OkhttpManager okhttpManager=OkhttpManager.getInstance();
        // Each callback returns at once when the fragment has no activity, and otherwise does its
        // work through runOnUiThread.
        okhttpManager.doPostLogin(params, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object data) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog and both pull animations end before parsing, so they stop
                        // whatever the response holds.
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);//刷新处理
                        footerHandler.sendEmptyMessage(0);

                        JSONObject jsonObject = JSON.parseObject((String)data);
                        // The boolean "code" marks success, and then ResultJson carries the page
                        // in "data" and the overall count in "total".
                        boolean isCode= jsonObject.getBoolean("code");
                        String message=jsonObject.getString("Message");
                        if(isCode){
                            JSONObject retMessage = jsonObject.getJSONObject("ResultJson");
                            JSONArray retData=retMessage.getJSONArray("data");
                            dataCount=retMessage.getInteger("total");

                            List<StudyDetailResult> results=JSON.parseArray(retData.toJSONString(),StudyDetailResult.class);
                            //赋值
                            examList.addAll(results);
                            // The empty view is shown only when nothing has accumulated across
                            // pages.
                            if (examList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            // A failure code shows the server's Message as a toast.
                            ToastUtils.showShortToast(getActivity(),message);
                        }

                    }
                });

            }

            @Override
            public void onFail(int ret, String data) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request only ends the dialog and animations and leaves the list
                        // as it was, with no toast.
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);//刷新处理
                        footerHandler.sendEmptyMessage(0);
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
     * The next request and the next row drawing read the new value. Setting it does not reload.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Read by the next getExamData call, and setting these does not reload. Requests send
     * periodInt, examId and the company ID.
     */
    public void setData(String period,int periodInt, CompanyResult company,String examId) {
        this.period = period;
        this.periodInt = periodInt;
        this.examId = examId;
        this.company=company;
    }

    /**
     * Used for name search. Footer load keeps the key; header refresh requests with an empty name.
     */
    public void refreshData(String key) {
        // Resets to the first page and passes isRefresh false, so the loading dialog is shown for
        // this search.
        pageIndex=1;
        examList.clear();
        mAdapter.notifyDataSetChanged();
        getExamData(false, pageIndex, key);
    }
}
