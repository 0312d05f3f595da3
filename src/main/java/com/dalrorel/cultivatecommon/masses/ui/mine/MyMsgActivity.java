/*
 * Shows the signed-in user's messages in a paged, pull-to-refresh list and, when a row is tapped,
 * opens the content the message points to. getMsg loads pages of ten and keeps its position in
 * pageIndex, which it shares with the pull handlers and the EventBus refresh subscriber. A tap
 * reads the row's FunType and ExtJson and either opens a web page or runs one of three lookups:
 * getConsultationList, getOnLineTrainSingle or getDataInfo. Each lookup fetches a list, uses only
 * its first row and picks the screen to start from that row's fields. Every network callback moves
 * its work onto the UI thread with runOnUiThread before it touches views or starts activities.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.masses.adapter.MyMessageAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.DatabaseDataRequest;
import com.dalrorel.cultivatecommon.masses.model.request.HomeConListRequest;
import com.dalrorel.cultivatecommon.masses.model.request.OnLineTrainRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;
import com.dalrorel.cultivatecommon.masses.model.response.HomeConListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.MessageResult;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFileWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.Web1Activity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileTrainWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息
 */
public class MyMsgActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Pull-to-refresh container. Mode BOTH allows both pull-down refresh and load-more. getMsg
     * switches it to REFRESH once a page comes back empty, which stops further load-more until a
     * refresh sets BOTH again.
     */
    PtrClassicFrameLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyMessageAdapter msgAdapter;
    /**
     * Number of the next page to request, starting at 1. It is incremented only after a non-empty
     * page arrives, so an empty or failed load leaves it unchanged and the next attempt asks for
     * the same page.
     */
    int pageIndex = 1;
    /**
     * Login data read once in onActivityCreate. Every request copies the organization and user
     * code from it, so it must be set before getMsg first runs.
     */
    UserInfo userInfo;
    /**
     * Holds this activity so the anonymous callbacks below have a Context for intents and toasts.
     */
    public Activity activity;

    @Override
    protected int setLayout() {
        // This layout must contain ptr_layout and rv_layout, which initializ and onActivityCreate
        // look up by id.
        return R.layout.ptrclassicframe_refresh_layout;
    }

    /**
     * Ends the statistics event started in onActivityCreate under the same id and label. It also
     * unregisters from EventBus, so refresh events stop reaching this activity once it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        StatService.onEventEnd(this, "myMessage", "我的消息");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread, so it can change the layout mode and start getMsg
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        // Only refresh events reload, from the first page.
        if (event.isRefesh()) {
            pageIndex = 1;
            // Setting BOTH turns load-more back on, in case an earlier empty page had switched the
            // layout to REFRESH.
            mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            getMsg();
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The order matters here. userInfo is read and initializ creates the adapter and refresh
        // layout before the first getMsg, because getMsg and its callbacks use all three.
        // showLoading is dismissed in either getMsg callback.
        StatService.onEventStart(this, "myMessage", "我的消息");
        activity = this;
        MyApplication.getsInstance().addActivity(this);
        // The isRegistered check keeps this registration from running twice. onDestroy makes the
        // matching check before it unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        setTtle("我的消息");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_layout);
        userInfo = LoginAcacheUtil.getLoginData();
        initializ();
        showLoading();
        getMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the refresh header, the pull callbacks and the message adapter. It must run before
     * getMsg, whose callbacks use mRefreshLayout and msgAdapter.
     */
    private void initializ() {
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        // The same header object is set as the header view and also added as a UI handler, so the
        // view that shows the header also receives the pull-state changes.
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                getMsg();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pageIndex is reset before getMsg runs. That way the request asks for page 1, and
                // the success path sees pageIndex become 2 and replaces the list instead of
                // appending to it.
                pageIndex = 1;
                getMsg();
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);

            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        msgAdapter = new MyMessageAdapter(this, R.layout.item_my_message);
        mRecyclerView.setAdapter(msgAdapter);
        // Row taps are handled by this anonymous listener. The activity's own onItemClick,
        // declared through the interface it implements, is not the one registered here.
        msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //"FunType":5200 （5200 在线培训;5300 法规咨询;5400 分组VIdeo;5500 资料文件;6000  自定义网址） 0 无);
                MessageResult msgData = (MessageResult) adapter.getData().get(position);
                String funType = msgData.getFunType();
                String exJson = msgData.getExtJson();
                JSONObject jsonObject = JSON.parseObject(exJson);
                // Codes that no case matches, such as 0, do nothing.
                switch (funType) {
                    case "5300":
                        //法规咨询
                        try {
                            // getInteger returns an Integer. If the key is missing, unboxing it
                            // into an int throws a NullPointerException, which the catch below
                            // prints. The same happens if jsonObject itself is null. Either way
                            // nothing opens.
                            int safetyID = jsonObject.getInteger("SafetyID");
                            getConsultationList(safetyID);
                        } catch (
                                Exception e
                                )

                        {
                            e.printStackTrace();
                        }
                        break;
                    // 5400 has no break, so it falls into 5200. Both look up a lesson by LessonID.
                    case "5400":
                        //"分组视频"
                    case "5200":
                        //在线培训
                        try {
                            int id = jsonObject.getInteger("LessonID");
                            getOnLineTrainSingle(id);
                        } catch (
                                Exception e
                                )

                        {
                            e.printStackTrace();
                        }
                        break;
                    case "5500":
                        //资料文件
                        try {
                            // getDataInfo is called inside this try, so an exception thrown while
                            // it builds its request (for example by Integer.parseInt) is caught
                            // here and printed.
                            int dataID = jsonObject.getInteger("ID");
                            getDataInfo(dataID);
                        } catch (
                                Exception e
                                )

                        {
                            e.printStackTrace();
                        }
                        break;
                    // 6000, 6100 and 6200 all open Url in WebActivity. A null or empty Url opens
                    // nothing.
                    case "6000":
                    case "6100":
                    case "6200":
                        // 用户自定义网址
                        String link = jsonObject.getString("Url");
                        if (!TextUtils.isEmpty(link)) {
                            Intent i = new Intent(activity, WebActivity.class);
                            i.putExtra("link", link);
                            startActivity(i);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Requests page pageIndex of the message list with a page size of 10. NetParamtProvider turns
     * the request object into the posted parameter map. The callback's getType tells OkhttpManager
     * to parse the reply into a List of MessageResult.
     */
    private void getMsg() {
        String url = NetConstans.URL_CONFIG.my_msg_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        request.setPlatform(1);
        request.setFlag("pagelist");
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setUserCode(userInfo.getUserCode());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<MessageResult>>() {
            @Override
            public void onSuccess(final List<MessageResult> list) {
                // The result is applied on the UI thread because it changes the adapter and the
                // refresh layout. dismissLoading and refreshComplete run first, on both the empty
                // and the non-empty path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // Worked trace: on the first load pageIndex is 1 and 10 rows arrive, so
                        // pageIndex becomes 2 and setNewData runs. The next load-more asks for
                        // page 2, pageIndex becomes 3 and addData appends the rows.
                        if (list.size() > 0) {
                            pageIndex++;
                            // The first page replaces the shown rows; later pages are appended.
                            if (pageIndex == 2) msgAdapter.setNewData(list); else msgAdapter.addData(list);
                        } else {
                            // The empty view is set only when page 1 is empty, which means there
                            // are no messages at all. An empty later page just switches the layout
                            // to REFRESH, so only pull-down stays available.
                            if (pageIndex == 1) {
                                msgAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());
                            }
                            mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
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
                        mRefreshLayout.refreshComplete();
                        ToastUtils.showShortToast(MyMsgActivity.this, error);
                        // pageIndex is not touched on failure, so the next pull or load-more asks
                        // again for the page that failed.
                        msgAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<MessageResult>>() {
                }.getType();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Fetches the training-lesson list filtered by LessonID and opens the first row. Unlike
     * getMsg, it fills the common parameters into a map and posts the request as Gson JSON under
     * the "data" key.
     */
    private void getOnLineTrainSingle(int lessonId) {
        showLoading();
        String url = NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setLessonID(lessonId);
        request.setPageIndex(1);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        request.setPageSize(10);
        request.setPlatform(1);
        request.setFlag("pagelist");
        // TextUtils.isEmpty is true for null, so a missing organization is sent as "0" and a
        // missing user code as "". Gson leaves out null fields by default, so these fields always
        // appear in the JSON.
        request.setOrganizationID(TextUtils.isEmpty(userInfo.getOrganizationID()) ? "0" : userInfo.getOrganizationID());
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");
        request.setUserCode(TextUtils.isEmpty(userInfo.getUserCode()) ? "" : userInfo.getUserCode());
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, MyMsgActivity.this);
        String data = new Gson().toJson(request);
        LogUtil.i("homeFragment", data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        LogUtil.i("jpush", list.toString());
                        // An empty result only clears the loading indicator.
                        if (list.size() > 0) {
                            // Only the first row is used. It opens only when IsStart is "1" and
                            // IsExpire is "0"; otherwise the row's StartTip is shown as a toast.
                            OnLineTrainResponse trainData = list.get(0);
                            // 判断它的时间
                            if ("1".equals(trainData.getIsStart()) && "0".equals(trainData.getIsExpire())) {
                                // 判断他是分组还是单个视频
                                if ("1".equals(trainData.getLessonCourseCount())) {
                                    // A lesson whose LessonCourseCount is "1" opens by file type.
                                    // FileType "1" goes to VideoCourseDetailActivity, and any
                                    // other file type goes to FileTrainWebActivity with a
                                    // VideoListModel built from the lesson. Any other course count
                                    // goes to SpecialItemActivity.
                                    if ("1".equals(trainData.getFileType())) {
                                        Intent intent = new Intent(activity, VideoCourseDetailActivity.class);
                                        intent.putExtra("data1", trainData);
                                        intent.putExtra("LessonCourseCount", trainData.getLessonCourseCount());
                                        // The "look" flag is added only when IsPay is "0".
                                        // Otherwise the detail screen gets no flag extra.
                                        if (TextUtils.equals(trainData.getIsPay(), "0")) {
                                            intent.putExtra("flag", "look");
                                        }
                                        startActivity(intent);
                                    } else {
                                        VideoListModel model1 = new VideoListModel();
                                        Intent intent = new Intent(activity, FileTrainWebActivity.class);
                                        model1.setCourseFee(trainData.getLessonPrice());
                                        model1.setLessonID(trainData.getID());
                                        model1.setLessonName(trainData.getLessonName());
                                        intent.putExtra("data", model1);
                                        intent.putExtra("data1", trainData);
                                        intent.putExtra("tag", "train");
                                        intent.putExtra("myflag", "train");
                                        intent.putExtra("fileCount", 1);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(activity, SpecialItemActivity.class);
                                    intent.putExtra("data", trainData);
                                    activity.startActivity(intent);
                                }
                            } else {
                                ToastUtils.showShortToast(activity, "" + trainData.getStartTip());
                            }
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
                        ToastUtils.showLongToast(activity, error);
                        // A failed lesson lookup only reports the error; this screen stays open.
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
     * Fetches the regulation list filtered by SafetyId (page 1, size 20) and converts it with
     * resetData. It opens the first item's Remark as a link in Web1Activity. An empty list, or a
     * first item with an empty Remark, opens nothing.
     */
    private void getConsultationList(int safetyId) {
        showLoading();
        // 法规集合列表
        String url = NetConstans.URL_CONFIG.safety_list_url;
        HomeConListRequest request = new HomeConListRequest();
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(20);
        request.setTypeID(-1);
        // This is the only lookup that checks for a null userInfo. If userInfo is null, the
        // organization and user code are simply left unset on the request.
        if (userInfo != null) {
            request.setOrganizationID(userInfo.getOrganizationID());
            request.setUserCode(userInfo.getUserCode());
        }
        request.setSafetyId(safetyId);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<HomeConListResponse>>() {
            @Override
            public void onSuccess(final List<HomeConListResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // resetData never returns null, so size can be checked without a null
                        // test.
                        List<SwitchModel> myList = resetData(list);
                        if (myList.size() > 0) {
                            SwitchModel item = myList.get(0);
                            String remark = item.getRemark();
                            if (!TextUtils.isEmpty(remark)) {
                                Intent intent = new Intent(activity, Web1Activity.class);
                                intent.putExtra("link", remark);
                                intent.putExtra("data", item);
                                startActivity(intent);
                            }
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
                        ToastUtils.showShortToast(activity, error);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<HomeConListResponse>>() {
                }.getType();
            }

        });

    }

    /**
     * Copies each response into a SwitchModel with item type 1, keeping the order. A null or empty
     * input gives an empty list rather than null.
     */
    private List<SwitchModel> resetData(List<HomeConListResponse> list) {
        SwitchModel model;
        List<SwitchModel> switchModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (HomeConListResponse response : list) {
                response.getPicture().split(",");
                model = new SwitchModel();
                model.setItemType(1);
                model.setID(response.getID());
                model.setTitle(response.getTitle());
                model.setVisitors(response.getVisitors());
                model.setVotes(response.getVotes());
                model.setShares(response.getShares());
                model.setPicture(response.getPicture());
                model.setStartTime(response.getStartTime());
                model.setInstruction(response.getInstruction());
                model.setRemark(response.getRemark());
                model.setIsVote(response.getIsVote());
                switchModels.add(model);
            }
        }
        return switchModels;
    }

    /**
     * Fetches a data file by FileID (DirID is -1) and opens the first row. It posts with
     * doPostLogin through an untyped callback, so onSuccess reads the reply as raw JSON text and
     * pulls out code, Message and ResultJson itself.
     */
    protected void getDataInfo(int id) {
        showLoading();
        String url = NetConstans.URL_CONFIG.database_data_list;
        DatabaseDataRequest request = new DatabaseDataRequest();
        request.setDirID(-1);
        request.setFileID(id);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric OrgID or
        // OrganizationID. That happens before any request is sent, and the exception propagates to
        // the caller.
        request.setOrgID(Integer.parseInt(userInfo.getOrgID()));
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setName("");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(100);
        request.setUserCode(userInfo.getUserCode());
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, MyMsgActivity.this);
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.i("getDataInfo", (String) o);
                // The reply is parsed on the callback's thread. Only the extracted values are
                // handed to the UI runnable, which is why they are final.
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // When code is false, the server's Message is shown and nothing opens.
                        if (isCode) {
                            // This try covers parsing ResultJson and building the intents. Any
                            // exception in either is printed, and no screen is started.
                            try {
                                DatabaseDataResponse dataResponse = JSON.parseObject(result, DatabaseDataResponse.class);
                                List<DatabaseDataResponse.RowsBean> dataList = dataResponse.getRows();
                                // Only the first row is used. If there are no rows, nothing opens.
                                if (dataList.size() != 0) {
                                    DatabaseDataResponse.RowsBean data = dataList.get(0);
                                    // For FileType "1", the file row is reshaped into an
                                    // OnLineTrainResponse and a VideoListModel. This gives
                                    // VideoCourseDetailActivity the same "data1" and "data" extras
                                    // a lesson carries, with myflag set to "database". IsPay is
                                    // fixed at "1", course count at "1" and price at "0".
                                    if (data != null && "1".equals(data.getFileType())) {
                                        Intent in = new Intent(activity, VideoCourseDetailActivity.class);
                                        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
                                        onLineTrainResponse.setID(data.getFileID());
                                        onLineTrainResponse.setFileType(data.getFileType());
                                        onLineTrainResponse.setIsAgainLearn("0");
                                        onLineTrainResponse.setIsPay("1");
                                        onLineTrainResponse.setLessonCourseCount("1");
                                        onLineTrainResponse.setLessonPrice("0");
                                        onLineTrainResponse.setLessonName(data.getAttachName());
                                        in.putExtra("myflag", "database");
                                        in.putExtra("data1", onLineTrainResponse);
                                        VideoListModel videoData = new VideoListModel();
                                        videoData.setCourseID(data.getFileID());
                                        // Concatenating with an empty string turns each value into
                                        // the String form the model's setters take.
                                        videoData.setCollects("" + data.getCollects());
                                        videoData.setIsStudy("1");
                                        videoData.setVideoUrl(data.getAttachUrl());
                                        videoData.setImgUrl(data.getAttachImg());
                                        videoData.setIsCollect("" + data.getIsCollect());
                                        videoData.setIsVote("" + data.getIsVote());
                                        videoData.setCourseTitle(data.getAttachName());
                                        videoData.setStudyTimeCount(0);
                                        videoData.setVideoLength(data.getVideoLength());
                                        videoData.setFileSize(data.getFileSize());
                                        videoData.setVisitors("" + data.getVisitors());
                                        videoData.setVotes("" + data.getVotes());
                                        videoData.setDescribe(data.getDescribe());
                                        in.putExtra("data", videoData);
                                        startActivity(in);
                                    } else {
                                        // Any other file type opens DatabaseFileWebActivity with a
                                        // ColumnResult copied field by field from the row, tagged
                                        // "column".
                                        ColumnResult fileData = new ColumnResult();
                                        Intent intent = new Intent(activity, DatabaseFileWebActivity.class);
                                        fileData.setID(data.getFileID());
                                        fileData.setFileType(data.getFileType());
                                        fileData.setRemark(data.getRemark());
                                        fileData.setColumnTitle(data.getTitle());
                                        fileData.setVisitors("" + data.getVisitors());
                                        fileData.setCollects("" + data.getCollects());
                                        fileData.setIsCollect("" + data.getIsCollect());
                                        fileData.setVotes("" + data.getVotes());
                                        fileData.setIsVote("" + data.getIsVote());
                                        fileData.setStartTime(data.getStartTime());
                                        fileData.setEndTime(data.getEndTime());
                                        fileData.setIsSubmit(data.getIsSubmit());
                                        fileData.setFaceCount(data.getFaceCount());
                                        fileData.setValidateCount(data.getValidateCount());
                                        fileData.setExamState(data.getExamState());
                                        fileData.setExamTimeLength(data.getExamTimeLength());
                                        fileData.setPicturesSeconds(data.getPicturesSeconds());
                                        fileData.setDescribe(data.getDescribe());
                                        intent.putExtra("tag", "column");
                                        intent.putExtra("data", fileData);
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showLongToast(activity, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the loading indicator shown when the lookup began, then shows
                        // the error and logs it.
                        dismissLoading();
                        ToastUtils.showLongToast(activity, error);
                        LogUtil.i("error", error);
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
