/*
 * Shows one course file in a WebView, with its title, counts, teacher, dates, description, a
 * catalogue list and a comment list, in three modes chosen by the "tag" extra: "train", "database"
 * or anything else. In the first two modes a one-second Handler loop counts viewing seconds into
 * duration. In train mode that count is restored from, and saved to, a Realm FileStudyTime row
 * whose id is the user code followed by the course id. Finishing needs duration to reach
 * studyTime, then an optional face check that returns with request code 200, then doStudyEnd,
 * which posts the time and opens the finish screen. Every network reply goes back to the UI thread
 * through runOnUiThread before touching views.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.FinishFileDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.FileStudyTime;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.AddUserLessonRecordRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.PostCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.request.VideoCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.CommentTagResult;
import com.dalrorel.cultivatecommon.masses.model.response.EditActiverateResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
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
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The FinishFileDialog built in onClick receives this activity, and onInfoDialogClick casts
 * whatever it gets to Boolean, so that listener expects a Boolean payload.
 */
public class FileWebActivity extends BaseActivity implements IInfoDialogClickListener {
    private MyApplication application;
    private HttpClient httpClient;
    private UserInfo userInfo;
    private TextView fileTitleTV, lookTV, collectTV, goodTV, introduceTV, catalogueTV,
            noFileTV, teacherTV, timeTV, contentTV, appraiseTV, noCommentTV;
    private ImageView collectIV, goodIV;
    private LinearLayout collectLayout, goodLayout, introduceLayout,commentLayout;
    private Button finishBtn,sendBtn;
    private RelativeLayout bottomLayout, otherLayout,catalogueLayout,appraiseLayout;
    private WebView webView;
    private ListView fileLV,commentLV;
    private RatingBar scoreRB;
    /**
     * Both models start as empty, non-null objects. onCreate fills trainData in train mode and
     * columnData in the other modes, and the one not used keeps its empty state.
     */
    private VideoListModel trainData = new VideoListModel();
    private ColumnResult columnData = new ColumnResult();
    /**
     * Backs MyAdapter. getFileByLesson replaces its contents, while expCourseListData only appends
     * to it.
     */
    private List<VideoListModel> fileList = new ArrayList<VideoListModel>();
    /**
     * Backs CommentAdapter. It is replaced only when a comment fetch returns at least one item.
     */
    private List<VideoCclResponse> commentList = new ArrayList<VideoCclResponse>();
    private MyAdapter myAdapter = new MyAdapter();
    private CommentAdapter commentAdapter = new CommentAdapter();
    /**
     * Set to true when doLayoutChange shows the overlay, and set to false when a tap on rl_other
     * hides it.
     */
    private Boolean isShow = false;
    /**
     * isCollect and isGood mirror the icon currently shown. initView sets them from the model's
     * "1"/other flags, and each tap flips them.
     */
    private Boolean isCollect = false;
    private Boolean isGood = false;
    /**
     * Seconds counted while the page is open. In train mode it starts from the saved Realm value,
     * and doStudyEnd and addUserRecord send it as time counts.
     */
    private int duration = 0;
    /**
     * initView assigns it per mode: "5200" for train, "5500" for database, "5204" otherwise.
     */
    private String funType = "5200";
    private String tag = "";
    /**
     * Picks which FunType each request carries ("zt", "zj", "database" or the default). "zj" and
     * "zt" also make onCreate load the list through expCourseListData.
     */
    private String myFlag = "";
    /**
     * When faceCount and picturesSeconds are both non-empty, finishing goes through
     * FaceCheckActivity first. They are passed on as the "faceCount" and "cameraCount" extras.
     */
    private String faceCount = "";
    private String picturesSeconds = "";
    private String ValidateCount = "";
    /**
     * Required viewing seconds, parsed from the model's video length. The finish button only
     * proceeds once duration is at least this value.
     */
    private int studyTime = 0;
    private ArrayList<CommentTagResult> tagList = new ArrayList<>();
    private String commentTag = "";
    private String isComment = "";
    private String isGoExam = "0";
    /**
     * Holds the type argument of the last collectAndGood call. It is set when the request is
     * queued, not when the reply arrives.
     */
    private String collectOrGood = "0";
    /**
     * Non-zero only when the intent carried "fileCount". It makes the getFileByLesson reply drive
     * setup through setOnCreate.
     */
    private int fileCount = 0;

    /**
     * Created on the UI thread, so the runnable below runs there and can change duration without
     * locking.
     */
    Handler handler = new Handler();
    /**
     * initView posts this runnable in train and database modes, and onDestroy removes it. While it
     * is posted, duration grows by one per second.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            duration++;
            MyLog.d("停留计时：", duration+" ");
            // Rescheduling itself keeps the loop alive until removeCallbacks. Without this line,
            // duration would stop after one tick.
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Sent as the Flag of addUserRecord. The first train-mode record goes out with "start", and
     * right after that call the field becomes "other".
     */
    String saveFlag="start";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: userInfo, the extras and the mode's model are read first, because
        // initView, initWeb and every request read them. tag is compared with equals, so the
        // intent must always carry it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        userInfo = LoginAcacheUtil.getLoginData();
        myFlag = getIntent().getStringExtra("myflag");
        tag = getIntent().getStringExtra("tag");
        if (tag.equals("train")) {
            // With "fileCount", only the passed item's lesson is read here. The return skips
            // Realm, views and web setup, which run later in setOnCreate on the first item of the
            // fetched lesson list.
            if(getIntent().hasExtra("fileCount")){
                fileCount = getIntent().getIntExtra("fileCount",0);
                trainData = (VideoListModel) getIntent().getSerializableExtra("data");
                getFileByLesson();
                return;
            }
            trainData = (VideoListModel) getIntent().getSerializableExtra("data");
            // Restores earlier seconds for this user and course. For example, userCode "u1" and
            // course id "42" look up the row with id "u142", and its time seeds duration. With no
            // row, the count starts at 0.
            RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
            if (examQueryData2.size() > 0) {
                duration = (int) examQueryData2.get(0).getTime();
            }else{
                duration = 0;
            }
            faceCount = trainData.getRecognitionNum();
            picturesSeconds = trainData.getPhotoSeconds();
            if (trainData!=null&&!TextUtils.isEmpty(trainData.getVideoLength())){
                // The video length must be a decimal integer string. An empty value leaves
                // studyTime at 0, which lets finish proceed at once.
                studyTime = Integer.parseInt(trainData.getVideoLength());
            }
            isComment = trainData.getIsComment();
            // Sends the start record with the restored duration while saveFlag is still "start".
            // The next line switches it to "other".
            addUserRecord();
            saveFlag = "other";
        } else if (tag.equals("database")) {
            // Database mode reads columnData and registers the view with addDatabaseRecord, using
            // only the file id.
            columnData = (ColumnResult) getIntent().getSerializableExtra("data");
            addDatabaseRecord();
        } else {
            // Any other tag also reads columnData. It takes isComment from it but never starts the
            // timer.
            columnData = (ColumnResult) getIntent().getSerializableExtra("data");
            isComment = columnData.getIsComment();
            initRequstHelper();
        }
        httpClient = new HttpClient(mContext);
        // initView must run before initWeb and before the list requests, because the reply
        // handlers use the views and the adapters it attaches.
        initView();
        initWeb();
        //最新接口进入页面完成就会获取列表数据
        if ("zj".equals(myFlag) || "zt".equals(myFlag)) {
            // The "zj"/"zt" path appends only the first expert course returned. Every other flag
            // replaces the list with the lesson's files.
            expCourseListData();
        } else {
            getFileByLesson();
        }
        // Comments are fetched in every mode, keyed by the course id in train mode and by the
        // column id otherwise.
        getCommentList();
    }
    /**
     * Repeats the train-mode part of onCreate for the first fetched item. It is called only from
     * the getFileByLesson reply when fileCount is above 0 and the list is non-empty, so get(0) has
     * an element. trainData must be set first, because the Realm key, the record and the views all
     * read it.
     */
    private void setOnCreate(List<VideoListModel> newFileList){
        trainData = newFileList.get(0);
        // The Realm key needs the course id of the newly chosen item, which is why this query runs
        // after trainData is replaced.
        RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
        if(examQueryData2.size()>0){
            duration = (int) examQueryData2.get(0).getTime();
        }else{
            duration = 0;
        }
        faceCount = trainData.getRecognitionNum();
        picturesSeconds = trainData.getPhotoSeconds();
        if (trainData!=null&&!TextUtils.isEmpty(trainData.getVideoLength())){
            studyTime = Integer.parseInt(trainData.getVideoLength());
        }
        isComment = trainData.getIsComment();
        addUserRecord();
        saveFlag = "other";
        getCommentList();
        // initView starts the timer here. In this path onCreate returned before its own initView,
        // so the runnable is posted once.
        initView();
        initWeb();
    }

    /**
     * The counter is stopped in every mode. Only the train mode saves it, unless the item was just
     * finished and its record cleared. It stops first so that the saved value is the last second
     * counted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        if (tag.equals("train") && !studyEnded) {
            saveRealmTimeData();
        }
        // Closing and nulling the cached instance makes any later getRealm call open a fresh one.
        // The save above runs first because it still uses this instance.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Looks up every view, routes taps to onClick, attaches both adapters, then fills the header
     * for the current mode. In train and database modes it also starts the second counter.
     * setOnCreate calls it again after trainData changes.
     */
    private void initView() {
        initTitle(TitleStyle.LEFT, "文件详情");
        fileTitleTV = (TextView) findViewById(R.id.tv_file_title);
        lookTV = (TextView) findViewById(R.id.tv_look_count);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectIV = (ImageView) findViewById(R.id.iv_collect);
        collectTV = (TextView) findViewById(R.id.tv_collect_count);
        goodLayout = (LinearLayout) findViewById(R.id.ll_good);
        goodIV = (ImageView) findViewById(R.id.iv_good);
        goodTV = (TextView) findViewById(R.id.tv_good_count);
        introduceTV = (TextView) findViewById(R.id.tv_introduce);
        catalogueTV = (TextView) findViewById(R.id.tv_catalogue);
        appraiseTV = (TextView) findViewById(R.id.tv_appraise);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        finishBtn = (Button) findViewById(R.id.btn_finish);
        otherLayout = (RelativeLayout) findViewById(R.id.rl_other);
        introduceLayout = (LinearLayout) findViewById(R.id.ll_introduce);
        teacherTV = (TextView) findViewById(R.id.tv_teacher);
        timeTV = (TextView) findViewById(R.id.tv_time);
        contentTV = (TextView) findViewById(R.id.tv_content);
        catalogueLayout = (RelativeLayout) findViewById(R.id.ll_catalogue);
        fileLV = (ListView) findViewById(R.id.lv_file);
        noFileTV = (TextView) findViewById(R.id.tv_no_file);
        appraiseLayout = (RelativeLayout) findViewById(R.id.ll_appraise);
        noCommentTV = (TextView) findViewById(R.id.tv_no_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        scoreRB = (RatingBar) findViewById(R.id.rb_score);
        sendBtn = (Button) findViewById(R.id.btn_send);
        commentLV = (ListView) findViewById(R.id.lv_comment);
        // All tappable views share this activity as listener, and onClick tells them apart by view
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
        // The adapters are attached before any reply arrives, so a later notifyDataSetChanged has
        // a list to refresh.
        fileLV.setAdapter(myAdapter);
        commentLV.setAdapter(commentAdapter);
        if (tag.equals("train")) {
            funType = "5200";
            // The first tick comes one second after setup, so duration counts whole seconds from
            // this point.
            handler.postDelayed(runnable, 1000);
            fileTitleTV.setText(trainData.getCourseTitle());
            lookTV.setText(trainData.getVisitors());
            collectTV.setText(trainData.getCollects());
            goodTV.setText(trainData.getVotes());
            // An item whose isStudy is "1" hides the finish button, so onClick can no longer reach
            // the finish flow for it.
            if (TextUtils.equals(trainData.getIsStudy(),"1")){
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

            // A teacher value of empty or the literal text "null" is shown as blank.
            if (!TextUtils.isEmpty(trainData.getTeacher()) && !"null".equals(trainData.getTeacher())) {
                teacherTV.setText(trainData.getTeacher());
            } else {
                teacherTV.setText("");
            }

            // Only the first 10 characters of each time are kept. A value that is null or shorter
            // than 10 characters shows as "0". The start and end times are then joined by a
            // separator character.
            String starttime = trainData.getStartTime() != null && trainData.getStartTime().length() >= 10 ? trainData.getStartTime().substring(0, 10) : "0";
            String endtime = trainData.getEndTime() != null && trainData.getEndTime().length() >= 10 ? trainData.getEndTime().substring(0, 10) : "0";
            timeTV.setText(starttime + "至" + endtime);
            // The description is treated as HTML markup. An empty one shows as an empty string.
            contentTV.setText(TextUtils.isEmpty(trainData.getDescribe()) ? "" : Html.fromHtml(trainData.getDescribe()));
        } else if (tag.equals("database")) {
            // Database mode hides the catalogue tab. It hides the bottom bar when examState is "1"
            // and shows it for any other value.
            funType = "5500";
            handler.postDelayed(runnable, 1000);
            catalogueTV.setVisibility(View.GONE);
            // The bottom bar holds the finish and send buttons, so an examState of "1" also
            // removes the way to post a comment.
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
            timeTV.setText(columnData.getStartTime().substring(0, 10) + "至" + columnData.getEndTime().substring(0, 10));
            contentTV.setText(Html.fromHtml(columnData.getDescribe()));
        } else {
            // The other mode starts no timer and hides both the catalogue tab and the bottom bar,
            // so neither finishing nor commenting can be reached.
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
     * Configures the WebView, then loads the model's Remark value as the page URL: trainData's in
     * train mode, columnData's otherwise.
     */
    private void initWeb() {
        webView = (WebView) findViewById(R.id.webview);
        // 先移除所有子视图
        webView.removeAllViews();
        // JavaScript, multiple windows, file access and zoom are enabled before loadUrl, so the
        // first page already uses these settings.
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 多窗口
        webSettings.setSupportMultipleWindows(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport above, this makes the page start zoomed out to the
        // screen width.
        webSettings.setLoadWithOverviewMode(true);
        // 不缓存（或清理缓存）
        webView.clearCache(true);
        // clearCache(true) on the line above also drops cached disk files, so each open fetches
        // the page again.
        if (tag.equals("train")) {
            webView.loadUrl(trainData.getRemark());
        } else{
            webView.loadUrl(columnData.getRemark());
        }
        // The custom client keeps link taps inside this view and drives the loading indicator.
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        // super runs first, then the id switch handles the views this activity registered.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_introduce:
                doLayoutChange(introduceTV);
                break;
            case R.id.tv_catalogue:
                doLayoutChange(catalogueTV);
                break;
            case R.id.tv_appraise:
                doLayoutChange(appraiseTV);
                break;
            case R.id.btn_finish:
                // Finishing early shows the remaining seconds. For example, with studyTime 300 and
                // duration 120, FinishFileDialog gets 180. Once duration is at least 300, the
                // study-end path runs.
                if (studyTime>duration){
                    FinishFileDialog finishFileDialog = new FinishFileDialog(this,studyTime - duration);
                    finishFileDialog.show();
                }else{
                    // Unlike onInfoDialogClick, this branch does not check isStudy, but it is
                    // reached only while the finish button is visible.
                    if (!TextUtils.isEmpty(faceCount) && !TextUtils.isEmpty(picturesSeconds)){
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
            case R.id.rl_other:
                //隐藏弹出布局
                otherLayout.setVisibility(View.GONE);
                isShow = false;
                break;
            case R.id.ll_collect:
                // The count is read back from the label, with an empty label counting as "0". For
                // example, "12" becomes "13" on collect and "11" on uncollect.
                String collect = collectTV.getText().toString();
                collect = TextUtils.isEmpty(collect)?"0":collect;
                if (isCollect) {
                    collectAndGood("0","1");
                    // collectAndGood receives isAdd "0" to remove and "1" to add, with "1" as the
                    // type for collect and "0" for like. The label and icon change at the tap, not
                    // from the reply.
                    collectTV.setText("" + (Integer.parseInt(collect) - 1));
                    collectIV.setBackgroundResource(R.mipmap.ic_collect);
                } else {
                    collectAndGood("1","1");
                    collectTV.setText("" + (Integer.parseInt(collect) + 1));
                    collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
                }
                // The flag flips no matter how the request ends, so it follows the UI and not the
                // server.
                isCollect = !isCollect;
                break;
            case R.id.ll_good:
                String good = goodTV.getText().toString();
                good = TextUtils.isEmpty(good)?"0":good;
                if (isGood) {
                    collectAndGood("0","0");
                    goodTV.setText("" + (Integer.parseInt(good) - 1));
                    goodIV.setBackgroundResource(R.mipmap.ic_good);
                } else {
                    collectAndGood("1","0");
                    goodTV.setText("" + (Integer.parseInt(good) + 1));
                    goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
                }
                isGood = !isGood;
                break;
            case R.id.btn_send:
                showDialog();
                break;
        }
    }

    /**
     * Built lazily on the first send tap and reused afterward. doComment dismisses it on success.
     */
    ComentDialog dialog1;

    private void showDialog() {

        if (dialog1 == null) {
            dialog1 = new ComentDialog(FileWebActivity.this, new ComentDialog.OnAlertClick() {
                @Override
                public void onOkClick(String grad,String text) {
                    // Empty text only shows a toast and keeps the dialog open. Otherwise the
                    // keyboard is hidden before the request goes out.
                    if(TextUtils.isEmpty(text)){
                        ToastUtils.showShortToast(FileWebActivity.this,"说点什么吧!");
                    }else{
                        KeyboardUtils.hideSoftInput(FileWebActivity.this);
                        doComment(grad,text);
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
     * 点击按钮切换具体布局显示
     * @param view
     */
    private void doLayoutChange(View view){
        // Shows the overlay with exactly one of the three panels visible. A tap on rl_other hides
        // the whole overlay again.
        isShow = true;
        otherLayout.setVisibility(View.VISIBLE);
        switch (view.getId()){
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

    @Override
    public void onInfoDialogClick(Object o) {
        // false does nothing. true continues to the face check or straight to doStudyEnd.
        Boolean isFinish = (Boolean) o;
        if(isFinish){
            // The face check is skipped when isStudy is "1", even if face settings are present.
            if (!TextUtils.isEmpty(faceCount) && !TextUtils.isEmpty(picturesSeconds) && !TextUtils.equals(trainData.getIsStudy(),"1")){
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
     * 新接口上下转换
     * @param expCourseResponse
     * @return
     */
    private VideoListModel resetData(ExpCourseResponse expCourseResponse){
        // Copies an expert course reply into the list model so MyAdapter can draw it. Fields that
        // are not copied here, such as the times and face settings, keep the values a new
        // VideoListModel has.
        VideoListModel response = new VideoListModel();
        response.setSeeSeconds(expCourseResponse.getSeeSeconds());
        // The numeric ID becomes a string, because the list model keeps the course id as text.
        response.setCourseID(expCourseResponse.getID()+"");
        response.setCourseTitle( expCourseResponse.getTitle() );
        response.setDescribe( expCourseResponse.getDescribe() );
        response.setCourseType( expCourseResponse.getCourseType() );
        response.setLessonID(  expCourseResponse.getLessonID() );
        response.setLessonName( expCourseResponse.getLessonName() );
        response.setVideoUrl( expCourseResponse.getVideoUrl() );
        response.setVideoLength( expCourseResponse.getVideoLength() );
        response.setImgUrl( expCourseResponse.getImgUrl() );
        response.setFileType( expCourseResponse.getFileType() );
        response.setGrade(  expCourseResponse.getGrade() );
        response.setVisitors( expCourseResponse.getVisitors() );
        response.setStudys ( expCourseResponse.getStudys() );
        response.setCollects( expCourseResponse.getCollects());
        response.setVotes( expCourseResponse.getVotes());
        response.setIsStudy( expCourseResponse.getIsStudy());
        // StudyTimeCount must be a decimal integer string, since it is parsed into the int field
        // MyAdapter reads.
        response.setStudyTimeCount(Integer.parseInt(expCourseResponse.getStudyTimeCount()));
        response.setIsComment(expCourseResponse.getIsComment());
        response.setIsComplete( expCourseResponse.getIsComplete());
        response.setIsCollect( expCourseResponse.getIsCollect());
        response.setIsVote( expCourseResponse.getIsVote());
        response.setRemark( expCourseResponse.getRemark());
        // ExpertName fills the teacher field that MyAdapter shows in the lecturer label.
        response.setTeacher( expCourseResponse.getExpertName());
        return response;
    }

    /**
     * 师友中心获取视频信息
     */
    private void expCourseListData() {
        // Asks for page 1 of the lesson's expert courses, with -1 sent for IsRecommend and
        // FileType. The loading indicator shown here is dismissed in both callbacks.
        showLoading();
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest expCourseRequest = new ExpCourseRequest();
        expCourseRequest.setPageIndex(1);
        expCourseRequest.setIsRecommend(-1);
        expCourseRequest.setExpertName("");
        expCourseRequest.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        expCourseRequest.setUserCode(userInfo.getUserCode());
        expCourseRequest.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        expCourseRequest.setLessonID(Integer.parseInt(trainData.getLessonID()));
        // FunType follows myFlag: "zt" gives "5201", "zj" gives "5202", "database" gives "5500".
        // Any other flag leaves it unset.
        if ("zt".equals(myFlag)){
            expCourseRequest.setFunType("5201");
        }else if ("zj".equals(myFlag)){
            expCourseRequest.setFunType("5202");
        }else if ("database".equals(myFlag)){
            expCourseRequest.setFunType("5500");
        }
        Map<String, String> httpMap = NetParamtProvider.getRequestMessage(expCourseRequest);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> expCourseResponses) {
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only the first returned course is appended, and the list is not cleared
                        // first. An empty reply changes nothing.
                        if (expCourseResponses.size() > 0){
                            fileList.add(resetData(expCourseResponses.get(0)));
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            @Override
            public void onFail(int code, final String error) {
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(FileWebActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExpCourseResponse>>() {}.getType();
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(httpMap, url, callBack);
    }

    /**
     * 培训中心获取课件列表
     */
    private void getFileByLesson() {
        // Fetches page 1, up to a page size of 10, of the lesson's files with FunType fixed to
        // "5200". It does not call showLoading, but its success handler calls dismissLoading.
        final String url = NetConstans.URL_CONFIG.train_courseware_list_url;
        ExpCourseRequest expCourseRequest = new ExpCourseRequest();
        // The lesson id comes from trainData.LessonID in train mode and from columnData.ID
        // otherwise. A missing value sends 0.
        expCourseRequest.setFlag("pagelist");
        expCourseRequest.setPlatform(1);
        expCourseRequest.setPageIndex(1);
        expCourseRequest.setPageSize(10);
        expCourseRequest.setIsRecommend(1);
        expCourseRequest.setExpertName("");
        if (tag.equals("train")){
            expCourseRequest.setLessonID(((trainData!=null&&!TextUtils.isEmpty(trainData.getLessonID()))?Integer.parseInt(trainData.getLessonID()):0));
        }else{
            expCourseRequest.setLessonID(((columnData!=null&&!TextUtils.isEmpty(columnData.getID()))?Integer.parseInt(columnData.getID()):0));
        }
        expCourseRequest.setFileType(-1);
        expCourseRequest.setUserCode(userInfo.getUserCode());
        expCourseRequest.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        expCourseRequest.setCourseType(0);
        expCourseRequest.setIsComplete(-1);
        // Unlike the other requests, FunType here does not depend on myFlag.
        expCourseRequest.setFunType("5200");
        Map<String, String> httpMap = NetParamtProvider.getRequestMessage(expCourseRequest);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {
            @Override
            public void onSuccess(final List<VideoListModel> videoListModel) {
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The reply replaces the list completely. An empty reply only reveals the
                        // "no file" label.
                        fileList.clear();
                        fileList.addAll(videoListModel);
                        if (fileList.size() <= 0) {
                            noFileTV.setVisibility(View.VISIBLE);
                        } else {
                            myAdapter.notifyDataSetChanged();
                            // In the fileCount path the first file becomes the page's item.
                            // setOnCreate then rebuilds the views and the web page and fetches
                            // comments for it.
                            if (fileCount>0){
                                setOnCreate(videoListModel);
                            }
                        }
                    }
                });
            }
            // Failures are ignored, so the list keeps whatever it held before.
            @Override
            public void onFail(int code, String error) {}

            @Override
            public Type getType() {
                return new TypeToken<List<VideoListModel>>() {}.getType();
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(httpMap, url, callBack);
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Fetches up to 50 comments (page 1) for this item with ObjectType "3". The FunType comes
        // from myFlag and falls back to "5200".
        showLoading();
        String url = NetConstans.URL_CONFIG.user_collect_url;
        VideoCCLRequest request = new VideoCCLRequest();
        // The object id comes from trainData in train mode; the other modes use columnData's id.
        if("train".equals(tag)) {
            request.setCommentObjectID(trainData.getCourseID());
        }else{
            request.setCommentObjectID(columnData.getID());
        }
        // The same object type "3" is used when posting in doComment, so a new comment shows up in
        // this list.
        request.setObjectType("3");
        request.setUserCode(userInfo.getUserCode());
        request.setOrgID(userInfo.getOrgID());
        if ("zj".equals(myFlag)){
            request.setFunType("5202");
        }else if ("zt".equals(myFlag)){
            request.setFunType("5201");
        }else if ("database".equals(myFlag)){
            request.setFunType("5500");
        }else{
            request.setFunType("5200");
        }
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setPageIndex(1);
        request.setPageSize(50);
        Map<String, String> httpMap = NetParamtProvider.getRequestMessage(request);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack<List<VideoCclResponse>>() {
            @Override
            public void onSuccess(final List<VideoCclResponse> videoCcInfo) {
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only a non-empty reply replaces the list. An empty reply keeps the
                        // comments already shown.
                        if(videoCcInfo!=null&&videoCcInfo.size()>0) {
                            if (commentList != null && commentList.size() > 0) {
                                commentList.clear();
                            }
                            commentList.addAll(videoCcInfo);
                            // addData only calls notifyDataSetChanged, after the list has been
                            // changed on the UI thread.
                            commentAdapter.addData();
                        }
                    }
                });
            }
            @Override
            public void onFail(int code, final String error) {
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(FileWebActivity.this, error);
                    }
                });
            }
            @Override
            public Type getType() {
                return new TypeToken<List<VideoCclResponse>>() {}.getType();
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(httpMap, url, callBack);
    }

    /**
     * 添加评论
     *
     * @param text
     */
    private void doComment(String grade,String text) {
        // Posts a comment with the grade and text from the dialog. On success it hides the comment
        // layout, dismisses the dialog and reloads the list. On failure it toasts the server
        // message.
        String content = text;
        String score = grade;
        // The dialog already rejects empty text, so this check only matters for other callers.
        if (content.isEmpty()) {
            Toast.makeText(FileWebActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // Comments share this endpoint with collectAndGood. They are told apart by Type "2"
            // and IsValid "1", while collect and like send the file type and a 0/1 IsValid.
            String url = NetConstans.URL_CONFIG.get_after_train_url;
            PostCCLRequest request = new PostCCLRequest();
            request.setUserCode(userInfo.getUserCode());
            request.setCreatorId(userInfo.getUserID());
            request.setHeadImg(userInfo.getUserPhoto());
            request.setNickName(userInfo.getUserName());
            request.setOrgID(userInfo.getOrgID());
            request.setOrganizationID(userInfo.getOrganizationID());
            request.setOrganizationName(userInfo.getOrganizationName());
            if("train".equals(tag)) {
                request.setCommentObjectID(trainData.getCourseID());
            }else{
                request.setCommentObjectID(columnData.getID());
            }
            request.setContent(content);
            request.setGrade(score);
            request.setIsSecret("1");
            request.setIsValid("1");
            request.setObjectType("3");
            request.setVideoID("");
            request.setImgUrl("");
            request.setType("2");
            if ("zj".equals(myFlag)){
                request.setFunType("5202");
            }else if ("zt".equals(myFlag)){
                request.setFunType("5201");
            }else if ("database".equals(myFlag)){
                request.setFunType("5500");
            }else{
                request.setFunType("5200");
            }
            Map<String, String> httpMap = NetParamtProvider.getRequestMessage(request);
            OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack() {
                @Override
                public void onSuccess(Object objInfo) {
                    JSONObject jsonObject = JSON.parseObject((String) objInfo);
                    // The reply is parsed on the callback thread, and only the parsed code and
                    // Message are handed to the UI thread.
                    final boolean isCode = jsonObject.getBoolean("code");
                    final String message = jsonObject.getString("Message");
                    jsonObject.getString("ResultJson");
                    FileWebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // A true code refreshes the comments from the server instead of adding
                            // the new one locally.
                            if (isCode) {
                                dismissLoading();
                                commentLayout.setVisibility(View.GONE);
                                // dialog1 is non-null here, because doComment is only reached from
                                // that dialog's OK handler.
                                dialog1.dismiss();
                                getCommentList();
                            } else {
                                ToastUtils.showShortToast(FileWebActivity.this,message);
                            }
                        }
                    });
                }
                @Override
                public void onFail(int code, final String error) {
                    FileWebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtils.showShortToast(FileWebActivity.this, error);
                        }
                    });
                }
                @Override
                public Type getType() {
                    return null;
                }
            };
            OkhttpManager okhttpManager = OkhttpManager.getInstance();
            okhttpManager.doPostLogin(httpMap,url,callBack);
        }
    }

    /**
     * 收藏或点赞
     * @param isAdd
     */
    private void collectAndGood(String isAdd,String type) {
        // Sends a collect or like change. isAdd goes into IsValid, type goes into ObjectType, and
        // the file type goes into Type. The reply's Message is toasted whatever the code.
        String url = NetConstans.URL_CONFIG.get_after_train_url;
        PostCCLRequest request = new PostCCLRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setCreatorId(userInfo.getUserID());
        request.setHeadImg(userInfo.getUserPhoto());
        request.setNickName(userInfo.getUserName());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setOrganizationName(userInfo.getOrganizationName());
        if("train".equals(tag)) {
            request.setCommentObjectID(trainData.getCourseID());
            // In train mode the id and file type come from trainData. In the other modes they come
            // from columnData.
            request.setType(trainData.getFileType());
        }else{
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
        if ("zt".equals(myFlag)){
            request.setFunType("5201");
        }else if ("zj".equals(myFlag)){
            request.setFunType("5202");
        }else if ("database".equals(myFlag)){
            request.setFunType("5500");
        }else{
            request.setFunType("5200");
        }
        // IsValid "1" adds the collect or like and "0" removes it, as chosen by the tap in
        // onClick.
        request.setIsValid(isAdd);
        request.setObjectFID(trainData.getLessonID());
        Map<String, String> httpMap = NetParamtProvider.getRequestMessage(request);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object objInfo) {
                JSONObject jsonObject = JSON.parseObject((String) objInfo);
                // code is read but does not change the handling; the toast and event below run
                // either way.
                boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                jsonObject.getString("ResultJson");
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(FileWebActivity.this,message);
                        // Posts DataEnvent(9999) on the default EventBus, so subscribers elsewhere
                        // can refresh after a collect or like.
                        EventBus.getDefault().post(new DataEnvent(9999));
                    }
                });
            }
            // Failures are silent, and the count and icon already changed by the tap are not
            // reverted.
            @Override
            public void onFail(int code, String error) {}
            @Override
            public Type getType() {
                return null;
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(httpMap,url,callBack);
        // Set right after the request is queued, before any reply.
        collectOrGood = type;
    }


    /**
     * 修改完成文件使用时间，正常或反常
     */
    private void doStudyEnd() {
        // Reports the finished file with duration as both the user time and the browse time.
        // FunType is "5202" for "zj", "5201" for "zt", and "5200" otherwise.
        String url = NetConstans.URL_CONFIG.train_activerate_url;
        AddUserLessonRecordRequest request = new AddUserLessonRecordRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setCourseID(trainData.getCourseID());
        // duration is read now, so the seconds counted up to the moment of the call are what the
        // server gets.
        request.setUserTimeCount(duration+"");
        request.setBrowTimeCount(duration+"");
        if ("zj".equals(myFlag)){
            request.setFunType("5202");
        }else if ("zt".equals(myFlag)){
            request.setFunType("5201");
        }else{
            request.setFunType("5200");
        }
        Map<String, String> httpMap = NetParamtProvider.getRequestMessage(request);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object objInfo) {
                // The reply is parsed off the UI thread. ResultJson must be an array with at least
                // one element, because its first entry feeds the finish screen.
                JSONObject jsonObject = JSON.parseObject((String) objInfo);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                JSONArray jsonArray = jsonObject.getJSONArray("ResultJson");
                List<EditActiverateResponse> list = JSON.parseArray(jsonArray.toJSONString(), EditActiverateResponse.class);
                final EditActiverateResponse response = list.get(0);
                FileWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success opens StudyFinishNewActivity with the lesson id, points,
                        // message, study state and isGoExam, then clears local progress and closes
                        // this page.
                        if (isCode) {
                            Intent intent = new Intent(FileWebActivity.this, StudyFinishNewActivity.class);
                            intent.putExtra("lessonId", trainData.getLessonID());
                            intent.putExtra("integral",response.getPoints());
                            intent.putExtra("examMessage",response.getMessga());
                            intent.putExtra("studyState",response.getStudyState());
                            intent.putExtra("isGoExam",response.getIsGoExam());
                            startActivity(intent);
                            // The Realm row is deleted before finishing, so the next open of this
                            // course starts at 0.
                            deleteAnswerAndTime();
                            // Must be set before finish, because onDestroy reads it to skip saving
                            // the time again and recreating the deleted row.
                            studyEnded = true;
                            finish();
                        } else {
                            // 失败时重试，最多15次
                            index++;
                            // index is a field, so it counts across calls. The first call failing
                            // makes it 1 and retries, and so on. When the fifteenth call fails it
                            // reaches 15 and no more retries are made, for 15 calls in all. A
                            // toast shows on each failure.
                            if (index<15){
                                doStudyEnd();
                            }
                            ToastUtils.showShortToast(FileWebActivity.this,message);
                        }
                    }
                });
            }
            @Override
            public void onFail(int code, String error) {}

            @Override
            public Type getType() {
                return null;
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(httpMap,url,callBack);
    }
    /**
     * Counts failed study-end replies, and doStudyEnd stops retrying once it reaches 15.
     */
    int index=0;
    /**
     * Becomes true only after a successful study-end reply.
     */
    private boolean studyEnded = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 200 (the face check) is handled. Cancelled checks and
        // other codes leave the page open and do nothing.
        if (resultCode == RESULT_OK && requestCode == 200){
            // A missing "result" extra counts as false.
            Boolean result = data.getBooleanExtra("result",false);
            if (result){
                doStudyEnd();
            }else{
                Toast.makeText(mContext,"人脸识别未通过",Toast.LENGTH_SHORT).show();
                // On a failed check the page closes without reporting. onDestroy still saves the
                // counted seconds, because studyEnded is false.
                finish();
            }
        }
    }
    /**
     * 根据用户id和课程id查询答题时间,不为空，直接修改
     */
    private void saveRealmTimeData() {
        // Writes duration to the Realm row for this user and course. It updates a matching row or
        // creates one keyed by userCode plus course id, so the next open resumes the count. For
        // example, leaving after 95 seconds stores 95.
        Realm mRealm = getRealm();
        RealmQuery<FileStudyTime> examQuery = mRealm.where(FileStudyTime.class);
        //取出条件等于用户编号的答题时间
        examQuery.equalTo("userCode", userInfo.getUserCode());
        // The id already starts with the user code, so it alone picks the row, and the userCode
        // condition only narrows the same match.
        examQuery.equalTo("id", (userInfo.getUserCode() + trainData.getCourseID()));
        RealmResults<FileStudyTime> examQueryData = examQuery.findAll();
        // Each matching row is updated in its own transaction, since Realm only allows writes
        // inside one.
        if (examQueryData.size() > 0) {
            Log.i("StartExamActivity", "有数据，进行修改：");
            for (final FileStudyTime fileStudyTime : examQueryData) {
                mRealm.beginTransaction();
                fileStudyTime.setUserCode(userInfo.getUserCode());
                fileStudyTime.setTime(duration);
                mRealm.commitTransaction();
            }
            RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
            Log.i("StartExamActivity", "修改的缓存数据：：" + examQueryData2.get(0).toString());
        } else {
            //为空新增
            mRealm.beginTransaction();
            // The composite id is passed as the primary key value, so a second create with the
            // same key would clash with the row the branch above handles.
            FileStudyTime fileStudyTime = mRealm.createObject(FileStudyTime.class, (userInfo.getUserCode() + trainData.getCourseID()));
            fileStudyTime.setUserCode(userInfo.getUserCode());
            fileStudyTime.setTime(duration);
            mRealm.commitTransaction();
            RealmResults<FileStudyTime> examQueryData2 = queryRealmTime();
            Log.i("StartExamActivity", "新增的缓存数据：：" + examQueryData2.get(0).toString());
        }
    }
    private Realm realm;

    /**
     * Opens the default Realm on first use and caches it. All Realm helpers here share this
     * instance, and onDestroy closes it.
     */
    private Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }
    //根据用户id和课程id查询答题时间
    private RealmResults<FileStudyTime> queryRealmTime() {
        // Looks up the saved time row for the current user and trainData's course, so trainData
        // must already be set. The RealmResults stay tied to the cached instance.
        Realm mRealm = getRealm();
        RealmQuery<FileStudyTime> examQuery2 = mRealm.where(FileStudyTime.class);
        //取出条件等于用户编号的答题时间
        examQuery2.equalTo("userCode", userInfo.getUserCode());
        examQuery2.equalTo("id", (userInfo.getUserCode() + trainData.getCourseID()));
        RealmResults<FileStudyTime> examQueryData2 = examQuery2.findAll();
        return examQueryData2;
    }
    private void deleteAnswerAndTime(){
        //根据用户id和课程id删除本地保存的时间
        Realm mRealm = getRealm();
        // The query runs outside the transaction, and the delete runs inside executeTransaction,
        // because Realm needs writes inside a transaction.
        final RealmResults<FileStudyTime> examTimeResults = queryRealmTime();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                examTimeResults.deleteAllFromRealm();
            }
        });
    }
    /**
     * Draws the catalogue rows from fileList. It inflates a new view each time instead of reusing
     * convertView.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final VideoListModel model = fileList.get(position);
            // Type, icon and duration visibility depend on FileType being "1", which marks video
            // rows. Other values use the file icon and hide the duration.
            View view = View.inflate(mContext,R.layout.video_info_item, null);
            ImageView iv_look = (ImageView) view.findViewById(R.id.iv_look);
            TextView title = (TextView) view.findViewById(R.id.tv_video_title);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            if("1".equals(model.getFileType())) {
                tv_type.setText("视频");
            }else{
                tv_type.setText("文件");
            }
            title.setText(model.getCourseTitle());
            TextView lecturer = (TextView) view.findViewById(R.id.tv_video_lecturer);
            String teacher = TextUtils.isEmpty(model.getTeacher())?"暂无":model.getTeacher();
            lecturer.setText("讲师: " + teacher);
            TextView time = (TextView) view.findViewById(R.id.tv_video_time);
            // The video length is in seconds, and it is multiplied by 1000 before formatting,
            // since DateUtils.formatTime takes milliseconds here.
            Long vl = TextUtils.isEmpty(model.getVideoLength())?0L:Long.parseLong(model.getVideoLength());
            String videotime = DateUtils.formatTime(vl * 1000);
            time.setText("时长: " + videotime);
            if("1".equals(model.getFileType())){
                time.setVisibility(View.VISIBLE);
                iv_look.setBackgroundResource(R.mipmap.look_paly);
            }else {
                iv_look.setBackgroundResource(R.mipmap.ic_see);
                time.setVisibility(View.GONE);
            }
            TextView tv_stuty_pro = (TextView) view.findViewById(R.id.tv_stuty_pro);
            int studytimecont = model.getStudyTimeCount();
            int videolength = TextUtils.isEmpty(model.getVideoLength())?0: Integer.parseInt(model.getVideoLength());
            // pro is the study time divided by the video length, rounded half-up to 2 decimals. It
            // stays 0 when the length is 0 or empty, which avoids dividing by zero.
            double pro = 0;
            if (videolength>0){
                BigDecimal b = new BigDecimal((float) studytimecont / videolength);
                pro = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            int seeSeconds = TextUtils.isEmpty(model.getSeeSeconds())?0:Integer.parseInt(model.getSeeSeconds());
            // A row with IsComplete "1" shows the done label first. Only rows whose FileType is
            // the empty string show a percentage, and all others show the not-done label.
            if("1".equals(model.getIsComplete())) {//视频学习完成
                tv_stuty_pro.setText("已完成");
            }else if("".equals(model.getFileType())){
                // For example, 150 of 200 seconds gives 0.75 and then 75%. A full 200 of 200 gives
                // 100, which is capped to 99 so that only IsComplete marks a row as done.
                int percent = (int) (100.0 * pro) >= 100 ? 99 : (int) (100.0 * pro);
                tv_stuty_pro.setText("已学习" + percent + "%");
            }else {
                tv_stuty_pro.setText("未完成");
            }
            return view;
        }
    }

    /**
     * Draws commentList, reusing rows through a viewHodler stored in each row's tag.
     */
    private class CommentAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return null == commentList ? 0 : commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHodler hodler = null;
            // A new row is inflated only when there is no recycled view. A recycled one brings its
            // holder back from getTag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.comment_list_item, null);
                hodler = new viewHodler();
                hodler.tv_head = (ImageView) view.findViewById(R.id.tv_head);
                hodler.tv_username = (TextView) view
                        .findViewById(R.id.tv_username);
                hodler.tv_date = (TextView) view.findViewById(R.id.tv_date);
                hodler.tv_content = (TextView) view
                        .findViewById(R.id.tv_content);
                hodler.tv_num = (TextView) view.findViewById(R.id.tv_num);
                hodler.rb_score = (RatingBar) view.findViewById(R.id.rb_score);
                view.setTag(hodler);
            } else {
                hodler = (viewHodler) view.getTag();
            }
            VideoCclResponse commentModel = commentList.get(i);
            String nickName = commentModel.getNickName();
            nickName = TextUtils.isEmpty(nickName)?"匿名":nickName;
            // Converts the creation time from "yyyy-MM-dd'T'HH:mm:ss" to "yyyy-MM-dd HH:mm". An
            // empty nickname is replaced by a placeholder.
            String creationTime= StringUtils.formatDate(commentModel.getCreationTime(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd HH:mm");
            hodler.tv_date.setText(creationTime);
            hodler.tv_username.setText(nickName);
            hodler.tv_content.setText(commentModel.getContent());
            hodler.tv_num.setText(commentModel.getGrade());
            ImageDisplay.displayUserImage(commentModel.getHeadImg(), hodler.tv_head);
            String grage = commentModel.getGrade();
            float round = 0;
            if (TextUtils.isEmpty(grage)){
                round = 0;
            }else{
                round = Float.parseFloat(grage);
            }
            // The grade text is shown as is, and the stars use the grade rounded to the nearest
            // whole number. For example, "3.6" gives 4 stars, and an empty grade gives 0.
            hodler.rb_score.setRating(Math.round(round));
            return view;
        }
        /**
         * Callers change commentList first and then call this on the UI thread, so the ListView
         * redraws from the new contents.
         */
        public void addData(){
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a comment row's child views, so recycled rows skip findViewById.
     */
    static class viewHodler{
        ImageView tv_head;
        TextView tv_username,tv_date,tv_content,tv_num;
        RatingBar rb_score;
    }
    /**
     * webView客户端是继承webViewClient
     */
    private class webViewClient extends WebViewClient {
        /**
         * Loads every link in this same WebView and returns true, so navigation stays on this page
         * instead of leaving for another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在点击请求的是超链接时使用原来的webView打开链接
            view.loadUrl(url);
            return true;
        }

        //WebView加载页面开始
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the loading indicator, and onPageFinished below dismisses it.
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        //WebView加载页面结束
        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with onPageStarted, so the indicator hides when a page, including a followed
            // link, finishes loading.
            super.onPageFinished(view, url);
            dismissLoading();
        }
    }

    private void initRequstHelper() {
    }

    /**
     * Sends and forgets. The parsed reply is not used and failures are ignored. The course id
     * comes from trainData in train mode, otherwise from columnData.
     */
    private void addUserRecord() {
        // Posts a lesson record with saveFlag, the course id, duration at call time and a FunType
        // from myFlag, using the same mapping as collectAndGood.
        final String url = NetConstans.URL_CONFIG.user_lesson_record_url;
        AddUserLessonRecordRequest request = new AddUserLessonRecordRequest();
        request.setUserCode(userInfo.getUserCode());
        // On the first train-mode call this is "start". After it returns, onCreate or setOnCreate
        // sets "other".
        request.setFlag(saveFlag);
        if("train".equals(tag)) {
            request.setCourseID(trainData.getCourseID());
        }else{
            request.setCourseID(columnData.getID());
        }
        // In train mode this is the time restored from Realm. In other modes nothing has been
        // counted yet, so it is 0.
        request.setUserTimeCount(duration+"");
        if ("zt".equals(myFlag)){
            request.setFunType("5201");
        }else if ("zj".equals(myFlag)){
            request.setFunType("5202");
        }else if ("database".equals(myFlag)){
            request.setFunType("5500");
        }else{
            request.setFunType("5200");
        }
        Map<String, String> httpMap = NetParamtProvider.getRequestMessage(request);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object objInfo) {
                JSONObject jsonObject = JSON.parseObject((String) objInfo);
                jsonObject.getBoolean("code").booleanValue();
                jsonObject.getString("Message");
                jsonObject.getString("ResultJson");
            }
            @Override
            public void onFail(int code, String error) {
            }
            @Override
            public Type getType() {
                return null;
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(httpMap,url,callBack);
    }

    /**
     * 数据库相关添加记录
     */
    private void addDatabaseRecord() {
        // Registers a database view by posting only FileID, the column id. Any reply or failure is
        // ignored.
        final String url = NetConstans.URL_CONFIG.database_add_record;
        // Hashtable refuses null values, so columnData.getID() must be non-null before it is put
        // in.
        Map<String,String> paramMap = new Hashtable<>();
        paramMap.put("FileID",columnData.getID());
        Map<String,String > map = NetParamtProvider.getRequestMessage(paramMap);
        OkhttpManager.OKHttpCallBack callBack = new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object objInfo) {
                JSONObject jsonObject = JSON.parseObject((String) objInfo);
                // These reads only parse the reply. Nothing in it is used afterward.
                jsonObject.getBoolean("code").booleanValue();
                jsonObject.getString("Message");
                jsonObject.getString("ResultJson");
            }
            @Override
            public void onFail(int code, String error) {}
            @Override
            public Type getType() {
                return null;
            }
        };
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map,url,callBack);
    }

}
