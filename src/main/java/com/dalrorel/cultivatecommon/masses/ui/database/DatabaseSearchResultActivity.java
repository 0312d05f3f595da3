/*
 * Shows the results of a file-name search against the database list service and opens the row the
 * user taps. onActivityCreate reads the "search" extra and the cached login, wires the
 * RecyclerView and adapter, then calls getDataInfo, which posts one request and, on the UI thread,
 * puts the returned rows into both dataList and the adapter. The click listener reads dataList by
 * position, so that list and the adapter's data must stay the same object. Rows with file type "1"
 * open VideoCourseDetailActivity; every other row opens DatabaseFileWebActivity.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.DatabaseSearchResultAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.DatabaseDataRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ActionListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 * */
public class DatabaseSearchResultActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private UserInfo userInfo;
    private DatabaseSearchResultAdapter adapter;
    /**
     * Page number sent with each request; it starts at 1 and goes with the fixed page size of 100
     * set in getDataInfo.
     */
    private int pageIndex = 1;
    /**
     * Rows behind the list. Each successful response replaces the whole list, and the click
     * listener reads it by position, so it must be the same list handed to adapter.setNewData.
     */
    private List<DatabaseDataResponse.RowsBean> dataList = new ArrayList<>();
    private DatabaseDataResponse dataResponse = new DatabaseDataResponse();
    /**
     * Search text from the "search" extra, or null if the extra is missing; it is sent as the
     * request's name field.
     */
    private String search = "";
    @Override
    protected int setLayout() {
        return R.layout.activity_database_search_result;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        setTtle("搜索结果");
        // The login read next must be non-null, because getDataInfo reads its organization ID and
        // user code.
        search = getIntent().getStringExtra("search");
        userInfo = LoginAcacheUtil.getLoginData();
        recyclerView = (RecyclerView) findViewById(R.id.rv_data_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DatabaseSearchResultAdapter(R.layout.item_database_search_result);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_view_layout);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList, which lines up with the adapter rows because the
                // same list was passed to setNewData.
                DatabaseDataResponse.RowsBean data = dataList.get(position);
                // Rows with file type "1" open the video course screen with two extras: a course
                // summary under "data1" and a video model under "data".
                if (data != null && "1".equals(data.getFileType())){
                    Intent in = new Intent(DatabaseSearchResultActivity.this, VideoCourseDetailActivity.class);
                    OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
                    onLineTrainResponse.setID(data.getFileID());// ID
                    onLineTrainResponse.setFileType(data.getFileType());// 文件类型
                    // The search row has no re-learn, paid, courseware-count or price values, so
                    // fixed ones are filled in here.
                    onLineTrainResponse.setIsAgainLearn("0");
                    onLineTrainResponse.setIsPay("1");
                    onLineTrainResponse.setLessonCourseCount("1");// 课件数量
                    onLineTrainResponse.setLessonPrice("0");// 课程价格免费
                    onLineTrainResponse.setLessonName(data.getAttachName());// 文件名
                    in.putExtra("myflag","database");
                    in.putExtra("data1",onLineTrainResponse);
                    VideoListModel videoData = new VideoListModel();
                    videoData.setCourseID(data.getFileID());
                    // Numeric counts and flags are turned into text by appending ""; for example,
                    // a collects count of 3 becomes "3".
                    videoData.setCollects(data.getCollects() + "");
                    videoData.setIsStudy("1");
                    videoData.setVideoUrl(data.getAttachUrl());
                    videoData.setImgUrl(data.getAttachImg());
                    videoData.setIsCollect(data.getIsCollect() + "");
                    videoData.setIsVote(data.getIsVote() + "");
                    videoData.setCourseTitle(data.getAttachName());
                    // Study time starts at 0 when the screen is opened from search.
                    videoData.setStudyTimeCount(0);
                    videoData.setVideoLength(data.getVideoLength());
                    videoData.setFileSize(data.getFileSize());
                    videoData.setVisitors(data.getVisitors() + "");
                    videoData.setVotes(data.getVotes() + "");
                    videoData.setDescribe(data.getDescribe());
                    in.putExtra("data",videoData);

                    startActivity(in);
                }else{
                    // Every other row is copied into a ColumnResult, including its exam fields
                    // (submit state, face and validation counts, exam state and length, picture
                    // seconds), and opened in DatabaseFileWebActivity with tag "column".
                    ColumnResult fileData = new ColumnResult();
                    Intent intent = new Intent(DatabaseSearchResultActivity.this, DatabaseFileWebActivity.class);
                    fileData.setID(data.getFileID());
                    fileData.setFileType(data.getFileType());
                    fileData.setRemark(data.getRemark());
                    fileData.setColumnTitle(data.getTitle());
                    fileData.setVisitors(data.getVisitors() + "");
                    fileData.setCollects(data.getCollects() + "");
                    fileData.setIsCollect(data.getIsCollect() + "");
                    fileData.setVotes(data.getVotes() + "");
                    fileData.setIsVote(data.getIsVote() + "");
                    fileData.setStartTime(data.getStartTime());
                    fileData.setEndTime(data.getEndTime());
                    fileData.setDescribe(data.getDescribe());
                    fileData.setIsSubmit(data.getIsSubmit());
                    fileData.setFaceCount(data.getFaceCount());
                    fileData.setValidateCount(data.getValidateCount());
                    fileData.setExamState(data.getExamState());
                    fileData.setExamTimeLength(data.getExamTimeLength());
                    fileData.setPicturesSeconds(data.getPicturesSeconds());
                    intent.putExtra("tag","column");
                    intent.putExtra("data",fileData);
                    startActivity(intent);
                }
            }
        });
        // The load runs once, on creation, with the search text.
        getDataInfo(search);
    }
    //加载网络数据
    protected void getDataInfo(String fileName) {
        // The loading indicator is dismissed on the UI thread in both onSuccess and onFail.
        showLoading();
        String url = NetConstans.URL_CONFIG.database_data_list;
        DatabaseDataRequest request = new DatabaseDataRequest();
        // Directory, file and org IDs are fixed at -1; the search itself is carried by the name
        // field.
        request.setDirID(-1);
        request.setFileID(-1);
        request.setOrgID(-1);
        // Integer.parseInt throws NumberFormatException unless the cached organization ID is a
        // decimal integer.
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setName(fileName);
        request.setPlatform(1);
        request.setPageIndex(pageIndex);
        request.setPageSize(100);
        request.setUserCode(userInfo.getUserCode());
        // NetParamtProvider fills the common request parameters into this map, then the request
        // body goes in as JSON under "data". A Hashtable rejects null values, so nothing null may
        // be put into it.
        Map<String,String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map,this);
        String data = new Gson().toJson(request);
        map.put("data",data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();

        // Each callback switches to the UI thread with runOnUiThread before touching views.
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("getDataInfo", (String) response);
                // The envelope carries a "code" flag, "Message" text and a "ResultJson" payload
                // string. "code" must be present, because its Boolean is unboxed into a boolean.
                final JSONObject jsonObject = JSON.parseObject((String) response);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode){
                            try {
                                // If the payload fails to parse, the list falls back to an empty
                                // one, so the adapter shows its empty view instead of the old
                                // rows.
                                dataResponse = JSON.parseObject(result, DatabaseDataResponse.class);
                                dataList = dataResponse.getRows();
                            }catch (Exception e){
                                e.printStackTrace();
                                dataList = new ArrayList<>();
                            }
                            adapter.setNewData(dataList);
                        }else{
                            // When "code" is false, only the server message is shown and the
                            // current list is left unchanged.
                            ToastUtils.showLongToast(DatabaseSearchResultActivity.this,message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code,final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // On failure the error text from the HTTP layer is shown in a toast and
                        // logged.
                        ToastUtils.showLongToast(DatabaseSearchResultActivity.this,error);
                        LogUtil.i("error",error);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ActionListResponse>>(){}.getType();
            }
        });
    }
}
