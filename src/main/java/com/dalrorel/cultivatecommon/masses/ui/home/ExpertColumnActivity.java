/*
 * Builds the expert column screen out of three parts: a banner gallery, a horizontal row of
 * recommended experts and a vertical list of lessons. Each part is filled by its own POST through
 * OkhttpManager, and each callback switches to the UI thread before it touches views.
 * onActivityCreate registers with EventBus, wires both lists in init() and then fires the banner,
 * expert and lesson requests. A DataEnvent reloads only the lesson list. Tapping a lesson routes
 * it by course count, file type and pay flag to one of four places: the video detail screen, the
 * pay screen, a courseware list, or a second request that opens the lesson's first course in
 * FileWebActivity.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.ui.GalleryView;
import com.dalrorel.cultivatecommon.masses.adapter.ExpertColumnListAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.GalleryImageAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.SpecialListAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.WrapContentLinearLayoutManager;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.BannerInfoRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpertListRequest;
import com.dalrorel.cultivatecommon.masses.model.request.SpecialListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExpertListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.CoursewareListActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 专家栏目
* */
public class ExpertColumnActivity extends BaseActivity{
    /**
     * Vertical lesson list, fed by adapter; it must be assigned before init() gives it a layout
     * manager.
     */
    RecyclerView mRecyclerView;

    GalleryView mGalleryView;
    GalleryImageAdapter mGalleryImageAdapter;
    /**
     * mAdapter feeds the horizontal expert row, while adapter below feeds the vertical lesson list
     * in mRecyclerView; the two names are easy to mix up.
     */
    ExpertColumnListAdapter mAdapter;
    /**
     * Kept as a field so the lesson loader can remove this same instance from mRecyclerView when
     * the lesson list comes back empty.
     */
    DividerItemDecoration dividerItemDecoration;
    SpecialListAdapter adapter;



    @Override
    protected int setLayout() {
        return R.layout.activity_expert_column;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onActivityCreate, so unregister only runs for a
        // registered subscriber.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event){
        if (event.isRefesh()){
            expCourseListData();
        }
        else {
            if (event.getPosition()==9999){
                expCourseListData();
            }
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mRecyclerView = (RecyclerView) findView(R.id.rv_layout);
        setTtle("专家栏目");
        // init() has to come before the requests, because their callbacks write into the adapters
        // and the gallery it sets up.
        init();
        // Loading is shown twice, and the banner, expert and lesson success callbacks each call
        // dismissLoading.
        showLoading();
        getSpecialData();
        expertListData();
        showLoading();
        expCourseListData();
    }

    private void init(){
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SpecialListAdapter(R.layout.apecial_list_item);
        mRecyclerView.setAdapter(adapter);

        mGalleryView = (GalleryView)findViewById(R.id.roll_galleryview);
        int width = DeviceUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mGalleryView.getLayoutParams();
        // The banner height is 7/16 of the screen width, computed in integer math with the
        // multiplication first; a 1080 px wide screen gives 7560/16 = 472 px. The value is written
        // into the existing params object.
        params.height = width*7/16;
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rv_expert);
        LinearLayoutManager lms = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(lms);
        mAdapter = new ExpertColumnListAdapter(new ArrayList<ExpertListResponse>());
        recyclerView.setAdapter(mAdapter);
        // A tap on an expert opens SpecialDetailActivity with the whole ExpertListResponse under
        // "data".
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpertListResponse response = (ExpertListResponse) adapter.getData().get(position);
                Intent in = new Intent(ExpertColumnActivity.this,SpecialDetailActivity.class);
                in.putExtra("data",response);
                startActivity(in);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SpecialListResponse response = (SpecialListResponse) adapter.getData().get(position);
                // Counts and flags arrive as strings, so "1".equals(...) is used, which also sends
                // a null count to the courseware-list branch instead of throwing.
                if ("1".equals(response.getLessonCourseCount())){
                    // With exactly one course and file type "1", the video detail screen gets the
                    // lesson summary from restData; the extra "flag"="look" is added only when
                    // IsPay is "0".
                    if ("1".equals(response.getFileType())){
                        Intent intent = new Intent(ExpertColumnActivity.this, VideoCourseDetailActivity.class);
                        intent.putExtra("data1",restData(response));
                        intent.putExtra("myflag","zj");
                        intent.putExtra("LessonCourseCount",response.getLessonCourseCount());
                        if ("0".equals(response.getIsPay())){
                            intent.putExtra("flag","look");
                        }
                        startActivity(intent);
                    }
                    else {
                        // A single course that is not file type "1" goes to the pay screen when
                        // IsPay is "0", and otherwise fetches its courses and opens the first one.
                        if ("0".equals(response.getIsPay())){
                            doPay(response);
                        }
                        else {
                            expCourseListData(response);
                        }
                    }

                }
                else {
                    // Any course count other than "1" opens CoursewareListActivity with the full
                    // lesson row.
                    Intent in = new Intent(ExpertColumnActivity.this,CoursewareListActivity.class);
                    in.putExtra("myflag","zj");
                    in.putExtra("data",response);
                    startActivity(in);
                }


            }
        });
    }

    /**
     * Fetches the courses of the tapped lesson and opens only the first one. An empty result just
     * hides the loading indicator. Without login data the request is sent with no user code.
     */
    private void expCourseListData(final SpecialListResponse response){
        // Both callbacks dismiss this loading indicator.
        showLoading();
        String url = NetConstans.URL_CONFIG.expert_course_list_url;

        ExpCourseRequest request = new ExpCourseRequest();
        request.setPageIndex(1);
        request.setIsRecommend(1);
        request.setExpertName("");
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        if (userInfo!=null){
            request.setUserCode(userInfo.getUserCode());
        }
        // Integer.parseInt throws NumberFormatException if the lesson ID is null or not numeric,
        // before any request is sent.
        request.setLessonID(Integer.parseInt(response.getID()));
        // Uses the same "5202" code that getSpecialData sends as its funCode.
        request.setFunType("5202");
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (list.size()>0){
                            Intent intent = new Intent(ExpertColumnActivity.this,FileWebActivity.class);
                            intent.putExtra("tag","train");
                            VideoListModel model = resetData(list.get(0),response);
                            // Both lesson fields are overwritten after resetData, so the opened
                            // course carries the ID and name of the tapped list row rather than
                            // the values in the course record.
                            model.setLessonID(response.getID());
                            model.setLessonName(response.getLessonName());
                            intent.putExtra("data",model);
                            intent.putExtra("myflag","zj");
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        Toast.makeText(ExpertColumnActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the full generic List<ExpCourseResponse>
                // type, which erasure would otherwise drop.
                return new TypeToken<List<ExpCourseResponse>>(){}.getType();
            }
        });
    }
    /**
     * Merges one course with the lesson it belongs to into a VideoListModel. Most fields come from
     * the course. The fee and the start and end times come from the lesson row, and the teacher is
     * the course's expert name.
     */
    private VideoListModel resetData(ExpCourseResponse expCourseResponse,SpecialListResponse myResponse){
        VideoListModel model = new VideoListModel();
        model.setSeeSeconds(expCourseResponse.getSeeSeconds());
        // Appending "" turns the course ID into the String that VideoListModel takes.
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
        // Integer.parseInt throws on a null or non-numeric StudyTimeCount; here that happens
        // inside the UI-thread runnable of the success callback.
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
     * Sends the same lesson summary that the video detail screen gets, with type "study" and
     * myflag "zj", and starts PayActivity for a result under request code 201.
     */
    private void doPay(SpecialListResponse response){
        Intent payIntent = new Intent(this, PayActivity.class);
        payIntent.putExtra("data",restData(response));
        payIntent.putExtra("type", "study");
        payIntent.putExtra("myflag","zj");
        startActivityForResult(payIntent, 201);
    }
    /**
     * Loads the first page of lessons, with lesson type 2, thematic type 0 and an empty type name.
     * The user code is set only when login data is cached. This overload takes no argument, unlike
     * the course fetcher of the same name.
     */
    private void expCourseListData(){
        String url = NetConstans.URL_CONFIG.special_list_url;
        SpecialListRequest request = new SpecialListRequest();
        request.setThematicTypeName("");
        request.setPageIndex(1);
        request.setLessonType(2);
        request.setThematicTypeID(0);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        if (userInfo!=null){
            request.setUserCode(userInfo.getUserCode());
        }
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<SpecialListResponse>>() {
            @Override
            public void onSuccess(final List<SpecialListResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (list.size()>0){
                            // setNewData replaces all rows, so a reload driven by a DataEnvent
                            // shows fresh data instead of appending to the old rows.
                            adapter.setNewData(list);
                        }
                        else {
                            // On an empty result the divider is taken off and the empty view is
                            // attached using the list's parent as its container.
                            mRecyclerView.removeItemDecoration(dividerItemDecoration);
                            adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                return new TypeToken<List<SpecialListResponse>>(){}.getType();
            }
        });
    }

    /**
     * Builds a small OnLineTrainResponse with name, price, ID, the again-learn flag and the pay
     * flag. This is the summary the video detail and pay screens receive under "data1" and "data".
     */
    private OnLineTrainResponse restData(SpecialListResponse response){
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        onLineTrainResponse.setIsPay(response.getIsPay());
        return onLineTrainResponse;
    }
    //专家列表
    private void expertListData(){
        // Asks for the first page of recommended experts with an empty name filter and no user
        // code.
        String url = NetConstans.URL_CONFIG.expert_list_url;

        ExpertListRequest request = new ExpertListRequest();
        request.setPageIndex(1);
        request.setIsRecommend(1);
        request.setExpertName("");
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpertListResponse>>() {
            @Override
            public void onSuccess(final List<ExpertListResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (list.size()>0){
                            // Real experts get item type 1. An empty result gets one blank item
                            // with type 2, so the row shows a placeholder instead of nothing.
                            for (ExpertListResponse response : list){
                                response.setItemType(1);
                            }
                        }
                        else {
                            ExpertListResponse response = new ExpertListResponse();
                            response.setItemType(2);
                            list.add(response);
                        }
                        // This runs for both branches, so an empty response shows the placeholder row.
                        mAdapter.setNewData(list);
                    }
                });
            }
            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        Toast.makeText(ExpertColumnActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExpertListResponse>>(){}.getType();
            }
        });
    }

    private void getSpecialData(){
        // Despite the method's name, this fills the banner gallery from the banner endpoint:
        // platform 1, funCode "5202", page 1, up to 10 items.
        String url = NetConstans.URL_CONFIG.banner_info_url;
        BannerInfoRequest request = new BannerInfoRequest();
        request.setPlatform(1);
        request.setFunCode("5202");
        request.setLocation("");
        request.setID("0");
        request.setName("");
        request.setPageIndex(1);
        request.setPageSize(10);
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<BannerData>>() {
            @Override
            public void onSuccess(final List<BannerData> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The gallery gets an adapter only when banners exist; on an empty list it
                        // keeps whatever it showed before.
                        if (list.size()>0){
                            mGalleryImageAdapter = new GalleryImageAdapter(ExpertColumnActivity.this,list);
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
