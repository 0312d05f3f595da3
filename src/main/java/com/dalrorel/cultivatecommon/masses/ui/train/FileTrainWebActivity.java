/*
 * Shows one course file in a WebView, with an overlay of description, a catalogue of courseware
 * grouped by exam, and comments, and counts how many seconds the user stays. onCreate picks its
 * data source from the "tag" extra (train, database or other), then expCourseListData fetches the
 * courseware list; its success path runs setOnCreate, which can rebuild the views and WebView, and
 * then idAllExamList. A one-second Handler timer adds to duration, which is seeded from and saved
 * back to a Realm FileStudyTime row keyed by user code plus course ID. The finish button checks
 * duration against the required study time, may pass through FaceCheckActivity, and then
 * doStudyEnd reports the time. Server requests take their function code from the "myflag" extra,
 * and the collect, vote and comment actions all post to one endpoint.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.FinishFileDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.adapter.VideoCatalogAdapter;
import com.dalrorel.cultivatecommon.masses.model.entity.FileStudyTime;
import com.dalrorel.cultivatecommon.masses.model.entity.RevalModel;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.AddUserLessonRecordRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExamInfoRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.PostCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.request.VideoCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.CommentTagResult;
import com.dalrorel.cultivatecommon.masses.model.response.EditActiverateResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoCclResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.KeyboardUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ComentDialog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IInfoDialogClickListener so a dialog can pass a Boolean back through
 * onInfoDialogClick. Every click routed through onClick first reaches the BaseActivity handler,
 * which also receives the title bar's left button.
 */
public class FileTrainWebActivity extends BaseActivity implements IInfoDialogClickListener {

    private MyApplication application;
    /**
     * Login data read once in onCreate. Every request takes its user code and organization fields
     * from it, and it supplies half of the Realm study-time key.
     */
    private UserInfo userInfo;

    /**
     * Full-screen overlay that holds the introduce, catalogue and appraise panels; doLayoutChange
     * shows it and tapping it hides it again.
     */
    private RelativeLayout otherLayout;

    private LinearLayout introduceLayout;
    private TextView teacherTV, timeTV, contentTV;
    private RecyclerView fileLV;
    private TextView noFileTV;
    private RelativeLayout catalogueLayout;

    private RelativeLayout appraiseLayout;
    private TextView noCommentTV;
    private LinearLayout commentLayout;
    private RatingBar scoreRB;
    private Button sendBtn;
    private ListView commentLV;

    /**
     * Starts as an empty model rather than null, so initView can read getIsPay() for the catalogue
     * adapter even on database and other screens, which never assign it from the intent.
     */
    private VideoListModel trainData = new VideoListModel();
    /**
     * Data source for the database and other tags; the train tag reads trainData instead.
     */
    private ColumnResult columnData = new ColumnResult();
    private List<VideoListModel> fileList = new ArrayList<>();
    /**
     * Backing list of CommentAdapter; getCommentList clears it and refills it from each non-empty
     * reply.
     */
    private List<VideoCclResponse> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter = new CommentAdapter();
    private Boolean isShow = false; // false隐藏，true显示
    /**
     * isCollect and isGood start from the server's "1" flags in initView and are flipped locally
     * on every tap, whatever the server later answers.
     */
    private Boolean isCollect = false; // 是否收藏
    private Boolean isGood = false; // 是否点赞
    /**
     * Seconds spent on this screen. It starts from the value stored in Realm, so time adds up
     * across visits, gains one each timer tick, and is sent by addUserRecord and doStudyEnd and
     * saved in onDestroy.
     */
    private int duration = 0;
    private String funType = "5200";    //模块类型
    private String tag = "";    //详情类型标签，train培训、database资源库
    /**
     * Face check settings copied from trainData; the face check screen opens only when both are
     * non-empty.
     */
    private String faceCount = "";
    private String picturesSeconds = "";
    private String ValidateCount = "";
    /**
     * Parsed from getVideoLength(); the finish button requires duration to reach it. For example,
     * 300 needed against 180 counted leaves 120 seconds to show.
     */
    private int studyTime = 0;  //要求学习时长，单位秒
    private ArrayList<CommentTagResult> tagList = new ArrayList<>();
    private String commentTag = "";
    private String isComment = "";  //是否允许评论

    private String isGoExam = "0";  //是否进入考试
    /**
     * Records the type last passed to collectAndGood, "1" for collect and "0" for vote.
     */
    private String collectOrGood = "0"; //收藏或点赞，1是收藏，0是点赞

    /**
     * Created on the first showDialog and reused afterwards, so text typed earlier stays in the
     * same instance; doComment dismisses it after a successful post.
     */
    ComentDialog dialog1;

    /**
     * Counts failed doStudyEnd replies and caps the automatic retries.
     */
    int index;

    /**
     * Set only from the "data1" extra on the fileCount path; when null, the exam and courseware
     * requests send lesson ID 0.
     */
    private OnLineTrainResponse onLineTrainResponse;
    /**
     * Only the value 1 changes the UI: idAllExamList then relabels or hides the catalogue tab.
     */
    private int fileCount = 0;
    /**
     * Selects the comment object ID and the function code in the requests. It is read separately
     * from tag, so the two extras can disagree.
     */
    String myFlag;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_train_detail);
        application = MyApplication.getsInstance();
        application.addActivity(this);

        userInfo = LoginAcacheUtil.getLoginData();

        myFlag = getIntent().getStringExtra("myflag");
        // The "tag" extra is required, because tag.equals here and in initView, initWeb and
        // onDestroy dereferences it.
        tag = getIntent().getStringExtra("tag");

        if (tag.equals("train")) {
            // With a "fileCount" extra, nothing is set up here. The success callback of
            // expCourseListData runs setOnCreate, which loads the time, sends the record and
            // calls initView and initWeb. If that request fails, initView never runs for this
            // screen.
            if (getIntent().hasExtra("fileCount")) {
                fileCount = getIntent().getIntExtra("fileCount", 0);
                trainData = (VideoListModel) getIntent().getSerializableExtra("data");
                onLineTrainResponse = (OnLineTrainResponse) getIntent().getSerializableExtra("data1");
                expCourseListData();
                return;
            }

            // Seeds duration from the study time stored for this user and course, or 0 on a first
            // visit.
            trainData = (VideoListModel) getIntent().getSerializableExtra("data");
            RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
            if (examQueryData2.size() > 0) {
                duration = (int) examQueryData2.get(0).getTime();
            } else {
                duration = 0;
            }
            faceCount = trainData.getRecognitionNum();
            picturesSeconds = trainData.getPhotoSeconds();
            // studyTime stays 0 when the length is empty, so the finish button then skips the
            // remaining-time dialog.
            if (trainData != null && !TextUtils.isEmpty(trainData.getVideoLength())) {
                studyTime = Integer.parseInt(trainData.getVideoLength());
            }
            isComment = trainData.getIsComment();
            // saveFlag is still "start" here, so this first record carries that flag; switching to
            // "other" stops setOnCreate from sending another "start" record.
            addUserRecord();
            saveFlag = "other";
        } else if (tag.equals("database")) {
            // Database screens log a view with addDatabaseRecord instead of addUserRecord.
            columnData = (ColumnResult) getIntent().getSerializableExtra("data");
            addDatabaseRecord();
        } else {
            // Any other tag only reads the comment permission here; initView gives it no timer and
            // no bottom bar.
            columnData = (ColumnResult) getIntent().getSerializableExtra("data");
            isComment = columnData.getIsComment();
        }
        initView();
        initWeb();

        // Every tag reaches this request, so setOnCreate also runs later for database and other
        // screens, replaces trainData with the first courseware row, and sends addUserRecord there
        // because saveFlag is still "start" for them.
        if ("zj".equals(myFlag) || "zt".equals(myFlag)) {
            expCourseListData();//转换显示出考试
        } else {
            expCourseListData();//获取数据，转换显示出考试
        }
        // Loads comments now; setOnCreate loads them again once the courseware list arrives.
        getCommentList();//评论数据

    }

    /**
     * Runs on the UI thread after the courseware list loads. value must hold at least one item,
     * since get(0) throws on an empty list. It re-reads the stored time for the new course ID,
     * which overwrites the seconds counted so far, refreshes the face and study settings, then
     * reloads comments and rebuilds the views and WebView.
     */
    private void setOnCreate(List<VideoListModel> value) {
        trainData = value.get(0);

        RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
        if (examQueryData2.size() > 0) {
            duration = (int) examQueryData2.get(0).getTime();
        } else {
            duration = 0;
        }
        faceCount = trainData.getRecognitionNum();
        picturesSeconds = trainData.getPhotoSeconds();
        if (trainData != null && !TextUtils.isEmpty(trainData.getVideoLength())) {
            studyTime = Integer.parseInt(trainData.getVideoLength());
        }
        isComment = trainData.getIsComment();
        // Sent only while saveFlag is still "start", i.e. when onCreate has not sent a record.
        if ("start".equals(saveFlag)) {
            addUserRecord();
        }
        saveFlag = "other";

        getCommentList();
        initView();
        initWeb();
    }

    /**
     * "start" until the first addUserRecord decision has been made in onCreate or setOnCreate,
     * "other" afterwards; addUserRecord sends it as the request flag.
     */
    String saveFlag = "start";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-posting timer so it does not keep incrementing after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        // studyEnded means doStudyEnd already deleted the cached time, and saving here would
        // create it again. The save has to come before the Realm close below, because getRealm
        // would otherwise open a new instance that nothing closes.
        if (tag.equals("train") && !studyEnded) {
            saveRealmTimeData();
        }
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private TextView fileTitleTV, lookTV, collectTV, goodTV, introduceTV, catalogueTV, appraiseTV;
    private LinearLayout collectLayout, goodLayout;
    private RelativeLayout bottomLayout;
    private ImageView collectIV, goodIV;
    private Button finishBtn;

    private WebView webView;

    /**
     * Binds views, wires clicks and fills the header from trainData or columnData according to
     * tag. It can run twice, once from onCreate and once from setOnCreate, and each run creates a
     * new catalogue adapter.
     */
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

        titleLeftLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        introduceTV.setOnClickListener(this);
        catalogueTV.setOnClickListener(this);
        appraiseTV.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        otherLayout.setOnClickListener(this);

        fileLV.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets the pay flag of the current trainData and onLineTrainResponse, which is
        // null except on the fileCount path; idAllExamList later updates the pay flag and rows.
        mAdapter = new VideoCatalogAdapter(this, R.layout.base_recylerview_layout, trainData.getIsPay(), onLineTrainResponse);

        fileLV.setAdapter(mAdapter);
        commentLV.setAdapter(commentAdapter);

        // Train screens count time and use the function code 5200 locally.
        if (tag.equals("train")) {
            funType = "5200";
            // initView can run twice, keep only one timer running
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
            fileTitleTV.setText(trainData.getCourseTitle());
            lookTV.setText(trainData.getVisitors());
            collectTV.setText(trainData.getCollects());
            goodTV.setText(trainData.getVotes());

            // A course already studied ("1") has no finish button.
            if (TextUtils.equals(trainData.getIsStudy(), "1")) {
                finishBtn.setVisibility(View.GONE);
            }

            if ("1".equals(trainData.getIsCollect())) {
                collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
                isCollect = true;
            } else {
                collectIV.setBackgroundResource(R.mipmap.ic_collect);
                isCollect = false;
            }

            if ("1".equals(trainData.getIsVote())) {
                goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
                isGood = true;
            } else {
                goodIV.setBackgroundResource(R.mipmap.ic_good);
                isGood = false;
            }
            // The teacher name can arrive as the literal text "null", which is shown as blank.
            if (!TextUtils.isEmpty(trainData.getTeacher()) && !"null".equals(trainData.getTeacher())) {
                teacherTV.setText(trainData.getTeacher());
            } else {
                teacherTV.setText("");
            }
            String starttime, endtime;
            // Keeps the first 10 characters, the date part; for example "yyyy-MM-ddTHH:mm:ss"
            // becomes "yyyy-MM-dd". A null or shorter value shows as "0".
            if (trainData.getStartTime() != null && trainData.getStartTime().length() >= 10) {
                starttime = trainData.getStartTime().substring(0, 10);
            } else {
                starttime = "0";
            }
            if (trainData.getEndTime() != null && trainData.getEndTime().length() >= 10) {
                endtime = trainData.getEndTime().substring(0, 10);
            } else {
                endtime = "0";
            }
            timeTV.setText(starttime + "至" + endtime);
            // The description is HTML and is rendered as styled text.
            contentTV.setText(TextUtils.isEmpty(trainData.getDescribe()) ? "" : Html.fromHtml(trainData.getDescribe()));
        } else if (tag.equals("database")) {
            funType = "5500";
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
            catalogueTV.setVisibility(View.GONE);
            if ("1".equals(columnData.getExamState())) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            fileTitleTV.setText(columnData.getColumnTitle());
            lookTV.setText(columnData.getVisitors());
            collectTV.setText(columnData.getCollects());
            goodTV.setText(columnData.getVotes());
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
            // Unlike the train branch, the times are cut to 10 characters without length or null
            // checks, so both must be present and at least that long; the same holds in the next
            // branch.
            timeTV.setText(columnData.getStartTime().substring(0, 10) + "至" + columnData.getEndTime().substring(0, 10));
            contentTV.setText(Html.fromHtml(columnData.getDescribe()));
        } else {
            funType = "5204";
            catalogueTV.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            fileTitleTV.setText(columnData.getColumnTitle());
            lookTV.setText(columnData.getVisitors());
            collectTV.setText(columnData.getCollects());
            goodTV.setText(columnData.getVotes());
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
            timeTV.setText(columnData.getStartTime().substring(0, 10) + "至" + columnData.getEndTime().substring(0, 10));
            contentTV.setText(Html.fromHtml(columnData.getDescribe()));
        }

    }

    /**
     * Created on the main thread during construction, so the runnable runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Re-posts itself every 1000 ms, adding one second per run; only removeCallbacks in initView
     * or onDestroy stops the chain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            duration++;
            MyLog.d("停留计时：", duration + " ");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Configures the WebView and loads the file URL held in the model's remark field. It can run
     * twice, and each run clears the cache and reloads the page.
     */
    private void initWeb() {
        // 初始化WebView控件
        webView = findViewById(R.id.webview);
        webView.removeAllViews();
        WebSettings webSettings = webView.getSettings();
        // 允许使用 JS 交互
        webSettings.setJavaScriptEnabled(true);
        // 是否允许支持多窗口(window.open)
        webSettings.setSupportMultipleWindows(true);
        // 是否允许访问文件
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 设置是否使用WebView推荐的窗口：WebView使用html的viewport标签或者使用wide viewport
        webSettings.setUseWideViewPort(true);
        // 把内容缩放以适合WebView的屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 清除缓存
        webView.clearCache(true);
        // Train screens load trainData's URL, and all other tags load columnData's.
        if (tag.equals("train")) {
            webView.loadUrl(trainData.getRemark());
        } else {
            webView.loadUrl(columnData.getRemark());
        }
        webView.setWebViewClient(new webViewClient());
    }

    // 具体的webview代码处理类
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true stops the system from opening an external
            // browser for links.
            view.loadUrl(url);
            return true;// 返回true,表示网页在当前的WebView中加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();// 网页请求后的显示Loading对话框
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();// 网页加载完成，取消Loading
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The count and icon change before the server replies and are not rolled back on
            // failure. For example, "12" becomes "13" on collect and "11" on uncollect, and an
            // empty count is treated as 0.
            case R.id.ll_collect:
                String colStr = collectTV.getText().toString();
                if (TextUtils.isEmpty(colStr)) {
                    colStr = "0";
                }
                if (isCollect) {
                    // First argument: "1" adds, "0" removes. Second argument: "1" means collect,
                    // "0" means vote.
                    collectAndGood("0", "1");
                    collectTV.setText((Integer.parseInt(colStr) - 1) + "");
                    collectIV.setBackgroundResource(R.mipmap.ic_collect);
                } else {
                    collectAndGood("1", "1");
                    collectTV.setText((Integer.parseInt(colStr) + 1) + "");
                    collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
                }
                isCollect = !isCollect;
                break;
            case R.id.ll_good:
                String goodStr = goodTV.getText().toString();
                if (TextUtils.isEmpty(goodStr)) {
                    goodStr = "0";
                }
                if (isGood) {
                    // Same toggling as collect, but with type "0" for a vote.
                    collectAndGood("0", "0");
                    goodTV.setText((Integer.parseInt(goodStr) - 1) + "");
                    goodIV.setBackgroundResource(R.mipmap.ic_good);
                } else {
                    collectAndGood("1", "0");
                    goodTV.setText((Integer.parseInt(goodStr) + 1) + "");
                    goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
                }
                isGood = !isGood;
                break;
            // The three tab labels open the overlay with the matching panel.
            case R.id.tv_introduce:
                doLayoutChange(introduceTV);
                break;
            case R.id.tv_catalogue:
                doLayoutChange(catalogueTV);
                break;
            case R.id.tv_appraise:
                doLayoutChange(appraiseTV);
                break;
            // Tapping the overlay hides it along with whichever panel was open.
            case R.id.rl_other:
                otherLayout.setVisibility(View.GONE);
                isShow = false;
                break;

            case R.id.btn_finish:
                // Too little time shows the remaining seconds: required 300, counted 250 gives 50.
                if (studyTime > duration) {
                    new FinishFileDialog(this, studyTime - duration).show();
                } else {
                    // Enough time: with both face settings present, the user must pass face check
                    // first (request code 200, handled in onActivityResult); otherwise the end of
                    // study is reported at once.
                    if (!TextUtils.isEmpty(faceCount) && !TextUtils.isEmpty(picturesSeconds)) {
                        Intent intent = new Intent(this, FaceCheckActivity.class);
                        intent.putExtra("faceCount", faceCount);
                        intent.putExtra("cameraCount", picturesSeconds);
                        intent.putExtra("videoData", trainData);
                        startActivityForResult(intent, 200);
                    } else {
                        doStudyEnd();
                    }
                }
                break;
            case R.id.btn_send:
                showDialog();

                break;

        }
    }

    /**
     * Lazily builds the comment dialog once; the OK callback rejects empty text with a toast,
     * otherwise hides the keyboard and posts the comment with the chosen score.
     */
    private void showDialog() {
        if (dialog1 == null) {
            dialog1 = new ComentDialog(this, new ComentDialog.OnAlertClick() {
                @Override
                public void onOkClick(String score, String content) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToast(FileTrainWebActivity.this, "说点什么吧!");
                    } else {
                        KeyboardUtils.hideSoftInput(FileTrainWebActivity.this);
                        doComment(score, content);
                    }
                }

                @Override
                public void onCancleClick() {
                }
            });
        }
        dialog1.show();
    }

    /**
     * Shows the overlay and exactly one of its three panels, selected by the id of the clicked
     * tab; any other id leaves the panels as they were.
     */
    private void doLayoutChange(View v) {
        isShow = true;
        otherLayout.setVisibility(View.VISIBLE);
        switch (v.getId()) {
            case R.id.tv_introduce:
                introduceLayout.setVisibility(View.VISIBLE);
                catalogueLayout.setVisibility(View.GONE);
                appraiseLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_catalogue:
                introduceLayout.setVisibility(View.GONE);
                catalogueLayout.setVisibility(View.VISIBLE);
                appraiseLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_appraise:
                introduceLayout.setVisibility(View.GONE);
                catalogueLayout.setVisibility(View.GONE);
                appraiseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Called with a Boolean result through IInfoDialogClickListener; obj must be non-null, because
     * the unboxing in the if would throw.
     */
    @Override
    public void onInfoDialogClick(Object obj) {
        Boolean isFinish = (Boolean) obj;
        if (isFinish) {
            // Unlike the finish button, this path skips face check for a course already studied
            // ("1").
            if (!TextUtils.isEmpty(faceCount) && !TextUtils.isEmpty(picturesSeconds) && !TextUtils.equals(trainData.getIsStudy(), "1")) {
                Intent intent = new Intent(this, FaceCheckActivity.class);
                intent.putExtra("faceCount", faceCount);
                intent.putExtra("cameraCount", picturesSeconds);
                intent.putExtra("videoData", trainData);
                startActivityForResult(intent, 200);
            } else {
                doStudyEnd();
            }
        }
    }

    /**
     * Groups courseware rows under their exams for the catalogue adapter. Example: files A and B
     * with exam ID "7", file C with none, and an exam "7" in the list give [exam 7: A, B] followed
     * by [no exam: C]. Groups follow the first appearance of each exam ID in fileList, and the
     * group without an exam always comes last.
     */
    private List<SwitchModel> resetData(List<VideoListModel> fileList, List<ExamListResponse> list) {
        List<SwitchModel> infoList;
        if (null != fileList && fileList.size() != 0) {
            // With no exams at all, the result is empty even when files exist, so the catalogue
            // shows nothing.
            if (list == null || list.size() == 0) {
                infoList = new ArrayList<>();
            } else {
                // Drops exams that compare equal by equals and hashCode; the set's order does not
                // matter because the copy is only searched.
                List<ExamListResponse> examList = new ArrayList<>(new HashSet<>(list));
                infoList = new ArrayList<>();
                // LinkedHashMap keeps exam IDs in the order they first appear in fileList.
                Map<String, List<VideoListModel>> map = new LinkedHashMap<String, List<VideoListModel>>();
                List<VideoListModel> videoList1 = new ArrayList<>();
                for (VideoListModel test : fileList) {
                    String examIds = test.getExamID();
                    if (!TextUtils.isEmpty(examIds)) {
                        List<VideoListModel> testList = map.get(examIds);
                        if (testList == null) {
                            testList = new ArrayList<>();
                        }
                        testList.add(test);
                        map.put(test.getExamID(), testList);
                    } else {
                        videoList1.add(test);
                    }
                }

                for (String examId : map.keySet()) {
                    List<VideoListModel> videoList = map.get(examId);
                    boolean isExist = false;
                    // The labelled break stops at the first exam whose ID matches, so a duplicate
                    // ID later in the list is never used.
                    sign:for (ExamListResponse response : examList) {
                        String examid = response.getID();
                        if (examid.equals(examId)) {
                            isExist = true;
                            SwitchModel switchModel = new SwitchModel();
                            switchModel.setExamListResponse(response);
                            switchModel.setInfoList(videoList);
                            infoList.add(switchModel);
                            break sign;
                        }
                    }
                    // Files that name an exam missing from the list still get a group, with a null
                    // exam.
                    if (!isExist) {
                        SwitchModel switchModel = new SwitchModel();
                        switchModel.setExamListResponse(null);
                        switchModel.setInfoList(videoList);
                        infoList.add(switchModel);
                    }
                }

                if (videoList1.size() > 0) {
                    SwitchModel switchModel = new SwitchModel();
                    switchModel.setExamListResponse(null);
                    switchModel.setInfoList(videoList1);
                    infoList.add(switchModel);
                }
            }
        } else {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    /**
     * 考试数据
     */
    private void idAllExamList(final List<VideoListModel> fileList) {
        String url = NetConstans.URL_CONFIG.id_exam_list_url;

        ExamInfoRequest request = new ExamInfoRequest();
        final UserInfo userInfo = LoginAcacheUtil.getLoginData();

        // Sent as a string, with "0" when no lesson is known; expCourseListData sends the same
        // value as an int.
        request.setLessonID(onLineTrainResponse != null && !TextUtils.isEmpty(onLineTrainResponse.getID()) ? onLineTrainResponse.getID() : "0");
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(userInfo.getOrganizationID());


        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();

                        JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        List<ExamListResponse> lists = new ArrayList<>();
                        if (isCode) {
                            JSONObject job = jsonObject.getJSONObject("ResultJson");
                            if (job != null) {
                                // Each row carries a "reval" string that holds a JSON array; only
                                // its first element becomes an exam, and rows whose array is empty
                                // are skipped.
                                JSONArray jsonArray = job.getJSONArray("rows");
                                if (jsonArray.size() > 0) {
                                    List<RevalModel> revalModels = JSON.parseArray(jsonArray.toJSONString(), RevalModel.class);
                                    for (int i = 0; i < revalModels.size(); i++) {
                                        String reval = revalModels.get(i).getReval();
                                        JSONArray jsonArray1 = JSONArray.parseArray(reval);
                                        List<ExamListResponse> lsit = JSON.parseArray(jsonArray1.toJSONString(), ExamListResponse.class);
                                        ExamListResponse examListResponse = null;
                                        if (lsit != null && lsit.size() > 0) {
                                            examListResponse = lsit.get(0);
                                        }
                                        if (examListResponse != null) {
                                            lists.add(examListResponse);
                                        }
                                    }
                                }
                                if (onLineTrainResponse != null) {
                                    mAdapter.setIsPay(onLineTrainResponse.getIsPay());
                                }
                                // Replaces the catalogue rows, including when no exams came back,
                                // in which case resetData returns an empty list.
                                mAdapter.setNewData(resetData(fileList, lists));
                                // On the fileCount path the catalogue tab is relabelled "考试" when
                                // exams exist and hidden when there are none.
                                if (fileCount == 1 && lists.size() > 0) {//组织里的列表
                                    catalogueTV.setText("考试");
                                } else if (fileCount == 1 && lists.size() == 0) {
                                    catalogueTV.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(FileTrainWebActivity.this, message);
                        }
                    }
                });
            }

            // Failures are ignored: the loading dialog stays and the catalogue keeps its current
            // rows.
            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * 获取课件列表
     */
    private void expCourseListData(){
        String url = NetConstans.URL_CONFIG.train_courseware_list_url;

        ExpCourseRequest request = new ExpCourseRequest();
        request.setFlag("pagelist");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setIsRecommend(1);
        request.setExpertName("");
        request.setLessonID(onLineTrainResponse != null && !TextUtils.isEmpty(onLineTrainResponse.getID()) ? Integer.parseInt(onLineTrainResponse.getID()) : 0);
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        // The organization ID must be numeric, since it is parsed to int here.
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setCourseType(0);
        request.setIsComplete(-1);
        request.setFunType("5200");

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {

            @Override
            public void onSuccess(final List<VideoListModel> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // setOnCreate runs first so that, on the fileCount path, initView has
                        // created mAdapter before idAllExamList's reply writes rows into it.
                        setOnCreate(list);
                        idAllExamList(list);
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(mContext, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // Gives OkhttpManager the generic List type to build from the reply; the callbacks
                // that return null treat the reply as a raw JSON string.
                TypeToken<List<VideoListModel>> typeToken = new TypeToken<List<VideoListModel>>() {
                };
                return typeToken.getType();
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        showLoading();

        String url = NetConstans.URL_CONFIG.user_collect_url;

        VideoCCLRequest request = new VideoCCLRequest();

        //专题,文件 单独种类特殊字段
        if ("train".equals(myFlag)) {
            request.setCommentObjectID(trainData.getCourseID());
        } else {
            request.setCommentObjectID(columnData.getID());
        }

        request.setObjectType("3");
        request.setUserCode(userInfo.getUserCode());
        request.setOrgID(userInfo.getOrgID());
        //专题,文件,资源库 单独种类特殊字段
        if ("zj".equals(myFlag)) {
            request.setFunType("5202");
        } else if ("zt".equals(myFlag)) {
            request.setFunType("5201");
        } else if ("database".equals(myFlag)) {
            request.setFunType("5500");
        } else {
            request.setFunType("5200");
        }
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setPageIndex(1);
        request.setPageSize(50);

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoCclResponse>>() {

            @Override
            public void onSuccess(final List<VideoCclResponse> videoCclResponses) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();

                        // A null or empty reply leaves the previously shown comments in place.
                        if (videoCclResponses != null && videoCclResponses.size() > 0) {
                            if (commentList != null && commentList.size() > 0) {
                                commentList.clear();
                            }
                            commentList.addAll(videoCclResponses);
                            commentAdapter.addData();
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
                        ToastUtils.showLongToast(mContext, error);
                    }
                });
            }

            @Override
            public Type getType() {
                TypeToken<List<VideoCclResponse>> typeToken = new TypeToken<List<VideoCclResponse>>() {
                };
                return typeToken.getType();
            }
        });
    }

    /**
     * 评论
     */
    private void doComment(String app_score, String message) {
        String score = app_score;
        String content = message;
        // Second guard besides the dialog's own check; an empty content string never reaches the
        // server.
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();

        String url = NetConstans.URL_CONFIG.get_after_train_url;

        PostCCLRequest request = new PostCCLRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setCreatorId(userInfo.getUserID());
        request.setHeadImg(userInfo.getUserPhoto());
        request.setNickName(userInfo.getUserName());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setOrganizationName(userInfo.getOrganizationName());
        //专题,文件 单独种类特殊字段
        if ("train".equals(myFlag)) {
            request.setCommentObjectID(trainData.getCourseID());
        } else {
            request.setCommentObjectID(columnData.getID());
        }
        request.setContent(content);
        request.setGrade(score);
        // Fixed fields that mark this post as a comment (type "2", object type "3") rather than a
        // collect or a vote.
        request.setIsSecret("1");
        request.setIsValid("1");
        request.setObjectType("3");
        request.setVideoID("");
        request.setImgUrl("");
        request.setType("2");

        //专题,文件,资源库 单独种类特殊字段
        if ("zj".equals(myFlag)) {
            request.setFunType("5202");
        } else if ("zt".equals(myFlag)) {
            request.setFunType("5201");
        } else if ("database".equals(myFlag)) {
            request.setFunType("5500");
        } else {
            request.setFunType("5200");
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                // The reply is parsed on the callback's thread, and only the extracted values are
                // used inside the UI runnable.
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                String ResultJson = jsonObject.getString("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        //判断后端返回成功
                        if (isCode) {
                            dismissLoading();
                            commentLayout.setVisibility(View.GONE);
                            dialog1.dismiss();
                            getCommentList();
                        } else {
                            ToastUtils.showShortToast(FileTrainWebActivity.this, message);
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
                        ToastUtils.showLongToast(mContext, error);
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
     * 收藏或点赞
     */
    private void collectAndGood(String isAdd, String type) {

        String url = NetConstans.URL_CONFIG.get_after_train_url;

        PostCCLRequest request = new PostCCLRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setCreatorId(userInfo.getUserID());
        request.setHeadImg(userInfo.getUserPhoto());
        request.setNickName(userInfo.getUserName());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setOrganizationName(userInfo.getOrganizationName());
        //培训和文件 特殊字段
        if ("train".equals(myFlag)) {
            request.setCommentObjectID(trainData.getCourseID());
            // Here the type field carries the file type of the current model, where doComment
            // sends "2".
            request.setType(trainData.getFileType());
        } else {
            request.setCommentObjectID(columnData.getID());
            request.setType(columnData.getFileType());
        }

        request.setContent("");
        request.setGrade("0");
        request.setIsSecret("1");
        request.setObjectType(type);
        request.setVideoUrl("");
        request.setVideoID("");
        request.setImgUrl("");
        //专题,文件 单独种类特殊字段
        if ("zt".equals(myFlag)) {
            request.setFunType("5201");
        } else if ("zj".equals(myFlag)) {
            request.setFunType("5202");
        } else if ("database".equals(myFlag)) {
            request.setFunType("5500");
        } else {
            request.setFunType("5200");
        }
        request.setIsValid(isAdd);

        // The parent ID always comes from trainData, even on column screens, where trainData is
        // either the default empty model or the courseware row set by setOnCreate.
        request.setObjectFID(trainData.getLessonID());

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isResult = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                String ResultJson = jsonObject.getString("ResultJson");

                // Only the server message is shown; the count and icon already changed in onClick
                // stay as they are.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(FileTrainWebActivity.this, message);
                    }
                });


            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {


                return null;
            }
        });

        collectOrGood = type;
    }

    /**
     * 结束学习
     */
    private void doStudyEnd() {

        String url = NetConstans.URL_CONFIG.train_activerate_url;

        AddUserLessonRecordRequest request = new AddUserLessonRecordRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setCourseID(trainData.getCourseID());
        // The same counted seconds go into both the user time and the browse time.
        request.setUserTimeCount(duration + "");
        request.setBrowTimeCount(duration + "");
        //专题,文件 单独种类特殊字段
        if ("zj".equals(myFlag)) {
            request.setFunType("5202");
        } else if ("zt".equals(myFlag)) {
            request.setFunType("5201");
        } else {
            request.setFunType("5200");
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                JSONArray job = jsonObject.getJSONArray("ResultJson");
                List<EditActiverateResponse> responses = JSON.parseArray(job.toJSONString(), EditActiverateResponse.class);
                final EditActiverateResponse response = responses.get(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCode) {
                            // Order on success: open the finish screen, delete the cached time,
                            // set studyEnded so onDestroy does not save the time again, then close
                            // this screen.
                            Intent intent = new Intent(FileTrainWebActivity.this, StudyFinishNewActivity.class);
                            intent.putExtra("lessonId", trainData.getLessonID());
                            intent.putExtra("integral", response.getPoints());
                            intent.putExtra("examMessage", response.getMessga());
                            intent.putExtra("studyState", response.getStudyState());
                            intent.putExtra("isGoExam", response.getIsGoExam());
                            startActivity(intent);
                            deleteAnswerAndTime();
                            studyEnded = true;
                            finish();
                        } else {
                            // Retries after each "code" false reply: the first failure sets index
                            // to 1, and the request made after the 14th failure is the last, so at
                            // most 15 requests are sent; the message is shown each time.
                            index++;
                            //最多十五次
                            if (index < 15) {
                                doStudyEnd();
                            }
                            ToastUtils.showShortToast(FileTrainWebActivity.this, message);
                        }
                    }
                });


            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {


                return null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK && requestCode == 200) {
            // Face check passed: report the end of study. Failed: show a notice and close the
            // screen without reporting.
            Boolean result = data.getBooleanExtra("result", false);
            if (result) {
                doStudyEnd();
            } else {
                Toast.makeText(mContext, "人脸识别未通过", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * 把数据保存到缓存数据表中
     */
    private void saveRealmTimeData() {
        Realm mRealm = getRealm();
        RealmQuery<FileStudyTime> examQuery = mRealm.where(FileStudyTime.class);
        examQuery.equalTo("userCode", userInfo.getUserCode());
        examQuery.equalTo("id", userInfo.getUserCode() + trainData.getCourseID());
        RealmResults<FileStudyTime> examQueryData = examQuery.findAll();
        if (examQueryData.size() > 0) {
            Log.i("StartExamActivity", "有数据，进行修改：");
            // Each matching row is updated in its own transaction; the query matches a single ID,
            // so normally only one row is involved.
            for (FileStudyTime fileStudyTime : examQueryData) {
                mRealm.beginTransaction();
                fileStudyTime.setUserCode(userInfo.getUserCode());
                fileStudyTime.setTime(duration);
                mRealm.commitTransaction();
            }
            RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
            Log.i("StartExamActivity", "修改的缓存数据：：" + examQueryData2.get(0).toString());
        } else {
            mRealm.beginTransaction();
            FileStudyTime fileStudyTime = mRealm.createObject(FileStudyTime.class, userInfo.getUserCode() + trainData.getCourseID());
            fileStudyTime.setUserCode(userInfo.getUserCode());
            fileStudyTime.setTime(duration);

            mRealm.commitTransaction();
            RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();

            Log.i("StartExamActivity", "新增的缓存数据：：" + examQueryData2.get(0).toString());
        }
    }

    /**
     * Finds the stored study time for this user and course, using the same key as
     * saveRealmTimeData; trainData must already hold the right course ID.
     */
    private RealmResults<FileStudyTime> queryRealmTime() {
        Realm mRealm = getRealm();
        RealmQuery<FileStudyTime> examQuery2 = mRealm.where(FileStudyTime.class);
        examQuery2.equalTo("userCode", userInfo.getUserCode());
        examQuery2.equalTo("id", userInfo.getUserCode() + trainData.getCourseID());
        RealmResults<FileStudyTime> examQueryData2 = examQuery2.findAll();
        return examQueryData2;
    }

    private Realm realm;
    private boolean studyEnded = false;

    /**
     * Opens the default Realm once and reuses it until onDestroy closes it and clears the field.
     */
    private Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * 删除缓存的数据
     */
    private void deleteAnswerAndTime() {
        Realm mRealm = getRealm();
        final RealmResults<FileStudyTime> examTimeResults = queryRealmTime();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                examTimeResults.deleteAllFromRealm();
            }
        });
    }

    /**
     * 单独提交 用户文件记录
     */
    private void addUserRecord() {

        String url = NetConstans.URL_CONFIG.user_lesson_record_url;

        AddUserLessonRecordRequest request = new AddUserLessonRecordRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setFlag(saveFlag);
        // As in getCommentList, the course ID comes from trainData only when myFlag is "train".
        if ("train".equals(myFlag)) {
            request.setCourseID(trainData.getCourseID());
        } else {
            request.setCourseID(columnData.getID());
        }

        request.setUserTimeCount(duration + "");

        //专题,文件 单独种类特殊字段
        if ("zt".equals(myFlag)) {
            request.setFunType("5201");
        } else if ("zj".equals(myFlag)) {
            request.setFunType("5202");
        } else if ("database".equals(myFlag)) {
            request.setFunType("5500");
        } else {
            request.setFunType("5200");
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isResult = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                String ResultJson = jsonObject.getString("ResultJson");


            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {


                return null;
            }
        });
    }

    /**
     * 添加资源库学习记录
     */
    private void addDatabaseRecord() {
        String url = NetConstans.URL_CONFIG.database_add_record;
        Map<String, String> paramMap = new Hashtable<>();
        paramMap.put("FileID", columnData.getID());

        Map<String, String> map = NetParamtProvider.getRequestMessage(paramMap);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();

        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isResult = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                String ResultJson = jsonObject.getString("ResultJson");


            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {


                return null;
            }
        });
    }

    private VideoCatalogAdapter mAdapter;

    /**
     * 评论列表ViewHolder
     */
    static class viewHodler {

        ImageView tv_head;
        TextView tv_username;
        TextView tv_date;
        TextView tv_content;
        TextView tv_num;
        RatingBar rb_score;

    }

    /**
     * Shows commentList with recycled rows. Each row has the name, or "匿名" when the name is empty,
     * the reformatted time, the content, the grade text and a star rating.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int i, View helper, ViewGroup viewGroup) {
            viewHodler hodler;
            // A null helper means no recycled row is available, so one is inflated and its holder
            // is stored as the tag; otherwise the stored holder is reused.
            if (helper == null) {
                helper = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
                hodler = new viewHodler();
                hodler.tv_head = (ImageView) helper.findViewById(R.id.tv_head);
                hodler.tv_username = (TextView) helper.findViewById(R.id.tv_username);
                hodler.tv_date = (TextView) helper.findViewById(R.id.tv_date);
                hodler.tv_content = (TextView) helper.findViewById(R.id.tv_content);
                hodler.tv_num = (TextView) helper.findViewById(R.id.tv_num);
                hodler.rb_score = (RatingBar) helper.findViewById(R.id.rb_score);
                helper.setTag(hodler);
            } else {
                hodler = (viewHodler) helper.getTag();
            }

            VideoCclResponse item = commentList.get(i);
            String name = item.getNickName();

            if (TextUtils.isEmpty(name)) {
                name = "匿名";
            }
            // Turns a time like "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd HH:mm".
            String date = StringUtils.formatDate(item.getCreationTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm");
            hodler.tv_date.setText(date);
            hodler.tv_username.setText(name);

            hodler.tv_content.setText(item.getContent());
            hodler.tv_num.setText(item.getGrade());
            ImageDisplay.displayUserImage(item.getHeadImg(), hodler.tv_head);
            String score = item.getGrade();
            float app_score;
            // The grade is parsed as a float and rounded to whole stars: "3.6" gives 4, and an
            // empty grade gives 0.
            if (TextUtils.isEmpty(score))
                app_score = 0;
            else
                app_score = Float.parseFloat(score);
            hodler.rb_score.setRating(Math.round(app_score));
            return helper;
        }

        /**
         * Only redraws; callers must change commentList before calling it.
         */
        public void addData() {
            notifyDataSetChanged();
        }
    }

    /**
     * Renders fileList rows as video or file entries with their progress; each call inflates a new
     * view instead of reusing helper.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileList.size();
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
        public View getView(int i, View helper, ViewGroup viewGroup) {

            VideoListModel item = fileList.get(i);
            View view = View.inflate(mContext, R.layout.video_info_item, null);

            ImageView iv_look = (ImageView) view.findViewById(R.id.iv_look);
            TextView title = (TextView) view.findViewById(R.id.tv_video_title);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            // File type "1" is shown as a video with a duration line; any other value is shown as
            // a file and its time line is hidden.
            if ("1".equals(item.getFileType())) {
                tv_type.setText("视频");
            } else {
                tv_type.setText("文件");
            }
            title.setText(item.getCourseTitle());
            TextView lecturer = (TextView) view.findViewById(R.id.tv_video_lecturer);
            lecturer.setText("讲师: " + item.getTeacher());
            TextView time = (TextView) view.findViewById(R.id.tv_video_time);
            // The length is in seconds and is multiplied by 1000 for DateUtils.formatTime.
            Long vl = Long.parseLong(item.getVideoLength());
            String videotime = DateUtils.formatTime(vl * 1000);
            time.setText("时长: " + videotime);
            if ("1".equals(item.getFileType())) {
                time.setVisibility(View.VISIBLE);
                iv_look.setBackgroundResource(R.mipmap.look_paly);
            } else {
                iv_look.setBackgroundResource(R.mipmap.ic_see);
                time.setVisibility(View.GONE);
            }
            TextView tv_stuty_pro = (TextView) view.findViewById(R.id.tv_stuty_pro);
            int studytimecont = item.getStudyTimeCount();

            int videolength;
            if (TextUtils.isEmpty(item.getVideoLength())) {
                videolength = 0;
            } else {
                videolength = Integer.parseInt(item.getVideoLength());
            }

            double pro = 0.00;
            int seeseconds;
            if (videolength > 0) {
                // Progress is studied seconds divided by length, rounded half-up to two places:
                // 150 of 200 gives 0.75, shown as 75%. A length of 0 leaves it at 0.
                pro = new BigDecimal((float) studytimecont / videolength).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            if (!TextUtils.isEmpty(item.getSeeSeconds())) {
                seeseconds = Integer.parseInt(item.getSeeSeconds());
            } else {
                seeseconds = 0;
            }

            // Complete items show "已完成". Otherwise only items with an empty file type show a
            // percentage, and the rest show "未完成".
            if ("1".equals(item.getIsComplete())) {
                tv_stuty_pro.setText("已完成");
            } else {
                if ("".equals(item.getFileType())) {
                    // Capped at 99 so an unfinished item never shows 100%, for example when
                    // studied time exceeds the length.
                    int i1 = (int) (pro * 100) >= 100 ? 99 : (int) (pro * 100);
                    tv_stuty_pro.setText("已学习" + i1 + "%");
                } else {
                    tv_stuty_pro.setText("未完成");
                }

            }

            return view;
        }
    }

}
