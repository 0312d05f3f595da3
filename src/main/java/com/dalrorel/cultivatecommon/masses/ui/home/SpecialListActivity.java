/*
 * Shows a paged list of lessons for one topic type passed in the intent extra "data", with a
 * banner gallery above it, and sends a tapped lesson to video playback, courseware, payment or
 * login. onActivityCreate reads the topic, sets up pull-to-refresh and the list, then loads the
 * banners. onResume, pull-down, pull-up and refresh events all go through specialListData, which
 * reads the shared pageIndex field and either replaces or appends the adapter's data. Each network
 * callback posts its work with runOnUiThread before it touches any view.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.common.ui.GalleryView;
import com.dalrorel.cultivatecommon.masses.adapter.GalleryImageAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.SpecialListAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.BannerInfoRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.SpecialListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialTypeListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.CoursewareListActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialListActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mRefreshLayout;
    /**
     * The 1-based page most recently asked for. It is reset to 1 on resume, on pull-down and on
     * refresh events, raised by one on pull-up, and lowered again when a pull-up request fails.
     */
    int pageIndex = 1;
    /**
     * Topic type taken from the intent; its ID filters every list request. It must not be null,
     * because onActivityCreate reads its name straight away.
     */
    SpecialTypeListResponse response;
    SpecialListAdapter adapter;
    /**
     * Login data read once at creation; when it is null, list requests send an empty user code.
     * expCourseListData reads the login data again instead of using this field.
     */
    UserInfo userInfo;
    GalleryView mGalleryView;
    /**
     * Created only when the banner request returns at least one item.
     */
    GalleryImageAdapter mGalleryImageAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping and notifying this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        // Only events flagged as refresh trigger a reload, and the reload starts again from
        // page 1.
        if (event.isRefesh()){
            pageIndex = 1;
            specialListData(response);
        }
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_special_list_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userInfo = LoginAcacheUtil.getLoginData();
        // The caller must supply the "data" extra; if it is missing, the next line fails on null.
        response = (SpecialTypeListResponse) getIntent().getSerializableExtra("data");
        setTtle(response.getThematicTypeName());
        mRecyclerView = (RecyclerView) findView(R.id.rv_layout);
        mGalleryView = (GalleryView) findView(R.id.roll_galleryview);
        // initializ creates mRefreshLayout and adapter, which onResume and the list callbacks
        // depend on.
        initializ();
        // The banner success callback and both list callbacks call dismissLoading, so whichever of
        // these arrives first hides the indicator.
        showLoading();
        getSpecialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, for example after PayActivity, reloads page 1. It also
        // restores both pull directions, which an empty page may have cut down to refresh only.
        pageIndex = 1;
        mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        specialListData(response);
    }

    private void initializ(){
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        //设置头部
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        final TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);

        // The header serves as the header view and also as a UI handler, so it receives pull
        // progress to draw.
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        //设置事件监听
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before the request is sent; onFail in specialListData lowers
                // it again if the request fails.
                pageIndex++;
                specialListData(response);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                specialListData(response);
                // Pull-down turns pull-up back on after an empty page switched the layout to
                // REFRESH mode.
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SpecialListAdapter(R.layout.apecial_list_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (LoginAcacheUtil.isLogin()){
                    // This local shadows the response field; it is the tapped lesson, not the
                    // topic type.
                    SpecialListResponse response = (SpecialListResponse) adapter.getData().get(position);
                    // When LessonCourseCount is "1", a lesson with FileType "1" opens the video
                    // detail screen, and an unpaid lesson only gets the "look" flag. Any other
                    // file type goes to payment if IsPay is "0", or otherwise opens the lesson's
                    // first courseware.
                    if ("1".equals(response.getLessonCourseCount())){
                        //有课件 则直接播放或计入专题课件课程
                        if ("1".equals(response.getFileType())){
                            Intent intent = new Intent(SpecialListActivity.this,VideoCourseDetailActivity.class);
                            intent.putExtra("data1",restData(response));
                            intent.putExtra("myflag","zt");
                            intent.putExtra("LessonCourseCount",response.getLessonCourseCount());
                            if ("0".equals(response.getIsPay())){
                                intent.putExtra("flag","look");
                            }
                            startActivity(intent);
                        }else {
                            if ("0".equals(response.getIsPay())){
                                doPay(response);
                            }else {
                                expCourseListData(response);
                            }
                        }
                    }else {
                        // When the count is anything other than "1", an unpaid lesson goes to
                        // payment and a paid one opens the courseware list with the whole lesson
                        // object.
                        if ("0".equals(response.getIsPay())){
                            doPay(response);
                        }else {
                            Intent in = new Intent(SpecialListActivity.this,CoursewareListActivity.class);
                            in.putExtra("myflag","zt");
                            in.putExtra("data",response);
                            startActivity(in);
                        }
                    }
                }else {
                    startActivity(new Intent(SpecialListActivity.this,LoginNewActivity.class));
                }
            }
        });
    }

    //课件
    private void expCourseListData(SpecialListResponse response){
        showLoading();
        // Fetches the courseware of the tapped lesson in a single page of up to 999 rows and opens
        // the first row in FileWebActivity. Integer.parseInt throws if the lesson ID or the
        // organization ID is not numeric.
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setPageIndex(1);
        request.setPageSize(999);
        request.setIsRecommend(-1);
        request.setExpertName("");
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setLessonID(Integer.parseInt(response.getID()));
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setFunType("5201");//接口判断 死值
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The callback is given the raw response text, which is a JSON object
                        // whose "ResultJson" string holds a second JSON object with a "rows"
                        // array.
                        String result = (String) o;
                        String resultJson = JSON.parseObject(result).getString("ResultJson");
                        String rows = JSON.parseObject(resultJson).getString("rows");
                        List<ExpCourseResponse> list = JSON.parseArray(rows,ExpCourseResponse.class);
                        if (list != null && list.size()>0){
                            Intent intent = new Intent(SpecialListActivity.this,FileWebActivity.class);
                            intent.putExtra("tag","train");
                            // resetData copies the lesson ID and lesson name from the courseware
                            // row; the next lines overwrite them with the tapped lesson's values.
                            VideoListModel model = resetData(list.get(0),response);
                            model.setLessonID(response.getID());
                            model.setCourseID(list.get(0).getID()+"");
                            model.setLessonName(response.getLessonName());
                            intent.putExtra("data",model);
                            intent.putExtra("myflag","zt");
                            startActivity(intent);
                        }else {
                            ToastUtils.showLongToast(SpecialListActivity.this,"暂无课件");
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExpCourseResponse>>(){}.getType();
            }
        });
    }
    //资源重置
    private VideoListModel resetData(ExpCourseResponse expCourseResponse, SpecialListResponse myResponse){
        // Builds the playback model mostly from the courseware row, but takes the course fee and
        // the start and end times from the lesson. Integer.parseInt on StudyTimeCount throws if
        // that value is null or not a number.
        VideoListModel model = new VideoListModel();
        model.setSeeSeconds(expCourseResponse.getSeeSeconds());
        model.setCourseID(expCourseResponse.getID()+"");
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

    //支付
    private void doPay(SpecialListResponse response){
        // PayActivity is started with request code 201. When it finishes, onResume reloads page 1,
        // so the list is fetched again.
        Intent payIntent = new Intent(SpecialListActivity.this, PayActivity.class);
        payIntent.putExtra("data", restData(response));
        payIntent.putExtra("type","study");
        payIntent.putExtra("myflag","zt");
        startActivityForResult(payIntent,201);
    }
    //补齐字段
    private OnLineTrainResponse restData(SpecialListResponse response){
        // Copies only the five lesson fields that the pay and video detail screens are given.
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        onLineTrainResponse.setIsPay(response.getIsPay());
        return onLineTrainResponse;
    }
    //专题列表
    private void specialListData(SpecialTypeListResponse response){
        // Requests 10 lessons per page for the topic type. The callbacks use page 1 to mean
        // "replace the data" and any later page to mean "append".
        String url = NetConstans.URL_CONFIG.special_list_url;
        SpecialListRequest request = new SpecialListRequest();
        // The callbacks capture the page that was asked for, because pageIndex can change while
        // the request is in flight.
        final int requestPage = pageIndex;
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        request.setLessonType(1);
        request.setUserCode(userInfo == null ? "" : userInfo.getUserCode());
        // An empty topic ID is sent as 0; a non-numeric one makes Integer.parseInt throw.
        request.setThematicTypeID(TextUtils.isEmpty(response.getID())?0:Integer.parseInt(response.getID()));
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<SpecialListResponse>>() {
            @Override
            public void onSuccess(List<SpecialListResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Ends whichever header or footer animation started the request.
                        mRefreshLayout.refreshComplete();
                        if (list.size() > 0){
                            // For example, a pull-down returns 10 rows and they replace the list,
                            // while a pull-up to page 3 that returns 10 rows appends them after
                            // the first 20.
                            if (requestPage == 1){
                                adapter.setNewData(list);
                            }else {
                                adapter.addData(list);
                            }
                        }else {
                            // An empty first page shows the empty view. An empty later page leaves
                            // the list as it is and only disables pull-up until a refresh or
                            // resume restores BOTH mode.
                            if (requestPage == 1){
                                adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                            }
                            mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // Rolls back only a failed pull-up that is still current. If page 3 fails
                        // while pageIndex is 3, it drops to 2 and the next pull-up asks for page 3
                        // again. If a refresh has already reset pageIndex to 1, it is left alone.
                        if (requestPage > 1 && pageIndex == requestPage){
                            pageIndex--;
                        }
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<SpecialListResponse>>(){}.getType();
            }
        });
    }

    //获取专题广告
    private void getSpecialData(){
        // Loads up to 10 banners for the gallery, using the same function code as the courseware
        // request.
        String url = NetConstans.URL_CONFIG.banner_info_url;
        BannerInfoRequest request = new BannerInfoRequest();
        request.setPlatform(1);
        request.setFunCode("5201");
        request.setLocation("");
        request.setID("0");
        request.setName("");
        request.setPageIndex(1);
        request.setPageSize(10);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<BannerData>>() {
            @Override
            public void onSuccess(List<BannerData> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // With no banners, the gallery is given no adapter at all.
                        if (list.size()>0){
                            mGalleryImageAdapter = new GalleryImageAdapter(SpecialListActivity.this,list);
                            mGalleryView.setAdapter(mGalleryImageAdapter);
                            mGalleryImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                return new TypeToken<List<BannerData>>(){}.getType();
            }
        });
    }
}
