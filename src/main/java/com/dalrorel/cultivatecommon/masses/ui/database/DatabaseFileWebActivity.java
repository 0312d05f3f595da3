/*
 * Shows one study file: its title, view, favourite and like counts, an introduction panel and a
 * comment list, with the file's remark loaded as a page in a WebView. onCreate reads the
 * ColumnResult from the intent first, because initView, initWeb and every request use it. When the
 * file needs answering and its exam is not finished, a Handler ticks `duration` once a second. The
 * finish button compares `duration` against `studyTime`, then either goes through
 * FaceCheckActivity (request 200) or goes straight to the submit page (request 1001);
 * onActivityResult closes the activity once those return OK. Favourite and like taps change the
 * counters and icons at once and undo them in the request's onFail.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.FinishFileDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.PostCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.request.VideoCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.CommentTagResult;
import com.dalrorel.cultivatecommon.masses.model.response.VideoCclResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.train.FaceCheckActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.KeyboardUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ComentDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 文件详情
 */
public class DatabaseFileWebActivity extends BaseActivity implements IInfoDialogClickListener {

    /**
     * View references are all bound in initView, so none of them may be touched before onCreate
     * calls it.
     */
    private TextView fileTitleTV;//文件标题
    private TextView lookTV;//浏览量
    private LinearLayout collectLayout;//收藏
    private ImageView collectIV;//收藏icon
    private TextView collectTV;//收藏数量
    private LinearLayout goodLayout;//点赞
    private ImageView goodIV;//点赞icon
    private TextView goodTV;//点赞数量
    private TextView introduceTV;//介绍切换
    private TextView catalogueTV;//目录切换
    private TextView appraiseTV;//评价切换
    private RelativeLayout bottomLayout;//底部结束布局
    private Button finishBtn;//结束学习
    private RelativeLayout otherLayout;
    private LinearLayout introduceLayout;//介绍
    private TextView teacherTV;//介绍老师
    private TextView timeTV;//介绍时间
    private TextView contentTV;//介绍内容
    private RelativeLayout catalogueLayout;//目录列表
    private ListView fileLV;//文件列表
    private TextView noFileTV;//没有文件
    private RelativeLayout appraiseLayout;//评价列表
    private TextView noCommentTV;//没有评论
    private LinearLayout commentLayout;//评论布局
    private RatingBar scoreRB;//分数
    private Button sendBtn;//发表评论
    private ListView commentLV;//评论列表

    /*******appraiseAdapter********/
    private List<VideoCclResponse> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter = new CommentAdapter();
    private TagAdapter tagAdapter = new TagAdapter();

    /**
     * Set true while the overlay panel from doLayoutChange is visible, and false when the overlay
     * is tapped away.
     */
    private Boolean isShow = false;
    /**
     * Mirrors whether the user has favourited the file. It is flipped in onClick before the server
     * replies and flipped back in collectAndGood's onFail.
     */
    private Boolean isCollect = false;
    /**
     * Mirrors whether the user has liked the file. It only goes from false to true on a tap and
     * returns to false only when the like request fails.
     */
    private Boolean isGood = false;
    /**
     * Seconds counted by `runnable` since the timer started; compared against `studyTime` when the
     * finish button is tapped.
     */
    private int duration = 0;//停留秒数
    private String funType = "5200";//埋点
    private HttpClient httpClient;
    private String tag = "";
    private String faceCount = "";
    private String picturesSeconds = "";
    private String validateCount = "";
    /**
     * Required study time taken from ExamTimeLength, compared directly with the per-second
     * `duration`, so it is treated as seconds; it stays 0 unless the file needs answering and a
     * face check.
     */
    private int studyTime = 0;
    private ArrayList<CommentTagResult> tagList = new ArrayList<>();
    private UserInfo userInfo;
    private MyApplication application;
    private ColumnResult columnData = new ColumnResult();
    private Dialog dialog;
    /**
     * Name of the last tag tapped in TagAdapter.
     */
    private String commentTag = "";
    private String isComment = "";
    /**
     * Holds the last type passed to collectAndGood ("1" favourite, "0" like).
     */
    private String isGoExam = "0";
    private String collectOrGood = "0";
    /**
     * True only when the file's IsSubmit is "1". It decides whether the timer is stopped in
     * onDestroy and whether the finish button does more than close the page.
     */
    private Boolean isNeedSubmit = false;
    /**
     * True when answering is required and FaceCount parses above zero; it sends the finish flow
     * through FaceCheckActivity.
     */
    private boolean isNeedFace = false;
    /**
     * Record id appended to the submit page URL; it is simply the file's own ID.
     */
    private String recordid = "";
    private WebView webView;
    Handler handler = new Handler();
    /**
     * Each run adds one second and re-posts itself after 1000 ms, forming a loop that only
     * removeCallbacks in onDestroy stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            duration++;
            MyLog.d("停留计时：", duration + " ");
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Comment dialog created lazily by showDialog and kept for reuse, so its state survives
     * between openings.
     */
    ComentDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        userInfo = LoginAcacheUtil.getLoginData();
        tag = getIntent().getStringExtra("tag");
        columnData = (ColumnResult) getIntent().getSerializableExtra("data");
        // Integer.parseInt requires FaceCount, and ExamTimeLength when present, to be numeric
        // strings whenever IsSubmit is "1"; anything else throws during onCreate.
        if ("1".equals(columnData.getIsSubmit())) {//是否答题
            isNeedSubmit = true;
            if (Integer.parseInt(columnData.getFaceCount()) > 0) {//是否拍照
                validateCount = columnData.getValidateCount();//验证次数
                picturesSeconds = columnData.getPicturesSeconds();//拍照间隔
                if (!TextUtils.isEmpty(columnData.getExamTimeLength())) {//学习时长
                    studyTime = Integer.parseInt(columnData.getExamTimeLength());
                }
                isNeedFace = true;
                if (duration >= studyTime) {
                    duration = 0;
                }
            }
        }
        // These assignments run for every file, so FaceCheckActivity and the finish flow always
        // receive the values from the intent data, whatever the branch above did.
        isComment = columnData.getIsComment();//是否可评
        faceCount = columnData.getFaceCount();//人脸识别次数
        picturesSeconds = columnData.getPicturesSeconds();//拍照间隔
        validateCount = columnData.getValidateCount();//验证次数
        recordid = columnData.getID();
        httpClient = new HttpClient(mContext);
        // The loading dialog is shown by webViewClient.onPageStarted and cancelled by
        // onPageFinished, so it must exist before initWeb starts loading.
        dialog = Utils.createLoadingDialog(this, "加载中......");
        // initView must come before initWeb and the requests: it binds the views that the network
        // callbacks later update and decides whether the study timer starts.
        initView();
        initWeb();

        // Both requests run in the background; only the comment list updates the screen with its
        // result.
        getCommentList();
        addDatabaseRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is only ever posted when `isNeedSubmit` is true, so this guard matches the
        // start condition; removing a callback that was never posted does nothing.
        if (isNeedSubmit) {
            handler.removeCallbacks(runnable);
        }
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "文件详情");
        fileTitleTV = findViewById(R.id.tv_file_title);
        lookTV = findViewById(R.id.tv_look_count);
        collectLayout = findViewById(R.id.ll_collect);
        collectIV = findViewById(R.id.iv_collect);
        collectTV = findViewById(R.id.tv_collect_count);
        goodLayout = findViewById(R.id.ll_good);
        goodIV = findViewById(R.id.iv_good);
        goodTV = findViewById(R.id.tv_good_count);
        introduceTV = findViewById(R.id.tv_introduce);
        catalogueTV = findViewById(R.id.tv_catalogue);
        appraiseTV = findViewById(R.id.tv_appraise);
        bottomLayout = findViewById(R.id.rl_bottom);
        finishBtn = findViewById(R.id.btn_finish);
        otherLayout = findViewById(R.id.rl_other);
        introduceLayout = findViewById(R.id.ll_introduce);
        teacherTV = findViewById(R.id.tv_teacher);
        timeTV = findViewById(R.id.tv_time);
        contentTV = findViewById(R.id.tv_content);
        catalogueLayout = findViewById(R.id.ll_catalogue);
        fileLV = findViewById(R.id.lv_file);
        noFileTV = findViewById(R.id.tv_no_file);
        appraiseLayout = findViewById(R.id.ll_appraise);
        noCommentTV = findViewById(R.id.tv_no_comment);
        commentLayout = findViewById(R.id.ll_comment);
        scoreRB = findViewById(R.id.rb_score);
        sendBtn = findViewById(R.id.btn_send);
        commentLV = findViewById(R.id.lv_comment);

        // Every clickable view is routed to this activity's onClick, which dispatches on the view
        // id.
        titleLeftLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        introduceTV.setOnClickListener(this);
        catalogueTV.setOnClickListener(this);
        appraiseTV.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        commentLV.setAdapter(commentAdapter);
        funType = "5204";
        // An ExamState of "1" hides the finish bar entirely and never starts the timer, so the
        // finish flow cannot be reached for such files.
        if (TextUtils.equals(columnData.getExamState(), "1")) {
            bottomLayout.setVisibility(View.GONE);//隐藏底部布局
        } else {
            if (!isNeedSubmit) {//不需要答题
                catalogueTV.setVisibility(View.GONE);//隐藏目录切换
                bottomLayout.setVisibility(View.GONE);//隐藏底部布局
            } else {//需要答题
                catalogueTV.setVisibility(View.GONE);//隐藏目录切换
                // The first tick comes one second after the screen is built, so `duration` counts
                // from here, not from onCreate.
                handler.postDelayed(runnable, 1000);
            }
        }
        fileTitleTV.setText(columnData.getColumnTitle());
        // Counts are shown exactly as the server sent them; onClick later parses this text back
        // with Integer.parseInt, so it must stay numeric or empty.
        lookTV.setText(columnData.getVisitors());
        collectTV.setText(columnData.getCollects());
        goodTV.setText(columnData.getVotes());
        // The server sends IsCollect and IsVote as "1" for yes; any other value, including null,
        // is treated as not yet done.
        if ("1".equals(columnData.getIsCollect())) {
            collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
            isCollect = true;
        } else {
            collectIV.setBackgroundResource(R.mipmap.ic_collect);
            isCollect = false;

        }
        if ("1".equals(columnData.getIsVote())) {
            goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
            isGood = true;
        } else {
            goodIV.setBackgroundResource(R.mipmap.ic_good);
            isGood = false;
        }
        if (!TextUtils.isEmpty(columnData.getTeacher())) {
            teacherTV.setText(columnData.getTeacher());
        }
        //截取日期
        timeTV.setText(columnData.getStartTime().substring(0, 10) + "至" + columnData.getEndTime().substring(0, 10));
        // The description is treated as HTML, so tags in it are rendered rather than shown as
        // text.
        contentTV.setText(Html.fromHtml(columnData.getDescribe()));
        // When IsComment is "1", the comment entry area is hidden and only the existing comments
        // can be read.
        if ("1".equals(isComment)) {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 内容文件
     */
    private void initWeb() {
        webView = (WebView) findViewById(R.id.webview);
        // Clears any child views before the settings are applied and the file URL is loaded.
        webView.removeAllViews();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用js
        webSettings.setSupportMultipleWindows(true); //支持多窗口
        // JavaScript is on, but file-scheme access and cross-origin access from file URLs are both
        // turned off.
        webSettings.setAllowFileAccess(false); //不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true); //设置支持缩放
        webSettings.setSupportZoom(true);//设置是否支持变焦
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // Wide viewport together with overview mode starts the page zoomed out to fit its width;
        // the built-in zoom controls then let the user enlarge it.
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        // Clearing the cache with `true` also drops disk files, so the remark URL is fetched fresh
        // each time the activity opens.
        webView.clearCache(true);
        // The file's Remark field is used as the page URL to display.
        webView.loadUrl(columnData.getRemark());
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_collect://收藏
                // An empty counter is read as 0. For example, a shown "12" that is already
                // favourited sends ("0","1") and displays 11; if the request fails,
                // collectAndGood's onFail restores 12.
                String colNum = collectTV.getText().toString();
                if (TextUtils.isEmpty(colNum)) {
                    colNum = "0";
                }
                if (isCollect) {//是收藏，点一下取消
                    collectAndGood("0", "1");
                    collectTV.setText("" + (Integer.parseInt(colNum) - 1));
                    collectIV.setBackgroundResource(R.mipmap.ic_collect);
                } else {//没收藏，点一下收藏
                    collectAndGood("1", "1");
                    collectTV.setText("" + (Integer.parseInt(colNum) + 1));
                    collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
                }
                // The flag is flipped after the request is sent, so collectAndGood's onFail sees
                // the new state and can reverse it.
                isCollect = !isCollect;
                break;
            case R.id.btn_finish://结束学习
                // Files that don't need answering just close; no study time or face check applies
                // to them.
                if (!isNeedSubmit) {
                    finish();
                    return;
                }
                // Example: with studyTime 300 and duration 120, the dialog is given 180 as the
                // remaining seconds, and nothing is submitted.
                if (studyTime > duration) {//不到学习时长
                    new FinishFileDialog(DatabaseFileWebActivity.this, (studyTime - duration), "学习暂未完成，请认真学习完").show();
                } else {//学习完
                    if (isNeedFace) {//需要人脸识别
                        Intent intent = new Intent(DatabaseFileWebActivity.this, FaceCheckActivity.class);
                        intent.putExtra("faceCount", faceCount);
                        intent.putExtra("cameraCount", picturesSeconds);
                        // The result comes back in onActivityResult with request code 200, which
                        // calls doStudyEnd on a pass and closes the activity on a failure.
                        startActivityForResult(intent, 200);
                        return;
                    } else {//不需要人脸识别
                        // Without a face check, the record is sent and the submit page opens with
                        // an empty faceDistinguishImg; its OK result (code 1001) makes
                        // onActivityResult close this activity.
                        addTrainRecord();//记录培训信息
                        Intent intent = new Intent(DatabaseFileWebActivity.this, WebActivity.class);
                        intent.putExtra("link", NetConstans.COMMIT_PAGE + "?platform=android&id="
                                + columnData.getID() + "&recordid=" + recordid +
                                "&usercode=" + userInfo.getUserCode() + "&faceDistinguishImg=");
                        startActivityForResult(intent, 1001);
                    }
                }
                break;
            case R.id.tv_introduce://介绍
                doLayoutChange(introduceTV);
                break;
            case R.id.tv_catalogue://目录
                doLayoutChange(catalogueTV);
                break;
            case R.id.tv_appraise://评价
                doLayoutChange(appraiseTV);
                break;
            case R.id.btn_send://发布评论
                showDialog();
                break;
            case R.id.ll_good://点赞
                // A like can only be added from this screen. Once isGood is true, further taps do
                // nothing, and only a failed request clears it.
                if (!isGood) {
                    collectAndGood("1", "0");
                    String colNum2 = goodTV.getText().toString();
                    if (TextUtils.isEmpty(colNum2)) {
                        colNum2 = "0";
                    }
                    goodTV.setText("" + (Integer.parseInt(colNum2) + 1));
                    goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
                    isGood = true;
                }
                break;
            case R.id.rl_other://收起切换
                // Tapping the overlay hides it together with whichever panel doLayoutChange had
                // opened.
                otherLayout.setVisibility(View.GONE);
                isShow = false;
                break;
        }
    }

    private void showDialog() {
        // The dialog and its listener are built on the first tap only; later taps show the same
        // instance.
        if (null == dialog1) {
            dialog1 = new ComentDialog(DatabaseFileWebActivity.this, new ComentDialog.OnAlertClick() {
                @Override
                public void onOkClick(String score, String content) {
                    // Empty text keeps the dialog open with a hint; only non-empty content goes on
                    // to doComment.
                    if (TextUtils.isEmpty(content)) {//评价内容是否为空
                        ToastUtils.showShortToast(DatabaseFileWebActivity.this, "说点什么吧!");
                        return;
                    }
                    KeyboardUtils.hideSoftInput(DatabaseFileWebActivity.this);
                    doComment(score, content);
                }

                @Override
                public void onCancleClick() {
                }
            });
        }
        dialog1.show();
    }

    /**
     * 改变切换布局的显示
     */
    private void doLayoutChange(View view) {
        // Shows the overlay and exactly one of the three panels for the tapped tab; an id that
        // matches no case shows the overlay and leaves the panels as they were.
        isShow = true;
        otherLayout.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.tv_introduce://介绍
                introduceLayout.setVisibility(View.VISIBLE);
                catalogueLayout.setVisibility(View.GONE);
                appraiseLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_catalogue://目录
                introduceLayout.setVisibility(View.GONE);
                catalogueLayout.setVisibility(View.VISIBLE);
                appraiseLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_appraise://评价
                introduceLayout.setVisibility(View.GONE);
                catalogueLayout.setVisibility(View.GONE);
                appraiseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onInfoDialogClick(Object object) {
        // The object must be a non-null Boolean, because unboxing null here throws; true starts
        // the same face check as the finish button, with request code 200.
        Boolean isFinish = (Boolean) object;
        if (isFinish) {
            Intent intent = new Intent(DatabaseFileWebActivity.this, FaceCheckActivity.class);
            intent.putExtra("faceCount", faceCount);
            intent.putExtra("cameraCount", picturesSeconds);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * 评论列表
     */
    private void getCommentList() {
        // The loading indicator stays up until one of the callbacks below dismisses it on the UI
        // thread.
        showLoading();

        String url = NetConstans.URL_CONFIG.user_collect_url;
        VideoCCLRequest requestModel = new VideoCCLRequest();
        requestModel.setCommentObjectID(columnData.getID());
        // Object type "3" together with the file ID selects the comments for this file; only the
        // first page of at most 50 is fetched.
        requestModel.setObjectType("3");
        requestModel.setUserCode(userInfo.getUserCode());
        requestModel.setOrgID(userInfo.getOrgID());
        requestModel.setFunType("5500");
        requestModel.setOrganizationID(userInfo.getOrganizationID());
        requestModel.setPageIndex(1);
        requestModel.setPageSize(50);
        Map<String, String> map = NetParamtProvider.getRequestMessage(requestModel);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoCclResponse>>() {
            @Override
            public void onSuccess(final List<VideoCclResponse> list) {
                // The callback touches views and the list that the adapter reads, so all of that
                // work is posted to the UI thread.
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A null or empty response leaves the previous comments on screen; only a
                        // non-empty list replaces them.
                        if (list != null && list.size() > 0) {
                            if (commentList != null && commentList.size() > 0) {
                                commentList.clear();
                            }
                            commentList.addAll(list);
                            commentAdapter.addData();
                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, final String msg) {
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(DatabaseFileWebActivity.this, msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<VideoCclResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * 发布评论
     */
    private void doComment(String score, String content) {
        // This repeats the dialog's own empty check, so an empty comment is rejected even if this
        // method is called from somewhere else.
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        String url = NetConstans.URL_CONFIG.get_after_train_url;
        PostCCLRequest requestModel = new PostCCLRequest();
        requestModel.setUserCode(userInfo.getUserCode());
        requestModel.setCreatorId(userInfo.getUserID());
        requestModel.setHeadImg(userInfo.getUserPhoto());
        requestModel.setNickName(userInfo.getUserName());
        requestModel.setOrgID(userInfo.getOrgID());
        requestModel.setOrganizationID(userInfo.getOrganizationID());
        requestModel.setOrganizationName(userInfo.getOrganizationName());
        requestModel.setCommentObjectID(columnData.getID());
        requestModel.setContent(content);
        requestModel.setGrade(score);
        // This comment is sent as type "2" with object type "3" against this file's ID; score is
        // passed through as the grade string from the dialog.
        requestModel.setIsSecret("1");
        requestModel.setIsValid("1");
        requestModel.setObjectType("3");
        requestModel.setVideoID("");
        requestModel.setImgUrl("");
        requestModel.setType("2");
        requestModel.setFunType("5500");
        Map<String, String> map = NetParamtProvider.getRequestMessage(requestModel);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The raw response is expected to be a JSON string with a boolean "code" and a
                // "Message"; if "code" is missing, unboxing it throws before anything reaches the
                // UI thread.
                JSONObject temp = JSON.parseObject((String) obj);
                final boolean isCode = temp.getBoolean("code");
                final String message = temp.getString("Message");
                final String result = temp.getString("ResultJson");
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            dismissLoading();
                            // On success, the entry area is hidden, the dialog is closed, and the
                            // list is fetched again so the new comment appears.
                            commentLayout.setVisibility(View.GONE);
                            dialog1.dismiss();
                            getCommentList();
                        } else {
                            ToastUtils.showShortToast(DatabaseFileWebActivity.this, message);
                        }

                    }
                });

            }

            @Override
            public void onFail(int code, final String msg) {
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(DatabaseFileWebActivity.this, msg);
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
     * 点赞/收藏
     *
     * @param isCollect 1添加，0取消
     * @param type 1收藏，0点赞
     */
    private void collectAndGood(final String isCollect, final String type) {
        // Unlike doComment, no loading indicator is shown for this request; the counters on screen
        // have already been changed by onClick.
        collectOrGood = type;
        String url = NetConstans.URL_CONFIG.get_after_train_url;
        PostCCLRequest requestModel = new PostCCLRequest();
        requestModel.setUserCode(userInfo.getUserCode());
        requestModel.setCreatorId(userInfo.getUserID());
        requestModel.setHeadImg(userInfo.getUserPhoto());
        requestModel.setNickName(userInfo.getUserName());
        requestModel.setOrgID(userInfo.getOrgID());
        requestModel.setOrganizationID(userInfo.getOrganizationID());
        requestModel.setOrganizationName(userInfo.getOrganizationName());
        requestModel.setCommentObjectID(columnData.getID());
        requestModel.setType(columnData.getFileType());
        requestModel.setContent("");
        requestModel.setGrade("0");
        requestModel.setIsSecret("1");
        // ObjectType carries the favourite/like choice and IsValid carries add ("1") or remove
        // ("0"), so one endpoint serves all four actions.
        requestModel.setObjectType(type);
        requestModel.setVideoUrl("");
        requestModel.setVideoID("");
        requestModel.setImgUrl("");
        requestModel.setFunType("5500");
        requestModel.setIsValid(isCollect);
        requestModel.setObjectFID("0");
        Map<String, String> map = NetParamtProvider.getRequestMessage(requestModel);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject temp = JSON.parseObject((String) obj);
                boolean isCode = temp.getBoolean("code");
                final String message = temp.getString("Message");
                final String result = temp.getString("ResultJson");
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(DatabaseFileWebActivity.this, message);
                    }
                });

            }

            @Override
            public void onFail(int code, final String msg) {
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reverses the change made in onClick. For example, a failed add on a
                        // shown "13" goes back to 12 with the plain icon, and a failed removal on
                        // "11" goes back to 12.
                        if ("1".equals(type)) {
                            boolean added = "1".equals(isCollect);
                            String colNum = collectTV.getText().toString();
                            int num = TextUtils.isEmpty(colNum) ? 0 : Integer.parseInt(colNum);
                            collectTV.setText("" + (num + (added ? -1 : 1)));
                            collectIV.setBackgroundResource(added ? R.mipmap.ic_collect : R.mipmap.ic_btn_collected);
                            // The parameter `isCollect` hides the field of the same name, so the
                            // field must be reached through the outer instance here.
                            DatabaseFileWebActivity.this.isCollect = !added;
                        } else {
                            // Only adds are ever sent for likes, so a failure always undoes one
                            // like: the count drops by one and the state returns to not liked.
                            String colNum2 = goodTV.getText().toString();
                            int num = TextUtils.isEmpty(colNum2) ? 0 : Integer.parseInt(colNum2);
                            goodTV.setText("" + (num - 1));
                            goodIV.setBackgroundResource(R.mipmap.ic_good);
                            isGood = false;
                        }
                        ToastUtils.showShortToast(DatabaseFileWebActivity.this, msg);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }


    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any page load inside the WebView, including followed links, shows the shared loading
            // dialog until onPageFinished.
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.cancel();
        }
    }

    /**
     * Caches a comment row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHodler {
        ImageView tv_head;
        TextView tv_username;
        TextView tv_date;
        TextView tv_content;
        TextView tv_num;
        RatingBar rb_score;
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows when the list is null, so the ListView stays empty before the
            // first response arrives.
            return commentList == null ? 0 : commentList.size();
        }

        @Override
        public Object getItem(int i) {
            return commentList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHodler holder;
            // A new row is inflated only when the ListView has none to recycle; otherwise the
            // cached holder is reused and every field is overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
                holder = new ViewHodler();
                holder.tv_head = (ImageView) convertView.findViewById(R.id.tv_head);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.rb_score = (RatingBar) convertView.findViewById(R.id.rb_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            final VideoCclResponse model = commentList.get(i);
            String nickName = model.getNickName();
            // Comments without a nickname are shown under a fixed anonymous label.
            if (TextUtils.isEmpty(nickName)) {
                nickName = "匿名";
            }
            // Reformats the server time from the pattern yyyy-MM-dd'T'HH:mm:ss to yyyy-MM-dd HH:mm
            // for display.
            String creationTime = StringUtils.formatDate(model.getCreationTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");
            holder.tv_date.setText(creationTime);
            holder.tv_username.setText(nickName);
            holder.tv_content.setText(model.getContent());
            holder.tv_num.setText(model.getGrade());
            ImageDisplay.displayUserImage(model.getHeadImg(), holder.tv_head);
            String grade = model.getGrade();
            float num = 0;
            if (!TextUtils.isEmpty(grade)) {
                num = Float.parseFloat(grade);
            }
            // The grade string is parsed as a float and rounded to whole stars. For example, "3.6"
            // shows 4 stars, "2.4" shows 2, and an empty grade shows 0; a non-numeric grade
            // throws.
            holder.rb_score.setRating(Math.round(num));
            return convertView;
        }

        public void addData() {
            // Called after commentList has been refilled; the adapter reads the shared list
            // directly, so notifying is enough to redraw.
            notifyDataSetChanged();
        }


    }

    private class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // Each call inflates a fresh row without recycling, so every row's listener always
            // captures its current position `i`.
            convertView = View.inflate(mContext, R.layout.item_comment_tag, null);
            TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            //设置标签的状态
            if (tagList.get(i).getIsSelect()) {
                tv_tag.setBackgroundResource(R.drawable.next_button_bg);
                tv_tag.setTextColor(getResources().getColor(R.color.theme_color));
            } else if ("1".equals(tagList.get(i).getIsDefault())) {
                tv_tag.setBackgroundResource(R.drawable.next_button_bg);
                tv_tag.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                tv_tag.setBackgroundResource(R.drawable.comment_tag_unselect);
                tv_tag.setTextColor(getResources().getColor(R.color.gray_text_color));
            }
            tv_tag.setText(tagList.get(i).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentTag = tagList.get(i).getName();
                    // Marks only the tapped tag as selected and sets every default flag to "0",
                    // then redraws all the tags.
                    for (int j = 0; j < tagList.size(); j++) {
                        if (j == i) {
                            tagList.get(j).setIsSelect(true);
                        } else {
                            tagList.get(j).setIsSelect(false);
                        }
                        if ("1".equals(tagList.get(j).getIsDefault())) {
                            tagList.get(j).setIsDefault("0");
                        }
                    }
                    tagAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of the face check or the submit
        // page leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // FaceCheckActivity returns a "result" flag and a photo "url"; a pass moves on to
                // doStudyEnd, and a failure shows a message and closes the file.
                Boolean result = data.getBooleanExtra("result", false);
                String photoUrl = data.getStringExtra("url");
                if (result) {
                    doStudyEnd(photoUrl);
                } else {
                    Toast.makeText(mContext, "人脸识别未通过", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // Any other OK result, such as request 1001 from the submit page, closes this
                // activity.
                finish();
            }

        }
    }


    /**
     * 学习结束：记录培训信息，需要答题时打开提交页
     */
    private void doStudyEnd(String url) {
        // The training record is sent first, in the background, before the submit page is opened;
        // its result is not waited for.
        addTrainRecord();//记录培训信息
        //根据是否有考卷来跳转
        if ("1".equals(columnData.getIsSubmit())) {
            Intent intent = new Intent(DatabaseFileWebActivity.this, WebActivity.class);
            // The face photo URL is Base64-encoded before being appended as faceDistinguishImg.
            intent.putExtra("link", NetConstans.COMMIT_PAGE + "?platform=android&id=" +
                    columnData.getID() + "&recordid=" + recordid + "&usercode=" + userInfo.getUserCode() +
                    "&faceDistinguishImg=" + toEncode(url));
            startActivityForResult(intent, 1001);
        } else {
            finish();
        }
    }


    /**
     * 进行Base64编码
     */
    private String toEncode(String str) {
        String result = "";
        try {
            // Encodes the UTF-8 bytes of `str` with NO_WRAP so no line breaks enter the URL. For
            // example, "ab" becomes "YWI="; an encoding error leaves the empty result.
            result = Base64.encodeToString(str.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 记录培训信息
     */
    private void addTrainRecord() {
        String url = NetConstans.URL_CONFIG.Edit_DataInfo_ExamRecord;
        // Hashtable rejects null keys and values, so the user code and file ID must both be
        // non-null or put throws.
        Map<String, Object> model = new Hashtable<>();
        //接口类型，add为新增记录
        model.put("flag", "add");
        model.put("UserCode", userInfo.getUserCode());
        model.put("dataID", columnData.getID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(model);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // The response is parsed but not used; only a failure is shown to the user, as a
                // toast.
                JSONObject temp = JSON.parseObject((String) obj);
            }

            @Override
            public void onFail(int code, final String msg) {
                DatabaseFileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(DatabaseFileWebActivity.this, msg);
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
     * 添加阅读记录
     */
    private void addDatabaseRecord() {
        String url = NetConstans.URL_CONFIG.database_add_record;
        // Records a view of this file by its ID; the reply is parsed but nothing on screen depends
        // on it, and failures are not shown.
        Map<String, String> model = new Hashtable<>();
        model.put("FileID", columnData.getID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(model);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object obj) {
                JSONObject temp = JSON.parseObject((String) obj);
                boolean isCode = temp.getBoolean("code");
                final String message = temp.getString("Message");
                final String result = temp.getString("ResultJson");

            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public Type getType() {
                return null;
            }
        });

    }

}
