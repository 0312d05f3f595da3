/*
 * Acts as a transparent relay screen that either opens a content page for a pushed item or shows a
 * blocking notice dialog, then closes itself. When the launching intent carries "from", funType
 * picks one of three lookups (training lesson, safety article, knowledge-base file). Each lookup
 * posts a request through OkhttpManager and, on the UI thread, starts the matching detail activity
 * from the first returned record and calls finish. A user who is not logged in is first sent to
 * LoginRailActivity under request code 1234, and onActivityResult repeats the same dispatch after
 * a successful login using the saved intent and funType. Without "from", the dialog's button or
 * close action leads to finish or to exitLogin, which signs out on the server.
 */
package com.dalrorel.cultivatecommon.jpush;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.interfaces.IFaceDialogClickListener;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.DatabaseDataRequest;
import com.dalrorel.cultivatecommon.masses.model.request.HomeConListRequest;
import com.dalrorel.cultivatecommon.masses.model.request.OnLineTrainRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;
import com.dalrorel.cultivatecommon.masses.model.response.HomeConListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFileWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.Web1Activity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginRailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileTrainWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ExitLoginDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转跳板
 */

public class TransparentActivity extends Activity implements IFaceDialogClickListener {

    /**
     * Dialog text read from the "msg" extra; stays empty when the extra is absent.
     */
    private String message = "";
    /**
     * Shared between onCreate, the dialog callbacks and onActivityResult: it picks the lookup
     * after login, and the value "-1" turns the dialog button into a sign-out.
     */
    private String funType = "";

    private MyApplication application;

    /**
     * Logged-in user from the login cache; onActivityResult reloads it after a successful login so
     * the retried request carries the new user's codes.
     */
    private UserInfo userInfo;
    /**
     * Launching intent kept so onActivityResult can read lessonId, safeId or dataId again after
     * the login screen returns.
     */
    private Intent intent;
    /**
     * Holds the most recently created instance. The network callbacks use it as a context for
     * toasts and intents.
     */
    public static Activity activity;
    /**
     * Created on the first showLoading call and reused afterwards; dismissLoading checks it for
     * null.
     */
    KProgressHUD kProgressHUD;
    /**
     * Dispatches on the launching intent: "from" means a push target lookup keyed by funType,
     * otherwise a non-cancelable notice dialog is shown. In every path the activity is finished
     * later, by a network callback, a dialog callback or onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        application = MyApplication.getsInstance();
        // Set before any request starts because the callbacks build intents and toasts with this
        // static reference.
        activity = this;
        userInfo= LoginAcacheUtil.getLoginData();
        intent =getIntent();
        if(intent.hasExtra("from")) {
            funType = intent.getStringExtra("funType");
            // "5200" and "5400" share one path; any other code falls to default and nothing is
            // started, so the activity stays open with no request running.
            switch (funType){
                case "5200": // 线上培训
                case "5400":
                    // Each case repeats the same shape: fetch directly when logged in, otherwise
                    // defer the fetch until login returns RESULT_OK for request 1234.
                    if(LoginAcacheUtil.isLogin()) {
                        int lessonId = intent.getIntExtra("lessonId",0);
                        getOnLineTrainSingle(lessonId);
                    }else{
                        // The 1234 code is matched in onActivityResult, which either retries the
                        // lookup or finishes on any other result.
                        startActivityForResult(new Intent(activity, LoginRailActivity.class).putExtra("from","push"),1234);
                    }
                    break;
                case "5300":// 安全咨询文章详情
                    if(LoginAcacheUtil.isLogin()) {
                        int safeId = intent.getIntExtra("safeId",0);
                        getConsultationList(safeId);
                    }else{
                        startActivityForResult(new Intent(activity, LoginRailActivity.class).putExtra("from","push"),1234);
                    }
                    break;
                case "5500":// 知识库详情
                    if(LoginAcacheUtil.isLogin()) {
                        int dataId = intent.getIntExtra("dataId", 0);
                        getDataInfo(dataId);
                    }else {
                        startActivityForResult(new Intent(activity, LoginRailActivity.class).putExtra("from","push"),1234);
                    }
                    break;
                default:
                    break;
            }
        }else{
            // Each extra is read only when present, so a missing one keeps the empty-string
            // default.
            if (intent.hasExtra("msg")) {
                message = getIntent().getStringExtra("msg");
            }
            if (intent.hasExtra("funType")) {
                funType = getIntent().getStringExtra("funType");
            }
            ExitLoginDialog dialog;
            // funType "-1" gets a sign-out button label; every other value gets an acknowledge
            // label, and onFaceDialogClick branches on the same test.
            if ("-1".equals(funType)) {
                dialog = new ExitLoginDialog(this, message, "温馨提示", "退出登录");
            } else {
                dialog = new ExitLoginDialog(this, message, "温馨提示", "知道了");
            }
            // Back cannot dismiss the dialog, so leaving this screen goes through
            // onFaceDialogClick or onFaceDialogClose.
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * Button handler: sign-out runs only for funType "-1"; otherwise the relay simply closes.
     */
    @Override
    public void onFaceDialogClick(Object object) {
        if ("-1".equals(funType)) {// 退出登录
            exitLogin();
        } else {
            finish();
        }
    }

    /**
     * Closing the dialog signs out whatever funType is, unlike the button, which does so only for
     * "-1".
     */
    @Override
    public void onFaceDialogClose() {
        exitLogin();
    }


    /***
     * 退出登录
     */
    private void exitLogin() {
        // Sends the user code to the sign-out endpoint and, only when the server answers code
        // true, clears the cached login, broadcasts "exit_login", opens the login screen and calls
        // application.exit. A false code shows the server's Message and a transport failure only
        // logs, and both just finish this activity.
        showLoading();
        String url = NetConstans.URL_CONFIG.sign_out_login_url;
        Map<String, String> map = new Hashtable<>();
        // Fills the map with the shared request parameters before the "data" entry is added.
        NetParamtProvider.getRequestMessage(map, this);
        map.put("data", userInfo.getUserCode());
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The callback is raw, so the response is cast to String and parsed here; a
                // missing "code" key would make the unboxing to boolean fail.
                JSONObject jsonObject = JSON.parseObject((String) object);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The response is parsed off the UI thread, and only the final booleans
                        // and strings cross into this Runnable.
                        if (isCode) {
                            // 退出当前账户时清空缓存的账户信息
                            LoginAcacheUtil.deleteLoginData();
                            //通知首页更新数据
                            EventBus.getDefault().post(new MyEvent("exit_login"));
                            // The login screen is started before application.exit and finish.
                            startActivity(new Intent(TransparentActivity.this, LoginRailActivity.class));
                            application.exit();
                            finish();
                        } else {
                            ToastUtils.showShortToast(TransparentActivity.this, message);
                            finish();
                        }
                    }
                });

            }

            @Override
            public void onFail(int errType, String errMessage) {
                // Failure only logs the message; the user sees no toast before the screen closes.
                LogUtil.i(errMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        finish();
                    }
                });
            }

            // Null type pairs with the String cast in onSuccess: this call expects the raw
            // response text instead of a parsed object.
            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * 线上培训跳转
     * @param lessonId
     */
    private void getOnLineTrainSingle(int lessonId) {
        // Looks up a single lesson by ID through the paged training search and routes on the first
        // result. Unlike the other lookups it does not call showLoading, so the dismissLoading
        // call in onSuccess does nothing unless the HUD was shown earlier.
        String url = NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request ;
        request = new OnLineTrainRequest();
        request.setLessonID(lessonId);/* 课程ID*/
        request.setPageIndex(1);/* 页码(搜索调用时传1)*/
        request.setIsCurrent(-1);/* 是否本期(-1为所有，1本期，0非本期)*/
        request.setIsRelease(-1);/* 是否公示(-1为全部数据，1公示，0未公示)*/
        request.setPageSize(10);/* 显示个数*/
        request.setPlatform(1);/* 平台（1为APP）*/
        request.setFlag("pagelist");/* 搜索调用时值pagelist*/
        // An empty organization ID is sent as "0" and an empty user code as "", so these fields
        // are never sent blank.
        request.setOrganizationID(TextUtils.isEmpty(userInfo.getOrganizationID())?"0":userInfo.getOrganizationID());/* 组织id（学员登录必传）*/
        request.setStartTime("");/* 搜索调用时传空*/
        request.setEndTime("");/* 搜索调用时传空*/
        request.setLessonName("");/* 搜索调用时为关键字，否则传""*/
        request.setUserCode(TextUtils.isEmpty(userInfo.getUserCode())?"":userInfo.getUserCode());
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);
        // The request object is serialized to JSON by Gson and sent as the single "data" form
        // field alongside the common parameters.
        String data = new Gson().toJson(request);
        LogUtil.i("homeFragment",data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // Typed callback: getType supplies the List<OnLineTrainResponse> token so onSuccess
        // receives parsed objects.
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> listOnLine) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        LogUtil.i("jpush", listOnLine.toString());
                        // An empty list skips all routing and falls straight to finish, so the
                        // user gets no message.
                        if (listOnLine.size() > 0) {
                            OnLineTrainResponse data = listOnLine.get(0);
                            // A lesson opens only when both flags are exactly "1" (started) and
                            // "0" (not expired); any other pair shows the server's start tip
                            // instead.
                            if ("1".equals(data.getIsStart()) && "0".equals(data.getIsExpire())) {
                                // LessonCourseCount is compared as text: "1" opens the single
                                // course directly, while any other value such as "3" goes to
                                // SpecialItemActivity.
                                if("1".equals(data.getLessonCourseCount())){
                                    if ("1".equals(data.getFileType())) { // 视频
                                        Intent intent = new Intent(activity, VideoCourseDetailActivity.class);
                                        intent.putExtra("data1", data);
                                        intent.putExtra("LessonCourseCount", data.getLessonCourseCount());
                                        // The "flag"="look" extra is added only when IsPay is "0";
                                        // paid lessons are opened without it.
                                        if(TextUtils.equals(data.getIsPay(),"0"))
                                            intent.putExtra("flag", "look");
                                        startActivity(intent);
                                    } else {
                                        // Non-video single-course lessons are wrapped in a
                                        // VideoListModel carrying price, ID and name, and passed
                                        // with both "tag" and "myflag" set to "train" and
                                        // fileCount 1.
                                        VideoListModel item = new VideoListModel();
                                        Intent intent = new Intent(activity, FileTrainWebActivity.class);
                                        item.setCourseFee(data.getLessonPrice());
                                        item.setLessonID(data.getID());
                                        item.setLessonName(data.getLessonName());
                                        intent.putExtra("data", item);
                                        intent.putExtra("data1", data);
                                        intent.putExtra("tag", "train");
                                        intent.putExtra("myflag", "train");
                                        intent.putExtra("fileCount",1);
                                        startActivity(intent);
                                    }
                                }else {
                                    Intent intent = new Intent(activity, SpecialItemActivity.class);
                                    intent.putExtra("data", data);
                                    activity.startActivity(intent);
                                }
                            } else {
                                ToastUtils.showShortToast(TransparentActivity.this, data.getStartTip() + "");
                            }
                        }
                        // Runs for every success outcome, including the empty list and the tip
                        // toast, so the relay never stays on screen.
                        finish();
                    }
                });

            }

            // Shows the error for longer than other paths and closes; no loading dialog was opened
            // by this method, so none is dismissed.
            @Override
            public void onFail(int errType, final String errMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(TransparentActivity.this, errMessage);
                        finish();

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
     * 加载安全咨询数据
     */
    private void getConsultationList(int id) {
        // Fetches one safety article by safetyId (page 1, size 20, type -1) and opens its remark
        // as a link.
        showLoading();
        String url = NetConstans.URL_CONFIG.safety_list_url;
        HomeConListRequest requestObje = new HomeConListRequest();
        requestObje.setPlatform(1);
        requestObje.setPageIndex(1);
        requestObje.setPageSize(20);
        requestObje.setTypeID(-1);
        // Without a logged-in user the organization and user fields are left unset rather than
        // failing.
        if(userInfo!=null) {
            requestObje.setOrganizationID(userInfo.getOrganizationID());
            requestObje.setUserCode(userInfo.getUserCode());
        }
        requestObje.setSafetyId(id);
        // This overload builds the parameter map from the request object itself, unlike the
        // map-filling form used elsewhere in this class.
        Map<String, String> map = NetParamtProvider.getRequestMessage(requestObje);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<HomeConListResponse>>() {
            @Override
            public void onSuccess(final List<HomeConListResponse> homeListConResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Response items are converted to SwitchModel first, and the first
                        // converted item is the one passed to Web1Activity.
                        List<SwitchModel> homeConModels = resetData(homeListConResponse);
                        if (homeConModels.size() > 0) {
                            SwitchModel consListBean = homeConModels.get(0);
                            String remark = consListBean.getRemark();
                            // An empty remark means there is no page to open, so only finish below
                            // runs.
                            if (!TextUtils.isEmpty(remark)) {
                                Intent intent = new Intent(activity, Web1Activity.class);
                                intent.putExtra("link", remark);
                                intent.putExtra("data", consListBean);
                                startActivity(intent);
                            }
                        }
                        // Reached in every success case, whether or not a page was started.
                        finish();
                    }
                });

            }

            @Override
            public void onFail(int errType, final String errMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(activity, errMessage);
                        finish();
                    }
                });

            }

            @Override
            public Type getType() {
                return new TypeToken<List<HomeConListResponse>>() {}.getType();
            }
        });

    }

    /**
     * Copies each response item into a SwitchModel with item type 1, keeping order. Null or empty
     * input returns an empty list, which callers test with size.
     */
    private List<SwitchModel> resetData(List<HomeConListResponse> homeListConResponse) {
        List<SwitchModel> homeConModels = new ArrayList<>();
        if (homeListConResponse != null) {
            if (homeListConResponse.size() > 0) {
                for (HomeConListResponse consListBean : homeListConResponse) {
                    String[] pictures = consListBean.getPicture().split(",");
                    SwitchModel homeConModel = new SwitchModel();
                    homeConModel.setItemType(1);
                    homeConModel.setID(consListBean.getID());
                    homeConModel.setTitle(consListBean.getTitle());
                    homeConModel.setVisitors(consListBean.getVisitors());
                    homeConModel.setVotes(consListBean.getVotes());
                    homeConModel.setShares(consListBean.getShares());
                    homeConModel.setPicture(consListBean.getPicture());
                    homeConModel.setStartTime(consListBean.getStartTime());
                    homeConModel.setInstruction(consListBean.getInstruction());
                    homeConModel.setRemark(consListBean.getRemark());
                    homeConModel.setIsVote(consListBean.getIsVote());
                    homeConModels.add(homeConModel);
                }

            }
        }
        return homeConModels;
    }

    /**
     * 加载知识库内容
     *
     * @param id 文件id
     */
    protected void getDataInfo(int id) {
        // Fetches one knowledge-base file by FileID with DirID -1 and routes it to the video
        // player or the file web page. Both organization IDs must be decimal integer strings,
        // because Integer.parseInt throws NumberFormatException otherwise.
        showLoading();
        String url = NetConstans.URL_CONFIG.database_data_list;
        DatabaseDataRequest databaseDataRequest = new DatabaseDataRequest();
        databaseDataRequest.setDirID(-1);
        databaseDataRequest.setFileID(id);
        databaseDataRequest.setOrgID(Integer.parseInt(userInfo.getOrgID()));
        databaseDataRequest.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        databaseDataRequest.setName("");
        databaseDataRequest.setPlatform(1);
        databaseDataRequest.setPageIndex(1);
        // Page size 100 with a single FileID; only the first returned row is used.
        databaseDataRequest.setPageSize(100);
        databaseDataRequest.setUserCode(userInfo.getUserCode());
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);
        String data = new Gson().toJson(databaseDataRequest);
        map.put("data", data);
        // Raw callback like exitLogin: the body arrives as a String and ResultJson is parsed
        // separately below.
        OkhttpManager.getInstance().doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.i("getDataInfo", (String) object);
                JSONObject jsonObject = JSON.parseObject((String) object);
                // code, Message and ResultJson are pulled out on the network thread and handed to
                // the UI Runnable as finals.
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            try {
                                // Any exception from here down, such as a failed parse of
                                // ResultJson into DatabaseDataResponse, is printed and swallowed,
                                // so control still reaches finish.
                                DatabaseDataResponse databaseDataResponse = JSON.parseObject(result, DatabaseDataResponse.class);
                                List<DatabaseDataResponse.RowsBean> rowsBeanList = databaseDataResponse.getRows();
                                // No rows means nothing to open: finish and return here so the
                                // later finish call is skipped.
                                if (rowsBeanList.size() == 0) {
                                    finish();
                                    return;
                                }
                                DatabaseDataResponse.RowsBean rows = rowsBeanList.get(0);
                                // FileType "1" is the video case; every other value, and a null
                                // row, takes the else branch.
                                if (rows != null && "1".equals(rows.getFileType())) {// 是否是视频
                                    Intent in = new Intent(activity, VideoCourseDetailActivity.class);
                                        // VideoCourseDetailActivity gets a minimal lesson record:
                                        // one course, price "0", IsPay "1", IsAgainLearn "0", plus
                                        // "myflag"="database" to mark a direct entry.
                                        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
                                        onLineTrainResponse.setID(rows.getFileID());// 基础的参数只传少量
                                        onLineTrainResponse.setFileType(rows.getFileType());// 基础的参数只传少量
                                        onLineTrainResponse.setIsAgainLearn("0");// 基础的参数只传少量
                                        onLineTrainResponse.setIsPay("1");// 基础的参数只传少量
                                        onLineTrainResponse.setLessonCourseCount("1");// 基础的参数只传少量
                                        onLineTrainResponse.setLessonPrice("0");// 基础的参数只传少量
                                        onLineTrainResponse.setLessonName(rows.getAttachName());// 基础的参数只传少量
                                        in.putExtra("myflag", "database");// 直接跳转进来的标识
                                        in.putExtra("data1", onLineTrainResponse);
                                    // Numeric row counts become strings through concatenation with
                                    // "", and study time starts at 0.
                                    VideoListModel item = new VideoListModel();
                                    item.setCourseID(rows.getFileID());
                                    item.setCollects(""+rows.getCollects());
                                    item.setIsStudy("1");
                                    item.setVideoUrl(rows.getAttachUrl());
                                    item.setImgUrl(rows.getAttachImg());
                                    item.setIsCollect(""+rows.getIsCollect());
                                    item.setIsVote(""+rows.getIsVote());
                                    item.setCourseTitle(rows.getAttachName());
                                    item.setStudyTimeCount(0);
                                    item.setVideoLength(rows.getVideoLength());
                                    item.setFileSize(rows.getFileSize());
                                    item.setVisitors(""+rows.getVisitors());
                                    item.setVotes(""+rows.getVotes());
                                    item.setDescribe(rows.getDescribe());
                                    in.putExtra("data", item);
                                    startActivity(in);
                                }else{
                                    // Non-video files are sent to DatabaseFileWebActivity as a
                                    // ColumnResult with tag "column", carrying the remark as the
                                    // content to open plus the exam and face-check fields.
                                    ColumnResult item = new ColumnResult();// 专栏
                                    Intent intent = new Intent(activity, DatabaseFileWebActivity.class);
                                    item.setID(rows.getFileID());
                                    item.setFileType(rows.getFileType());
                                    item.setRemark(rows.getRemark());// 文件跳转内容
                                    item.setColumnTitle(rows.getTitle());
                                    item.setVisitors(""+rows.getVisitors());
                                    item.setCollects(""+rows.getCollects());
                                    item.setIsCollect(""+rows.getIsCollect());
                                    item.setVotes(""+rows.getVotes());
                                    item.setIsVote(""+rows.getIsVote());
                                    item.setStartTime(rows.getStartTime());// start time
                                    item.setEndTime(rows.getEndTime());// end time
                                    item.setIsSubmit(rows.getIsSubmit());// 是否提交考试
                                    item.setFaceCount(rows.getFaceCount());
                                    item.setValidateCount(rows.getValidateCount());
                                    item.setExamState(rows.getExamState());
                                    item.setExamTimeLength(rows.getExamTimeLength());
                                    item.setPicturesSeconds(rows.getPicturesSeconds());
                                    item.setDescribe(rows.getDescribe());
                                    intent.putExtra("tag", "column");
                                    intent.putExtra("data", item);
                                    startActivity(intent);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showLongToast(activity, message);
                        }
                        // A false code shows the server's Message; either way the relay closes.
                        finish();
                    }
                });

            }

            // Transport failure: close the HUD, show the error and finish.
            @Override
            public void onFail(int errType, final String errMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(activity, errMessage);
                        LogUtil.i("error", errMessage);
                        finish();
                    }
                });
            }

            // Null type matches the String cast in onSuccess above.
            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * Resumes a push lookup that was deferred for login. On RESULT_OK for request 1234 it reloads
     * the user and repeats the onCreate switch with the saved funType and intent; any other result
     * for 1234 closes the relay, and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode==1234){
            // Reloaded first because every lookup reads organization and user codes from userInfo.
            userInfo = LoginAcacheUtil.getLoginData();
            switch (funType){
                case "5200": // 线上培训
                case "5400":
                    // IDs are read from the saved launching intent, not from the login result
                    // data, defaulting to 0 if missing.
                    int lessonId = intent.getIntExtra("lessonId",0);
                    getOnLineTrainSingle(lessonId);
                    break;
                case "5300":// 安全咨询文章详情
                    int safeId = intent.getIntExtra("safeId",0);
                    getConsultationList(safeId);
                    break;
                case "5500":// 知识库详情
                    int dataId = intent.getIntExtra("dataId",0);
                    getDataInfo(dataId);
                    break;
                default:
                    break;
            }
        }else if(requestCode==1234){
            // Login cancelled or failed: nothing to open, so the relay closes.
            finish();
        }

    }


    /**
     * loading窗口
     */
    public void showLoading() {
        // The HUD is built only once, with an animated ImageView whose background must be an
        // AnimationDrawable or the cast fails; later calls just show it again.
        if (kProgressHUD == null) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.bga_refresh_loding);
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.start();
            // The label color is passed as a packed ARGB int and the HUD background is transparent
            // so only the animation and label show.
            kProgressHUD = KProgressHUD.create(this)
                    .setCustomView(imageView)
                    .setLabel("正在载入中...", -9211021)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setMaxProgress(100);
        }
        kProgressHUD.show();
    }

    /**
     * loading窗口
     */
    public void showLoading(String str) {
        // str is applied only when no HUD exists yet; after an earlier showLoading call the old
        // label stays and str is ignored.
        if (kProgressHUD == null) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.bga_refresh_loding);
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.start();
            kProgressHUD = KProgressHUD.create(this)
                    .setCustomView(imageView)
                    .setLabel(str, -9211021)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setMaxProgress(100);
        }
        kProgressHUD.show();
    }


    /**
     * loading over
     */
    public void dismissLoading() {
        // Dismisses only a created and showing HUD, so calling it when showLoading never ran does
        // nothing.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }
}
