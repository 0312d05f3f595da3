/*
 * Shows the signed-in user's collected items as a paged list with pull-to-refresh and pull-up
 * load-more, and opens a matching detail screen when an item is tapped. onActivityCreate reads the
 * cached login into userInfo, wires the list and refresh layout, then fetches page one.
 * getCollects serves the first load, refresh and load-more alike, and the shared pageIndex field
 * decides which page is asked for and whether the reply replaces or extends the adapter's data. A
 * tap is routed by the item's type and funType either straight to a video detail screen or through
 * one of three follow-up requests (specialListData, getDataInfo, expCourseListData) whose replies
 * fill the Intent for FileWebActivity. Each network callback switches to the UI thread with
 * runOnUiThread before touching views.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.masses.adapter.MyCollectAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.DatabaseDataRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.VideoCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：我的收藏
 */

public class MyCollectActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    /**
     * Supplies the layout that must contain the ptr_layout and rv_layout views looked up in
     * onActivityCreate and initializ.
     */
    @Override
    protected int setLayout() {
        return R.layout.ptrclassicframe_refresh_layout;
    }

    /**
     * Pairs with the guarded register in onActivityCreate, so the default EventBus holds no
     * reference to this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread for any DataEnvent posted to the default EventBus while this
     * activity is registered, between onActivityCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent dataEnvent) {
        if (dataEnvent.isRefesh()) {
        }
    }

    /**
     * Login data read once in onActivityCreate; getCollects and getDataInfo take the user code and
     * organization IDs from it, so it must be set before the first fetch.
     */
    UserInfo userInfo;

    /**
     * The order matters: the RecyclerView is looked up before initializ because initializ attaches
     * the layout manager and adapter to it, and userInfo is loaded before getCollects because the
     * request is built from it. The isRegistered guard avoids EventBus rejecting a second
     * registration of the same subscriber.
     */
    @Override
    protected void onActivityCreate(Bundle saveInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTtle("我的收藏");
        mRecyclerView = findViewById(R.id.rv_layout);
        userInfo = LoginAcacheUtil.getLoginData();
        initializ();
        // The indicator shown here is dismissed by whichever getCollects callback runs, success or
        // failure.
        showLoading();
        getCollects();
    }

    private PtrClassicFrameLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private void initializ() {
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        // The same header is both the visible header view and a UI handler, so it receives the
        // layout's pull, refresh and complete state changes.
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        // PtrDefaultHandler2 serves both gestures: pulling up requests the page pageIndex already
        // points at, and pulling down starts again from page 1.
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                getCollects();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before the request makes the reply count as a first page and replace
                // the list. Setting BOTH turns load-more back on after an empty page switched the
                // layout to REFRESH only.
                pageIndex = 1;
                getCollects();
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Rows use collcet_list_item_layout, and this activity is the item click listener, so taps
        // arrive in onItemClick.
        tableAdapter = new MyCollectAdapter(R.layout.collcet_list_item_layout);
        mRecyclerView.setAdapter(tableAdapter);
        tableAdapter.setOnItemClickListener(this);
    }

    MyCollectAdapter tableAdapter;
    /**
     * Next page to request, starting at 1. It only advances after a non-empty reply, so a failed
     * or empty request leaves it pointing at the same page for the next pull.
     */
    int pageIndex = 1;

    /**
     * Posts one page of collections, ten per page, for the current user and pageIndex, with
     * CommentObjectID fixed at -1 and ObjectType at 1. NetParamtProvider turns the request object
     * into the posted parameter map. getType supplies a TypeToken because a plain Class cannot
     * carry the List<VideoListModel> element type once generics are erased.
     */
    private void getCollects() {
        String url = NetConstans.URL_CONFIG.user_collect_url;
        VideoCCLRequest videoCCLRequest = new VideoCCLRequest();
        videoCCLRequest.setCommentObjectID("-1");
        videoCCLRequest.setObjectType("1");
        videoCCLRequest.setUserCode(userInfo.getUserCode());
        videoCCLRequest.setOrgID(userInfo.getOrgID());
        videoCCLRequest.setOrganizationID(userInfo.getOrganizationID());
        videoCCLRequest.setPageIndex(pageIndex);
        videoCCLRequest.setPageSize(10);
        Map<String, String> paramt = NetParamtProvider.getRequestMessage(videoCCLRequest);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(paramt, url, new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {
            @Override
            public void onSuccess(final List<VideoListModel> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Each item's LessonID is overwritten with its ObjectFID before the list
                        // reaches the adapter.
                        for (VideoListModel videoListModel : list) {
                            videoListModel.setLessonID(videoListModel.getObjectFID());
                        }
                        // Stops the refresh or load-more animation that started this request
                        // before the list changes.
                        mRefreshLayout.refreshComplete();

                        // pageIndex is bumped only on a non-empty page, and its value after the
                        // bump tells the first page from later ones. Example: a refresh sets it to
                        // 1, ten items arrive, it becomes 2 and setNewData replaces the list; a
                        // pull-up then requests page 2, four items arrive, it becomes 3 and
                        // addData appends them.
                        if (list.size() > 0) {
                            pageIndex++;
                            if (pageIndex == 2) tableAdapter.setNewData(list); else tableAdapter.addData(list);
                        } else {
                            // An empty reply on page 1 clears the list and shows the empty view.
                            // An empty reply on a later page keeps what is shown. In both cases
                            // REFRESH mode switches load-more off until the next pull-down sets
                            // BOTH again.
                            if (pageIndex == 1) {
                                tableAdapter.setNewData(list);
                                tableAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());
                            }
                            mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        ToastUtils.showShortToast(MyCollectActivity.this, "" + msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<VideoListModel>>() {
                }.getType();
            }
        });
    }


    /**
     * Looks up the course behind a collected item whose funType is 5201 or 5202. It posts the
     * item's ObjectFID as LessonID with page 1, IsRecommend 1 and FileType -1, then opens
     * FileWebActivity with the first course returned. ObjectFID and the stored OrganizationID must
     * be decimal integer strings, or Integer.parseInt throws before any request is sent.
     */
    private void specialListData(final VideoListModel videoListModel) {
        showLoading();
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest expCourseRequest = new ExpCourseRequest();
        expCourseRequest.setPageIndex(1);
        expCourseRequest.setIsRecommend(1);
        expCourseRequest.setExpertName("");
        expCourseRequest.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        expCourseRequest.setUserCode(userInfo.getUserCode());
        expCourseRequest.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        expCourseRequest.setLessonID(Integer.parseInt(videoListModel.getObjectFID()));
        expCourseRequest.setFunType(videoListModel.getFunType());
        Map<String, String> paramt = NetParamtProvider.getRequestMessage(expCourseRequest);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(paramt, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // With an empty reply only the loading indicator is dismissed and no
                        // screen opens.
                        if (list.size() > 0) {
                            Intent intent = new Intent(MyCollectActivity.this, FileWebActivity.class);
                            intent.putExtra("tag", "train");
                            // resetData converts only the first course. Its lesson ID and name are
                            // then replaced by the collected item's ObjectFID and LessonName, and
                            // myflag becomes zt for 5201 or zj for 5202; any other funType adds no
                            // myflag.
                            VideoListModel videoListModel1 = resetData(list.get(0));

                            videoListModel1.setLessonID(videoListModel.getObjectFID());
                            videoListModel1.setLessonName(videoListModel.getLessonName());
                            intent.putExtra("data", videoListModel1);
                            if ("5201".equals(videoListModel.getFunType())) {
                                intent.putExtra("myflag", "zt");
                            } else if ("5202".equals(videoListModel.getFunType())) {
                                intent.putExtra("myflag", "zj");
                            }
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(MyCollectActivity.this, "" + msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExpCourseResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * Resolves a collected course of any funType not handled by the other branches. It requests
     * the first ten courseware entries of the lesson with FunType 5200 and flag pagelist, then
     * opens the entry whose CourseID equals the item's CommentObjectID in FileWebActivity with the
     * train tag.
     */
    private void expCourseListData(final VideoListModel response) {
        String url = NetConstans.URL_CONFIG.train_courseware_list_url;
        ExpCourseRequest expCourseRequest = new ExpCourseRequest();
        expCourseRequest.setFlag("pagelist");
        expCourseRequest.setPlatform(1);
        expCourseRequest.setPageIndex(1);
        expCourseRequest.setPageSize(10);
        expCourseRequest.setIsRecommend(1);
        expCourseRequest.setExpertName("");
        // The item's ObjectFID is parsed only when the item is non-null and the field is
        // non-empty, so a missing ID does not throw here.
        expCourseRequest.setLessonID(response != null && !TextUtils.isEmpty(response.getObjectFID()) ? Integer.parseInt(response.getObjectFID()) : 0);//发送0
        expCourseRequest.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        expCourseRequest.setUserCode(userInfo.getUserCode());
        expCourseRequest.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        expCourseRequest.setCourseType(0);
        expCourseRequest.setIsComplete(-1);
        expCourseRequest.setFunType("5200");
        Map<String, String> paramt = NetParamtProvider.getRequestMessage(expCourseRequest);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(paramt, url, new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {
            @Override
            public void onSuccess(final List<VideoListModel> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            // The search stops at the first match. If no course matches, the blank
                            // model created here is sent with only the fee, lesson ID and lesson
                            // name filled in. A null or empty list opens nothing.
                            VideoListModel videoListModel = new VideoListModel();
                            for (VideoListModel tempModel : list) {
                                if (tempModel.getCourseID().equals(response.getCommentObjectID())) {
                                    videoListModel = tempModel;
                                    break;
                                }
                            }
                            Intent intent = new Intent(MyCollectActivity.this, FileWebActivity.class);
                            videoListModel.setCourseFee("0");
                            intent.putExtra("tag", "train");
                            videoListModel.setLessonID(response.getObjectFID());
                            videoListModel.setLessonName(response.getLessonName());
                            intent.putExtra("data", videoListModel);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(MyCollectActivity.this, "" + msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<VideoListModel>>() {
                }.getType();
            }
        });
    }

    /**
     * Routes a tap by the collected item. Type "1" opens the video detail screen directly.
     * Otherwise funType 5201 or 5202 goes through specialListData, 5500 through getDataInfo, and
     * anything else through expCourseListData. The cast to VideoListModel matches what getCollects
     * loads into the adapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoListModel videoModel = (VideoListModel) adapter.getData().get(position);
        String funType = videoModel.getFunType();
        if ("1".equals(videoModel.getType())) {//1:视频
            OnLineTrainResponse model = new OnLineTrainResponse();
            // The video screen gets an OnLineTrainResponse carrying ObjectFID as its ID with IsPay
            // set to 1, plus the source marker sc, the CommentObjectID as courseId and a lesson
            // course count of 1.
            model.setID(videoModel.getObjectFID());
            model.setIsPay("1");
            Intent intent = new Intent(this, VideoCourseDetailActivity.class);
            intent.putExtra("data1", model);
            intent.putExtra("source", "sc");
            // myflag becomes zt for 5201 and zj for 5202; any other funType is passed through
            // unchanged.
            if ("5201".equals(funType)) {
                funType = "zt";
            } else if ("5202".equals(funType)) {
                funType = "zj";
            }
            intent.putExtra("myflag", funType);
            intent.putExtra("courseId", videoModel.getCommentObjectID());
            intent.putExtra("LessonCourseCount", "1");
            startActivity(intent);
        } else if ("5201".equals(funType) || "5202".equals(funType)) {//专题  专家
            specialListData(videoModel);
        } else if ("5500".equals(funType)) {//学习资料
            // For this funType the CommentObjectID, not the ObjectFID, is the file ID looked up.
            getDataInfo(videoModel.getCommentObjectID());
        } else {
            expCourseListData(videoModel);
        }
    }

    /**
     * Fetches one study-material record by file ID and opens it in FileWebActivity in database
     * mode. Here NetParamtProvider fills the common parameters into a Hashtable, and the request
     * is added under data as a Gson JSON string and posted with doPostLogin. getType returns null
     * and the reply is handled as a raw JSON string. type must be a decimal integer string or
     * parseInt throws.
     */
    protected void getDataInfo(String type) {
        String url = NetConstans.URL_CONFIG.database_data_list;
        DatabaseDataRequest expCourseRequest = new DatabaseDataRequest();
        expCourseRequest.setDirID(-1);
        expCourseRequest.setFileID(Integer.parseInt(type));
        expCourseRequest.setOrgID(-1);
        expCourseRequest.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        expCourseRequest.setName("");
        expCourseRequest.setPlatform(1);
        expCourseRequest.setPageIndex(1);
        expCourseRequest.setPageSize(10);
        expCourseRequest.setUserCode(userInfo.getUserCode());
        Map<String, String> paramt = new Hashtable<>();
        NetParamtProvider.getRequestMessage(paramt, this);
        Gson gson = new Gson();
        String data = gson.toJson(expCourseRequest);
        paramt.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(paramt, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                final String json = (String) object;
                LogUtil.i("getDataInfo", json);

                // The reply is parsed on the callback thread, and only the extracted values are
                // handed to the UI thread, hence the final locals. code is read as a boolean,
                // Message is the text toasted when code is false, and ResultJson holds the
                // payload.
                JSONObject jsonObject = JSON.parseObject(json);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            // Only the first row is used. Its numeric fields are turned into text
                            // with + "" because the ColumnResult setters take strings, and
                            // Describe is sent empty.
                            final DatabaseDataResponse databaseDataResponse = JSON.parseObject(result, DatabaseDataResponse.class);
                            final DatabaseDataResponse.RowsBean rowsBean = databaseDataResponse.getRows().get(0);
                            ColumnResult columnResult = new ColumnResult();
                            Intent intent = new Intent(MyCollectActivity.this, FileWebActivity.class);
                            columnResult.setID(rowsBean.getFileID());
                            columnResult.setFileType(rowsBean.getFileType());
                            columnResult.setRemark(rowsBean.getRemark());
                            columnResult.setColumnTitle(rowsBean.getTitle());
                            columnResult.setVisitors(rowsBean.getVisitors() + "");
                            columnResult.setCollects(rowsBean.getCollects() + "");
                            columnResult.setIsCollect(rowsBean.getIsCollect() + "");
                            columnResult.setVotes(rowsBean.getVotes() + "");
                            columnResult.setIsVote(rowsBean.getIsVote() + "");
                            columnResult.setStartTime(rowsBean.getStartTime());
                            columnResult.setEndTime(rowsBean.getEndTime());
                            columnResult.setDescribe("");
                            intent.putExtra("myflag", "database");
                            intent.putExtra("tag", "database");
                            intent.putExtra("data", columnResult);
                            startActivity(intent);
                        } else {
                            ToastUtils.showLongToast(MyCollectActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int errCode, final String errmsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(MyCollectActivity.this, errmsg);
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
     * Copies an expert-course reply into the VideoListModel shape that specialListData passes to
     * FileWebActivity. The numeric ID becomes CourseID text, ExpertName becomes Teacher, the fee
     * is fixed at "0", and the start and end times are left empty. StudyTimeCount must be a
     * decimal integer string, since Integer.parseInt throws NumberFormatException otherwise.
     */
    private VideoListModel resetData(final ExpCourseResponse expCourseResponse) {
        VideoListModel videoListModel = new VideoListModel();
        videoListModel.setSeeSeconds(expCourseResponse.getSeeSeconds());
        videoListModel.setCourseID(expCourseResponse.getID() + "");
        videoListModel.setCourseTitle(expCourseResponse.getTitle());
        videoListModel.setDescribe(expCourseResponse.getDescribe());
        videoListModel.setCourseType(expCourseResponse.getCourseType());
        videoListModel.setLessonID(expCourseResponse.getLessonID());
        videoListModel.setLessonName(expCourseResponse.getLessonName());
        videoListModel.setVideoUrl(expCourseResponse.getVideoUrl());
        videoListModel.setVideoLength(expCourseResponse.getVideoLength());
        videoListModel.setImgUrl(expCourseResponse.getImgUrl());
        videoListModel.setFileType(expCourseResponse.getFileType());
        videoListModel.setGrade(expCourseResponse.getGrade());
        videoListModel.setVisitors(expCourseResponse.getVisitors());
        videoListModel.setStudys(expCourseResponse.getStudys());
        videoListModel.setCollects(expCourseResponse.getCollects());
        videoListModel.setVotes(expCourseResponse.getVotes());
        videoListModel.setIsStudy(expCourseResponse.getIsStudy());
        videoListModel.setStudyTimeCount(Integer.parseInt(expCourseResponse.getStudyTimeCount()));

        videoListModel.setCourseFee("0");
        videoListModel.setIsComment(expCourseResponse.getIsComment());
        videoListModel.setIsComplete(expCourseResponse.getIsComplete());
        videoListModel.setIsCollect(expCourseResponse.getIsCollect());
        videoListModel.setIsVote(expCourseResponse.getIsVote());
        videoListModel.setRemark(expCourseResponse.getRemark());
        videoListModel.setStartTime("");
        videoListModel.setEndTime("");
        videoListModel.setTeacher(expCourseResponse.getExpertName());

        return videoListModel;
    }
}
