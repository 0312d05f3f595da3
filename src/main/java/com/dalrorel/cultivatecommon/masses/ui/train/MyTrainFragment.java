/*
 * Shows the logged-in user's course list, filtered by a course type picked from a drop-down, and
 * replaces it with a tap-to-login hint when nobody is logged in. Once the view exists and a login
 * is present, getTrainType fetches the types, selects the first one and calls getOnLineTrainList.
 * That method loads courses ten at a time into tableAdapter: pull-down reloads page one and
 * pull-up asks for pageIndex + 1. The fields trainTypeId, pageIndex, trainTypeList and userInfo
 * are shared by these steps, and each network callback switches to the main thread with
 * runOnUiThread before touching them or any view. EventBus events reload the data after a login or
 * refresh request and collapse the screen after logout, while a tap on a subscription item goes
 * through specialListData, which picks a detail, web or list screen from the server's answer.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.masses.adapter.HomeTrainAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.LessonTypeAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.MyTrainAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseWithTitleFragement;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.JsonModel;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.OnLineTrainRequest;
import com.dalrorel.cultivatecommon.masses.model.request.SpecialListRequest;
import com.dalrorel.cultivatecommon.masses.model.request.SubscribeListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ConTypeResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SubscribeListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.TrainTypeResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.OverdueTrainActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.CustomPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The title bar comes from BaseWithTitleFragement; its left view opens the history screen and its
 * right view opens the course type popup.
 */
public class MyTrainFragment extends BaseWithTitleFragement implements BaseQuickAdapter.OnItemClickListener {


    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mRefreshLayout;
    /**
     * Holds subscription items as JsonModel objects in mRecyclerView; a tap on one is handed to
     * specialListData.
     */
    MyTrainAdapter adapter;
    /**
     * Shows the course list in trainRV; a page-one response replaces its data and later pages are
     * appended.
     */
    HomeTrainAdapter tableAdapter;
    /**
     * Last course page that loaded rows. Starts at 1, is reset to 1 on pull-down and on every
     * page-one response, and rises only when a later page returns at least one row.
     */
    int pageIndex = 1;
    /**
     * Login data from LoginAcacheUtil, re-read on view creation, on resume and on login or logout
     * events; the request builders dereference it, so it must be set before they run.
     */
    UserInfo userInfo;
    private RecyclerView trainRV;
    /**
     * Container of the lists, visible only while logged in.
     */
    private LinearLayout listLayout;
    /**
     * Tap-to-login hint shown in place of listLayout when logged out.
     */
    private TextView loginHintTV;
    private TextView trainTypeTV;
    LessonTypeAdapter typeAdapter;

    /**
     * Popup currently showing the types, kept so a type click in handleListView can close it; null
     * until showPopListView first runs.
     */
    private CustomPopWindow tranTypePop;
    /**
     * Course types from the last successful getTrainType; the popup adapter receives this same
     * list, so a click position indexes straight into it.
     */
    private List<TrainTypeResponse.RowsBean> trainTypeList  = new ArrayList<>();
    /**
     * Selected type sent with every course list request; it stays 0 until types load and keeps its
     * old value if a later load returns no rows.
     */
    private int trainTypeId = 0;
    @Override
    protected int setLayout() {
        return R.layout.fragment_my_train;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Delivered on the main thread; a refresh event reloads page one of the selected type without
     * checking the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        if (event.isRefesh()){
            getOnLineTrainList(trainTypeId);
        }
    }
    /**
     * Sets up the title bar, views and lists, and starts loading only when a login exists. The
     * isRegistered check keeps a re-created view from registering twice, which EventBus rejects
     * with an exception.
     */
    @Override
    protected void onFragmentViewCreate(View rootView, Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setTtle("我的课程");
        setTtleLeftView("历史课程");
        setTtleRightView(R.mipmap.ic_lesson_select);
        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_layout);
        trainRV = (RecyclerView) rootView.findViewById(R.id.rv_train);
        mRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
        loginHintTV = (TextView) rootView.findViewById(R.id.tv_login_hint);
        trainTypeTV = (TextView) rootView.findViewById(R.id.tv_train_type);
        // Builds HTML in which only the login phrase carries the theme colour; Html.fromHtml then
        // turns it into styled text.
        String hint = "暂未登录,请<font color = "+getResources().getColor(R.color.theme_color)+">点击登录</font>哦~";
        loginHintTV.setText(Html.fromHtml(hint));
        // Read before getTrainType runs, because the type request sends the organization ID from
        // it.
        userInfo = LoginAcacheUtil.getLoginData();
        initializ();
        if(LoginAcacheUtil.isLogin()){
            // The loading indicator is dismissed in getTrainType's callbacks, on success and on
            // failure.
            showLoading();
            getTrainType();
        }

        loginHintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen reloads when a MyEvent titled login arrives, and it shows the lists
                // on the next onResume.
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
            }
        });
    }

    @Override
    protected void OnLeftViewClik(View view) {
        super.OnLeftViewClik(view);
        startActivity(new Intent(getActivity(), OverdueTrainActivity.class));
    }

    @Override
    protected void OnRightViewClik(View view) {
        super.OnRightViewClik(view);
        // Opens the course type drop-down under the right title view.
        showPopListView();
    }

    /**
     * Runs on every resume, so returning from the login screen switches views even without an
     * event; it only changes visibility and pull-to-refresh and fetches nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfo = LoginAcacheUtil.getLoginData();
        if(LoginAcacheUtil.isLogin()){
            listLayout.setVisibility(View.VISIBLE);
            loginHintTV.setVisibility(View.GONE);
            mRefreshLayout.setPullToRefresh(true);
        }else {
            listLayout.setVisibility(View.GONE);
            // Stretches the hint to fill its parent so it covers the area of the hidden list.
            loginHintTV.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            loginHintTV.setVisibility(View.VISIBLE);
            // With pull disabled, no refresh or load-more gesture can start a request while logged
            // out.
            mRefreshLayout.setPullToRefresh(false);
        }



    }

    /**
     * Wires the pull-to-refresh frame and both lists. It must run after the views are looked up
     * and before any request, because the callbacks use mRefreshLayout and tableAdapter.
     */
    private void initializ() {

        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(getActivity());
        // The header serves as both the header view and a UI handler, so it is set as the header
        // and also added as a handler to follow pull progress.
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if(LoginAcacheUtil.isLogin()){
                    getOnLineTrainList(trainTypeId, pageIndex + 1);
                }else {
                    mRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(LoginAcacheUtil.isLogin()){
                    // Reset here and again when the page-one response arrives.
                    pageIndex = 1;
                    getOnLineTrainList(trainTypeId);
                    // From now on the frame allows both pull-down refresh and pull-up load more.
                    mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
                }else {
                    mRefreshLayout.refreshComplete();
                }

            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setNestedScrollingEnabled(false);

        trainRV.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MyTrainAdapter(new ArrayList<>());
        tableAdapter = new HomeTrainAdapter(getActivity(),true,R.layout.pubic_timer_layout);
        adapter.setOnItemClickListener(this);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so the adapters
        // are bound first.
        adapter.bindToRecyclerView(mRecyclerView);
        tableAdapter.bindToRecyclerView(trainRV);
        tableAdapter.setEmptyView(R.layout.empty_view_layout);
        adapter.setEmptyView(R.layout.empty_view_layout);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The cast holds while the adapter is filled with JsonModel items, as
                // getSubscirbeListData fills it.
                JsonModel jsonModel = (JsonModel) adapter.getData().get(position);

                specialListData(jsonModel);
            }
        });
    }



    /**
     *  是否专题 根据 专题列表接口
     * */
    private void specialListData( JsonModel jsonModel){
        // 专题列表
        String url = NetConstans.URL_CONFIG.special_list_url;
        // Asks the special list service about the tapped lesson, then decides from the first
        // result which screen to open.
        SpecialListRequest request = new SpecialListRequest();
        request.setThematicTypeName("");
        // Uses the course list's shared pageIndex, so the value depends on how far that list has
        // been paged.
        request.setPageIndex(pageIndex);
        // funType 5201 maps to lesson type 1; any other value, including null, maps to 2.
        if("5201".equals(jsonModel.getFunType())){
            request.setLessonType(1);
        }else {
            request.setLessonType(2);
        }

        // Uses the userInfo field as it stands, without re-reading the cache.
        request.setUserCode(userInfo.getUserCode());
        request.setThematicTypeID(0);
        // The item ID must be a decimal integer, or parseInt throws NumberFormatException before
        // any request is sent.
        request.setLessonID(Integer.parseInt(jsonModel.getID()));
        request.setLessonName(jsonModel.getName());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<SpecialListResponse>>() {
            @Override
            public void onSuccess(final List<SpecialListResponse> list) {
                // getActivity() is called when the response arrives, so the fragment must still be
                // attached at that point.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A null or empty list opens nothing, and only the first element is used.
                        if(list != null && list.size() > 0){
                            SpecialListResponse response = list.get(0);
                            // Count and file type arrive as strings and are compared with equals.
                            // For example, count "1" with file type "1" opens the video detail
                            // screen, count "1" with another file type first fetches the course
                            // through expCourseListData, and any other count, such as "3", opens
                            // the courseware list.
                            if("1".equals(response.getLessonCourseCount())){
                                //只有一个课程时 根据 课程 的文件类型判断进入哪个页面
                                if("1".equals(response.getFileType())){
                                    Intent intent = new Intent(getActivity(), VideoCourseDetailActivity.class);
                                    // restData copies only name, price, ID, relearn flag and pay
                                    // flag into this extra.
                                    intent.putExtra("data1", restData(response));
                                    // 5201 sends flag zt, 5202 sends zj, and any other funType
                                    // sends no flag.
                                    if("5201".equals(jsonModel.getFunType())){
                                        intent.putExtra("myflag", "zt");
                                    }else if("5202".equals(jsonModel.getFunType())){
                                        intent.putExtra("myflag", "zj");
                                    }

                                    intent.putExtra("LessonCourseCount",response.getLessonCourseCount());
                                    startActivity(intent);
                                }else {
                                    //课程接口
                                    expCourseListData(response,jsonModel.getFunType());

                                }
                            }else {
                                //进入 课程列表
                                Intent in = new Intent(getActivity(), CoursewareListActivity.class);
                                // This branch sends flag zt whatever the funType is.
                                in.putExtra("myflag","zt");
                                in.putExtra("data", response);
                                startActivity(in);
                            }
                        }
                    }
                });


            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                // The TypeToken subclass gives OkhttpManager the full generic type
                // List<SpecialListResponse>, which a plain class literal cannot express.
                return new TypeToken<List<SpecialListResponse>>() {
                }.getType();
            }
        });

    }





    /**
     *  课程列表接口
     *
     * */
    private void expCourseListData(final SpecialListResponse response, final String funtype){
        // The indicator is dismissed in onSuccess.
        showLoading();
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        // Requests the first page of courses for the lesson, with recommend flag 1, file type -1
        // and an empty expert name.
        request.setPageIndex(1);
        request.setIsRecommend(1);
        request.setExpertName("");
        request.setFileType(-1);
        // Re-reads the login from the cache; this local hides the userInfo field.
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        // Both the organization ID and the lesson ID must parse as integers, or parseInt throws
        // before the request is sent.
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setLessonID(Integer.parseInt(response.getID()));
        request.setFunType(funtype);

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only the first course is opened, and an empty list opens nothing.
                        if(list.size()>0){
                            Intent intent = new Intent(getActivity(), FileWebActivity.class);
                            intent.putExtra("tag","train");
                            // resetData fills the model from the course, and the next two lines
                            // overwrite its lesson ID and name with the special-list lesson's
                            // values.
                            VideoListModel model = resetData(list.get(0), response);
                            model.setLessonID(response.getID());
                            model.setLessonName(response.getLessonName());
                            intent.putExtra("data", model);
                            intent.putExtra("myflag", "zt");
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExpCourseResponse>>() {
                }.getType();
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * 获取我的课程
     */
    private void getOnLineTrainList(int trainTypeID) {
        // Page one of the given type; used by refresh, type selection, refresh events and the type
        // load.
        getOnLineTrainList(trainTypeID, 1);
    }

    /**
     * Fetches one page of ten courses of the given type. NetParamtProvider puts the common
     * parameters into the map, and the request itself is added as Gson JSON under the key data.
     */
    private void getOnLineTrainList(int trainTypeID, final int page) {
        String url = NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setFlag("pagelist");
        request.setTrainTypeID(trainTypeID);
        request.setPlatform(1);
        request.setPageIndex(page);
        request.setPageSize(10);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        // An empty organization ID falls back to "0" and an empty user code to an empty string,
        // but userInfo itself must not be null.
        request.setOrganizationID(TextUtils.isEmpty(userInfo.getOrganizationID()) ? "0" : userInfo.getOrganizationID());
        request.setUserCode(TextUtils.isEmpty(userInfo.getUserCode()) ? "" : userInfo.getUserCode());
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");

        Map<String,String> map = new Hashtable();
        NetParamtProvider.getRequestMessage(map,getContext());
        Gson gson = new Gson();
        String data  = gson.toJson(request);
        map.put("data",data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Ends whichever gesture started this load, pull-down or pull-up.
                        mRefreshLayout.refreshComplete();
                        // A later page is appended; the first one replaces the list.
                        if (page > 1) {
                            // Trace: with pageIndex 2, a pull-up asks for page 3. If page 3
                            // returns rows, pageIndex becomes 3 and the rows are appended; if it
                            // returns none, pageIndex stays 2 and the next pull-up asks for page 3
                            // again.
                            if (list.size() > 0) {
                                pageIndex = page;
                                tableAdapter.addData(list);
                            }
                            return;
                        }
                        // Any page-one result resets paging, whichever caller asked for it.
                        pageIndex = 1;
                        if(list.size()==0){
                            // With no rows, a course-specific empty layout, inflated against
                            // trainRV's parent, replaces the default one before the data is
                            // cleared.
                            tableAdapter.setEmptyView(R.layout.empty_view_layout_train,(ViewGroup)trainRV.getParent());
                        }
                        tableAdapter.setNewData(list);
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                // A failure only stops the indicators and logs the error, so the list keeps what
                // it was showing.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        LogUtil.i("MyTrainFragment",error);
                    }
                });

            }

            @Override
            public Type getType() {

                return new TypeToken<List<OnLineTrainResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * Loads the first ten subscriptions of fun types 5201 and 5202 for the logged-in user and
     * shows them through adapter.
     */
    private void getSubscirbeListData() {
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        String url = NetConstans.URL_CONFIG.subscribe_list_url;
        SubscribeListRequest request = new SubscribeListRequest();
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setFunType("5201,5202");
        request.setUserCode(userInfo.getUserCode());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setPayType(-1);
        Map<String,String> map = new Hashtable();
        NetParamtProvider.getRequestMessage(map,getActivity());
        Gson gson = new Gson();
        String data  = gson.toJson(request);
        map.put("data",data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<SubscribeListResponse>>() {
            @Override
            public void onSuccess(final List<SubscribeListResponse> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        if(list != null && list.size()>0){
                            //解析数据
                            List<JsonModel> jsonModels = new ArrayList<>();
                            for(int i=0;i<list.size();i++){
                                SubscribeListResponse response = list.get(i);
                                // Each row carries its item as a JSON string, which fastjson
                                // parses into a JsonModel.
                                String jsonStr = response.getJsonModel();
                                JsonModel jsonModel = JSON.parseObject(jsonStr,JsonModel.class);
                                // Only the first item is flagged isFrist.
                                if(i == 0){
                                    jsonModel.isFrist = true;
                                }
                                // Every item gets item type 1 and keeps the row's funType, which
                                // specialListData later reads to choose the lesson type and flag.
                                jsonModel.setItemType(1);
                                jsonModel.setFunType(response.getFunType());
                                jsonModels.add(jsonModel);
                            }
                            // An empty or null result leaves the previous items in place.
                            if(jsonModels.size()>0){
                                adapter.setNewData(jsonModels);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {

                return new TypeToken<List<SubscribeListResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * 获取课程类型
     */
    private void getTrainType() {
        // Loads all course types of the user's organization in one page (page size 999) and
        // selects the first. doPostLogin is given an untyped callback, and its success value is
        // cast to the raw response string and parsed here.
        String url = NetConstans.URL_CONFIG.get_train_type;
        Map<String, Object> parmMap = new Hashtable<>();
        parmMap.put("OrganizationID", userInfo.getOrganizationID());
        parmMap.put("ID",0);
        parmMap.put("Platform",1);
        parmMap.put("PageIndex",1);
        parmMap.put("PageSize",999);
        Map<String, String> map = NetParamtProvider.getRequestMessage(parmMap);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        String result = (String) obj;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // getBoolean returns a Boolean that is unboxed here, so the response must
                        // contain code.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String resultJson = jsonObject.getString("ResultJson");
                            // ResultJson holds the TrainTypeResponse as a JSON string, so it is
                            // parsed a second time.
                            TrainTypeResponse trainType = JSON.parseObject(resultJson, TrainTypeResponse.class);
                            // Replaces the list that the type popup reads when it is next opened.
                            trainTypeList = trainType.getRows();
                            // With no types, nothing is selected or loaded, and trainTypeId keeps
                            // its earlier value.
                            if(trainTypeList.size()>0){
                                trainTypeId =  trainTypeList.get(0).getVTrainTypeId();
                                trainTypeTV.setText( trainTypeList.get(0).getVTrainTypeName());
                                //获取数据
                                getOnLineTrainList(trainTypeId);
                            }

                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // On failure the error text is shown as a toast.
                        ToastUtils.showShortToast(getActivity(), error);
                    }
                });

            }

            @Override
            public Type getType() {

                return new TypeToken<List<ConTypeResponse>>() {
                }.getType();
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


    }

    /**
     * Builds the OnLineTrainResponse passed as data1 to the video detail screen, copying name,
     * price, ID, relearn flag and pay flag from the lesson.
     */
    private OnLineTrainResponse restData(SpecialListResponse response) {
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        onLineTrainResponse.setIsPay(response.getIsPay());
        return onLineTrainResponse;
    }




    /**
     * Maps a course into the VideoListModel handed to FileWebActivity; course fee and start and
     * end times come from the lesson, and every other field comes from the course.
     */
    private VideoListModel resetData(ExpCourseResponse expCourseResponse, SpecialListResponse myResponse) {
        VideoListModel model = new VideoListModel();
        model.setSeeSeconds(expCourseResponse.getSeeSeconds());
        // The numeric ID becomes a string by concatenation with an empty string.
        model.setCourseID(expCourseResponse.getID() + "");
        model.setCourseTitle(expCourseResponse.getTitle());
        model.setDescribe(expCourseResponse.getDescribe());
        model.setCourseType(expCourseResponse.getCourseType());
        model.setLessonID(expCourseResponse.getLessonID());
        model.setLessonName(expCourseResponse.getLessonName());
        model.setVideoUrl(expCourseResponse.getVideoUrl());
        model.setVideoLength(expCourseResponse.getVideoLength());
        model.setImgUrl(expCourseResponse.getImgUrl());
        model.setFileType(expCourseResponse.getFileType());
        model.setGrade(expCourseResponse.getGrade());
        model.setVisitors(expCourseResponse.getVisitors());
        model.setStudys(expCourseResponse.getStudys());
        model.setCollects(expCourseResponse.getCollects());
        model.setVotes(expCourseResponse.getVotes());
        model.setIsStudy(expCourseResponse.getIsStudy());
        // Study time arrives as a string and must be a decimal integer, or parseInt throws.
        model.setStudyTimeCount(Integer.parseInt(expCourseResponse.getStudyTimeCount()));
        model.setCourseFee(myResponse.getLessonPrice());
        model.setIsComment(expCourseResponse.getIsComment());
        model.setIsComplete(expCourseResponse.getIsComplete());
        model.setIsCollect(expCourseResponse.getIsCollect());
        model.setIsVote(expCourseResponse.getIsVote());
        model.setRemark(expCourseResponse.getRemark());
        model.setStartTime(myResponse.getStartTime());
        model.setEndTime(myResponse.getEndTime());
        model.setTeacher(expCourseResponse.getExpertName());
        return model;
    }



    /**
     * Builds a new popup with its own list and adapter each time it opens, and keeps it in
     * tranTypePop so a type click can close it. It drops below the title bar's right view at the
     * given offsets.
     */
    private void showPopListView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_train_type, null);
        handleListView(contentView);
        tranTypePop = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(getTtleRightView(), 0, -26);
    }

    /**
     * 设置popwindow界面内容
     *
     * @param contentView
     */
    private void handleListView(View contentView) {
        // Fills the popup list from trainTypeList. A click selects that type, shows its name,
        // reloads page one of its courses and closes the popup.
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_layout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),  LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        typeAdapter = new LessonTypeAdapter(R.layout.item_text);
        typeAdapter.bindToRecyclerView(recyclerView);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes trainTypeList directly, which matches because the adapter
                // receives that same list at the end of this method.
                trainTypeId =  trainTypeList.get(position).getVTrainTypeId();
                trainTypeTV.setText( trainTypeList.get(position).getVTrainTypeName());
                // Goes through the page-one overload, so pageIndex is reset to 1 when the response
                // arrives.
                getOnLineTrainList(trainTypeId);
                // showPopListView assigns tranTypePop right after this method returns, so it is
                // set before any click can arrive.
                tranTypePop.dissmiss();
            }
        });
        typeAdapter.setNewData(trainTypeList);
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(MyEvent event) {
        // The event title must be non-null. A login loads the types, then the list of the first one.
        if(event.getTitle().equals("login")){
            // Read again so the type request uses the new login's organization ID.
            userInfo = LoginAcacheUtil.getLoginData();
            getTrainType();
        }else if(event.getTitle().equals("exit_login")){
            //退出登录
            listLayout.setVisibility(View.GONE);
            // Disabling pull keeps refresh gestures from sending requests after logout.
            loginHintTV.setVisibility(View.VISIBLE);
            mRefreshLayout.setPullToRefresh(false);
            // Refreshes the cached login data; the hidden lists keep their old items.
            userInfo = LoginAcacheUtil.getLoginData();

        }

    }

}
