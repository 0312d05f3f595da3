/*
 * Shows the company column's two-level category tree (classes in a vertical list, each class's
 * sub-types in a 3-column grid) and the items under the selected category, all loaded from the
 * server for the logged-in user. Each resume runs initData, which either shows a login hint or
 * calls getAllClassInfo; that fetches the tree, puts a "全部" entry at the front of each class's
 * children and selects the first class, then calls getDataInfo. Tapping a class or a type calls
 * getDataInfo again with that entry's id. Tapping an item opens either a video detail screen or a
 * web file screen. The click handlers look up classList, classData's children and dataList by
 * adapter position, so each list must be the one last handed to its adapter.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.DataClassAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.DataTypeAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.DatabaseDataAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseWithTitleFragement;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.DatabaseClassRequest;
import com.dalrorel.cultivatecommon.masses.model.request.DatabaseDataRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseClassResponse;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DatabaseFragment extends BaseWithTitleFragement{

    private LinearLayout mainLayout;
    private TextView noLoginTV;
    private RecyclerView classRV;
    private DataClassAdapter classAdapter;

    private RecyclerView typeRV;
    private DataTypeAdapter typeAdapter;

    private RecyclerView dataRV;
    private DatabaseDataAdapter dataAdapter;

    /**
     * Sent as the page number in every data request, with a page size of 100. Nothing in this
     * class changes it, so each request asks for page 1.
     */
    private int pageIndex = 1;

    /**
     * The class whose children fill the type grid. The type click handler indexes
     * classData.getChildren() by grid position, so it must be the class last given to typeAdapter.
     */
    private DatabaseClassResponse classData = new DatabaseClassResponse();
    private DatabaseClassResponse.ChildrenBean typeData = new DatabaseClassResponse.ChildrenBean();
    /**
     * Replaced as a whole by a successful tree load. The class click handler reads it by list
     * position, so it is also the list held by classAdapter.
     */
    private List<DatabaseClassResponse> classList = new ArrayList<>();
    /**
     * The rows shown by dataAdapter. The item click handler indexes it by position, so every
     * getDataInfo success reassigns it and hands the same list to the adapter.
     */
    private List<DatabaseDataResponse.RowsBean> dataList = new ArrayList<>();
    private DatabaseDataResponse dataResponse = new DatabaseDataResponse();

    /**
     * Set by initData before any request. Both request builders pass its org IDs through
     * Integer.parseInt, which throws NumberFormatException if a value is not numeric.
     */
    private UserInfo userInfo;

    @Override
    protected int setLayout() {
        return R.layout.fragment_database;
    }

    @Override
    protected void onFragmentViewCreate(View view, Bundle bundle) {
        setTtle("公司专栏");
        setTtleLeftView(false);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the login screen shows the main
        // layout and fetches the tree. It also puts the selection back on the first class.
        initData();
    }

    private void initView(View view){
        mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);

        view.findViewById(R.id.rv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DatabaseSearchActivity.class));
                StatService.onEvent(getActivity(), "search", "专栏搜索");
            }
        });

        noLoginTV = (TextView) view.findViewById(R.id.tv_login_hint);
        // Html.fromHtml renders the font tag, so only "点击登录" takes the theme colour. The whole
        // TextView is the click target.
        String hint = "暂未登录,请<font color = "+getResources().getColor(R.color.theme_color)+">点击登录</font>哦~";
        noLoginTV.setText(Html.fromHtml(hint));
        noLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
            }
        });

        classRV = (RecyclerView) view.findViewById(R.id.rv_class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        classRV.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(), LinearLayoutManager.VERTICAL, R.drawable.bg_divider1);
        classRV.addItemDecoration(dividerItemDecoration);
        classAdapter = new DataClassAdapter(R.layout.item_database_class);
        classAdapter.bindToRecyclerView(classRV);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The "全部" entry added at load time is always at index 0. It carries the class's
                // own id, so a class with id 12 requests data for dirID 12 and lists the whole
                // class.
                classData = classList.get(position);
                for (int i = 0 ; i < classData.getChildren().size() ; i++){
                    classData.getChildren().get(i).setCheck(i == 0);
                }
                typeAdapter.setNewData(classData.getChildren());

                // Only this handler and the type handler call showLoading. getDataInfo's success
                // and failure callbacks both call dismissLoading to hide it.
                showLoading();
                getDataInfo(classData.getChildren().get(0).getId(), "");

                // Only the tapped class stays checked. setNewData is given the same list so the
                // adapter redraws the new check flags.
                for (int i=0 ; i < classList.size() ; i++){
                    if (i == position){
                        classList.get(i).setCheck(true);
                    }else {
                        classList.get(i).setCheck(false);
                    }
                }
                classAdapter.setNewData(classList);
            }
        });

        typeRV = (RecyclerView) view.findViewById(R.id.rv_type);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        typeRV.setLayoutManager(gridLayoutManager);
        typeAdapter = new DataTypeAdapter(R.layout.item_database_type);
        typeAdapter.bindToRecyclerView(typeRV);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The grid position matches an index into classData.getChildren(), because that
                // list is what typeAdapter was last given.
                typeData = classData.getChildren().get(position);

                showLoading();
                getDataInfo(typeData.getId(), "");

                // Check state is stored on each class's own children. Picking a class resets it to
                // the "全部" entry at index 0.
                for (int i=0 ; i<classData.getChildren().size() ; i++){
                    if (i == position){
                        classData.getChildren().get(i).setCheck(true);
                    }else {
                        classData.getChildren().get(i).setCheck(false);
                    }

                }

                typeAdapter.setNewData(classData.getChildren());
            }
        });

        dataRV = (RecyclerView) view.findViewById(R.id.rv_data);
        dataRV.setLayoutManager(new LinearLayoutManager(getContext()));
        dataAdapter = new DatabaseDataAdapter(R.layout.item_database_data);
        dataAdapter.bindToRecyclerView(dataRV);
        dataAdapter.setEmptyView(R.layout.empty_view_layout);
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A file type of exactly "1" opens the video detail screen. Any other value, null
                // included, takes the web screen path with a ColumnResult built from the same row.
                final DatabaseDataResponse.RowsBean data = dataList.get(position) ;
                if (data != null && "1".equals(data.getFileType())) {
                    Intent in = new Intent(getActivity(), VideoCourseDetailActivity.class);
                    // The video screen gets two models built from the row: a course descriptor
                    // with fixed flags (not a repeat, one lesson, price "0") and a VideoListModel.
                    // Numeric counters are turned into strings with + "" because these models take
                    // strings.
                    OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
                    onLineTrainResponse.setID(data.getFileID());
                    onLineTrainResponse.setFileType(data.getFileType());
                    onLineTrainResponse.setIsAgainLearn("0");
                    onLineTrainResponse.setIsPay("1");//不要购买了
                    onLineTrainResponse.setLessonCourseCount("1");
                    onLineTrainResponse.setLessonPrice("0");
                    onLineTrainResponse.setLessonName(data.getAttachName());
                    // The receiving activity finds these objects by their keys: "myflag" marks the
                    // source as "database", and the models go under "data1" and "data".
                    in.putExtra("myflag", "database");
                    in.putExtra("data1", onLineTrainResponse);
                    VideoListModel videoData = new VideoListModel();
                    videoData.setCourseID(data.getFileID());
                    videoData.setCollects(data.getCollects() + "");
                    videoData.setIsStudy("1");//可以观看
                    videoData.setVideoUrl(data.getAttachUrl());
                    videoData.setImgUrl(data.getAttachImg());
                    videoData.setIsCollect(data.getIsCollect() +"");
                    videoData.setIsVote(data.getIsVote() + "");
                    videoData.setCourseTitle(data.getAttachName());
                    videoData.setStudyTimeCount(0);
                    videoData.setVideoLength(data.getVideoLength());
                    videoData.setFileSize(data.getFileSize());
                    videoData.setVisitors(data.getVisitors() + "");
                    videoData.setVotes(data.getVotes() + "");
                    videoData.setDescribe(data.getDescribe());
                    in.putExtra("data", videoData);
                    startActivity(in);
                }else {
                    ColumnResult fileData = new ColumnResult();
                    Intent intent = new Intent(getActivity(), DatabaseFileWebActivity.class);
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
                    fileData.setIsSubmit(data.getIsSubmit());
                    fileData.setFaceCount(data.getFaceCount());
                    fileData.setValidateCount(data.getValidateCount());
                    fileData.setExamState(data.getExamState());
                    fileData.setExamTimeLength(data.getExamTimeLength());
                    fileData.setPicturesSeconds(data.getPicturesSeconds());
                    fileData.setDescribe(data.getDescribe());
                    // The web screen receives the row as a ColumnResult under "data", with "tag"
                    // set to "column".
                    intent.putExtra("tag", "column");//专栏数据
                    intent.putExtra("data", fileData);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Rereads the cached login data on each call. When logged out, only the layouts switch over
     * and no request is sent, so lists from an earlier session stay in the hidden adapters.
     */
    @Override
    protected void initData() {

        userInfo = LoginAcacheUtil.getLoginData();
        if (LoginAcacheUtil.isLogin()){
            mainLayout.setVisibility(View.VISIBLE);
            noLoginTV.setVisibility(View.GONE);
            getAllClassInfo();
        }else {
            mainLayout.setVisibility(View.GONE);
            noLoginTV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks for the category tree of the user's organisation. PID -1 asks for the top level. The
     * request is serialised with Gson into the "data" parameter, next to the common parameters
     * that NetParamtProvider fills in.
     */
    protected void getAllClassInfo() {

        String url = NetConstans.URL_CONFIG.database_tree_class;

        DatabaseClassRequest request = new DatabaseClassRequest();
        request.setOrgID(Integer.parseInt(userInfo.getOrgID()));
        request.setPID(-1);

        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(request);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.i("getAllClassInfo", (String) object);
                JSONObject jsonObject = JSON.parseObject((String) object);
                // The envelope is parsed on the callback's thread. If "code" is missing, unboxing
                // the null Boolean throws before the UI step runs.
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");

                // If the fragment has been detached, getActivity() is null and the response is
                // dropped. Without this check the runOnUiThread call would throw.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<DatabaseClassResponse> parsed = JSON.parseArray(result, DatabaseClassResponse.class);
                        if (isCode) {
                            // A null or empty list leaves the previous tree and selection as they
                            // were. A false code shows the server's Message as a toast instead.
                            if (parsed != null && parsed.size() > 0){
                                classList = parsed;
                                classAdapter.setNewData(classList);

                                // Example: with classes A(id 5) and B(id 9), A is checked, and the
                                // children become [全部(5), …] and [全部(9), …]. Each "全部" is checked
                                // because each class starts with its first entry selected.
                                for (int i = 0 ; i < classList.size() ; i++){
                                    if (i == 0){
                                        classList.get(i).setCheck(true);
                                    }

                                    // "全部" entry heading each class's sub-types
                                    DatabaseClassResponse.ChildrenBean childrenBean = new DatabaseClassResponse.ChildrenBean();
                                    childrenBean.setId(classList.get(i).getId());
                                    childrenBean.setName("全部");
                                    childrenBean.setPId(-1);
                                    childrenBean.setOpen(false);
                                    childrenBean.setCheck(true);
                                    classList.get(i).getChildren().add(0, childrenBean);
                                }

                                // Starts the first load for the first class's "全部" entry, whose id
                                // is the class id. No loading indicator is shown for this request.
                                if (classList.get(0).getChildren() != null){
                                    classData = classList.get(0);
                                    typeAdapter.setNewData(classData.getChildren());
                                    typeData = classData.getChildren().get(0);
                                    getDataInfo(typeData.getId(), "");
                                }

                            }
                        } else {
                            ToastUtils.showLongToast(getActivity(), message);
                        }
                    }
                });

            }
            @Override
            public void onFail(int errno, String errmsg) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(getActivity(), errmsg);
                        LogUtil.i("error", errmsg);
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
     * Fetches the items under category dirId, filtered by fileName; the callers here always pass
     * "". FileID -1, Platform 1 and the user's org, organisation and user code go into the same
     * "data" JSON parameter.
     */
    protected void getDataInfo(int dirId, String fileName) {

        String url = NetConstans.URL_CONFIG.database_data_list;

        DatabaseDataRequest request = new DatabaseDataRequest();
        request.setDirID(dirId);
        request.setFileID(-1);
        request.setOrgID(Integer.parseInt(userInfo.getOrgID()));
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setName(fileName);
        request.setPlatform(1);
        request.setPageIndex(pageIndex);
        request.setPageSize(100);
        request.setUserCode(userInfo.getUserCode());

        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(request);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.i("getDataInfo", (String) object);
                JSONObject jsonObject = JSON.parseObject((String) object);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");

                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is dismissed before the code is checked, so it also closes
                        // when the server reports failure.
                        dismissLoading();
                        if (isCode) {
                            try{
                                // If ResultJson cannot be parsed, an empty list is used instead,
                                // and dataAdapter shows the empty view set in initView.
                                dataResponse = JSON.parseObject(result, DatabaseDataResponse.class);
                                dataList = dataResponse.getRows();
                            }catch (Exception e){
                                e.printStackTrace();
                                dataList = new ArrayList<>();
                            }

                            dataAdapter.setNewData(dataList);
                        } else {
                            ToastUtils.showLongToast(getActivity(), message);
                        }
                    }
                });

            }
            @Override
            public void onFail(int errno, String errmsg) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(getActivity(), errmsg);
                        LogUtil.i("error", errmsg);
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
