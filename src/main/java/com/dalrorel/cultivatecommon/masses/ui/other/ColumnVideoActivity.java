/*
 * Shows one video course passed in the intent as a ColumnResult, plays it with a TXVodPlayer,
 * shows its details, and lets the user like, collect, rate and comment on it. onCreate reads the
 * intent data and the logged-in user, binds the views, fires the comment-list and tag requests,
 * and then either starts playback at once on Wi-Fi or shows a data-usage hint with a continue
 * button. Playback state lives in the Boolean flags isPlay, isPause and isEnd, which pausePlay,
 * continuePlay, the lifecycle methods and onPlayEvent read and set. The last position is kept in
 * progress and stored through VideoTimeShare so a later visit can resume there. Each network call
 * builds a parameter map, sends it through HttpClient and gets its reply in its own Handler, where
 * what 0 is handled as success and -1 is shown as a toast.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.VideoTimeShare;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.PhoneUtil;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.model.response.CommentListResult;
import com.dalrorel.cultivatecommon.masses.model.response.CommentTagResult;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives player callbacks through ITXLivePlayListener: startPlayRtmp and onPause register this
 * activity, so playback events land in onPlayEvent. Clicks on all wired views go through the
 * single onClick switch below.
 */
public class ColumnVideoActivity extends BaseActivity implements ITXLivePlayListener {

    private ListView commentLV;         //评论的listview
    private LinearLayout introduceLayout, commentingLayout;
    private RelativeLayout appraiseLayout, introduceTabLayout, appraiseTabLayout, titleLayout, videoLayout;       //针对tab的布局
    private RatingBar scoreRB;          //评分
    private View introduceView, appraiseView;
    private ImageView fullIVBtn, targetIV, collectIV, goodIV;
    private ImageView mLoadingView;             //正在载入的图标
    private TextView videoTitleTV, teacherTV, trainTimeTV, describeTV, lookCountTV,  collectCountTV, goodCountTV,
            fileSizeTV, videoInfoTV, introduceTV, catalogueTV, appraiseTV, mTextDuration, mTextStart, noCommentTV;
    private Button playBtn, sendBtn, continueBtn;                             //播放按钮
    private GridView tagGV;             //评论的标签
    private RelativeLayout catalogueLayout;
    private View catalogueView;
    private LinearLayout lookLayout, collectLayout, goodLayout, videoHintLayout;
    private HttpClient httpClient;
    private SeekBar mSeekBar;
    private TXCloudVideoView mPlayerView;         //腾讯视频
    private TXVodPlayer mPlayer;                //腾讯播放对象
    private TXVodPlayConfig mPlayConfig;          //腾讯视频配置

    /**
     * The adapter reads commentList directly, so any change to that list needs
     * notifyDataSetChanged before the ListView shows it.
     */
    private CommentAdapter commentAdapter = new CommentAdapter();
    private List<CommentListResult> commentList = new ArrayList<>();
    /**
     * Filled by tagHandler; each entry's isSelect and isDefault flags decide how TagAdapter
     * highlights it.
     */
    private ArrayList<CommentTagResult> tagList = new ArrayList<>();
    private TagAdapter tagAdapter = new TagAdapter();
    private Dialog dialog;
    private ColumnResult videoData;

    /**
     * Starts as "0", but initView overwrites it with the HTML label for the rating tab; doComment
     * reads the rating bar into a local of the same name instead.
     */
    private String score = "0";
    /**
     * Name of the chosen tag, which doComment sends as the comment text; it stays empty until a
     * tag is loaded as default or clicked.
     */
    private String commentTag = "";
    /**
     * Height of the video area, saved when entering full screen and put back on exit.
     */
    private int videoHeight = 0;

    /**
     * isPlay means startPlayRtmp has been called, isPause that the player is paused, and isEnd
     * that playback stopped or finished; isFirst lets onPlayEvent restore the saved position only
     * on the first start.
     */
    private Boolean isCollect = false, isGood = false, isPlay = false, isPause = false, isEnd = false, isStudied = true,
            isFirst = true, isFull = false;

    private UserInfo userInfo;
    private boolean mHWDecode;                  //是否硬解
    private String videoUrl = "";               //视频路径
    private List<VideoListModel> videoList = new ArrayList<>();
    private int index = 1;                 //视频、评价选项卡 1、3
    /**
     * Last reported playback position, formatted as mm:ss so treated as seconds; it is saved into
     * timeShare on destroy and on disconnect, and loaded from it on the first start.
     */
    int progress = 0;

    private MyApplication application;

    /**
     * Shared by the seek bar and onPlayEvent: the end of a drag stamps it, which holds off
     * progress refreshes for 500 ms so the bar does not jump back to a stale position.
     */
    private long mTrackingTouchTS = 0;          //seekbar最后一次拖动的绝对毫秒值
    private int mCurrentRenderMode;             //画面拉伸模式
    private int mCurrentRenderRotation;         //画面旋转角度值
    private boolean mStartSeek = false;         //是否滑动进度条
    private int mPlayType = 0;                  //播放类型
    /** Set when onPause paused a playing video, so onResume plays on only that and not one the user paused. */
    private boolean pausedAway = false;
    /**
     * Stores and reads the resume position for the user code and video ID given in onCreate.
     */
    private VideoTimeShare timeShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_video);

        application = MyApplication.getsInstance();
        // Registers this activity with the application's activity list.
        application.addActivity(this);              //保存当前activity

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mHWDecode = false;
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;

        httpClient = new HttpClient(mContext);

        userInfo = LoginAcacheUtil.getLoginData();
        // The intent must carry a ColumnResult under "data"; everything below, initView included,
        // reads fields from it, so it is read before the views are built.
        videoData = (ColumnResult) getIntent().getSerializableExtra("data");
        videoUrl = videoData.getVideoUrl();
        // Built only after userInfo and videoData are known, because it is created from the user
        // code and the video ID.
        timeShare = new VideoTimeShare(mContext, userInfo.getUserCode(), videoData.getID());

        MyLog.d("videoUrl ======== ", videoUrl);

        // The player and its config exist before initView, so the seek bar listener and the click
        // handlers can use mPlayer at once.
        mPlayer = new TXVodPlayer(this);        //创建视频对象
        mPlayConfig = new TXVodPlayConfig();        //视频配置对象

        // Views are bound before the requests go out because the reply handlers write to them.
        initView();

        getCommentList();
        getTag();


        // On Wi-Fi playback starts straight away; isPlay is set even if startPlayRtmp returns
        // false for a rejected URL.
        if (PhoneUtil.isWiFi(mContext)) {       //如果当前wifi可用直接播放
            startPlayRtmp();
            isPlay = true;
        } else {
            // Off Wi-Fi the hint layout shows length and estimated data use, and playback waits
            // for the continue button.
            videoHintLayout.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat("##0.00");
            String videoLength = Utils.secToTime(Integer.parseInt(videoData.getVideoLength()));
            MyLog.d("fileSize === ", videoData.getFileSize());
            // The size string is divided by 1024 twice and shown with two decimals, so "5242880"
            // becomes "5.00", while zero or a negative value gives "0.00". A non-numeric size
            // throws NumberFormatException, as does a non-integer length at the parse above.
            Double videoSize = Double.parseDouble(videoData.getFileSize());
            if (videoSize > 0) {
                videoSize = videoSize / 1024 / 1024;
            } else {
                videoSize = 0.0;
            }
            videoInfoTV.setText("视频时长 " + videoLength + " | 流量 约" + df.format(videoSize) + "MB");
        }

        addUserRecord();                    //添加播放记录
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if the user has not already paused. pausePlay sets isPause only when
        // playback was started, so pausedAway ends up true only when this call really paused the
        // video.
        if (!isPause) {
            pausePlay();
            pausedAway = isPause;
        }
        // Registers this activity as the player listener again after pausing.
        mPlayer.setPlayListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d("是否暂停 ==== ", isPause.toString());
        // Resumes only what onPause paused, then clears the mark so a later resume does not repeat
        // it.
        if (pausedAway) {
            continuePlay();
            pausedAway = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the position unless playback ended; after PLAY_EVT_PLAY_END the stored time was
        // already cleared and must stay cleared.
        if (!isEnd) {
            timeShare.saveTime("" + progress);
            MyLog.d("保存当前播放的时间 === ", "" + timeShare.getTime());
        }
        // Stops the player and hides the loading animation before the controls are reset and the
        // video view is released below.
        stopPlayRtmp();
        isPlay = false;
        isPause = false;
        isEnd = true;
        if (mTextStart != null) {
            mTextStart.setText("00:00");
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
        if (mPlayer != null) {
            mPlayer.stopPlay(true); // true代表清除最后一帧画面
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle(TitleStyle.LEFT, "视频详情");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);             //视频控件
        playBtn = (Button) findViewById(R.id.btnPlay);
        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);              //正在加载的动画
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mTextDuration = (TextView) findViewById(R.id.duration);
        mTextStart = (TextView) findViewById(R.id.play_start);
        introduceTabLayout = (RelativeLayout) findViewById(R.id.rl_introduce);
        appraiseTabLayout = (RelativeLayout) findViewById(R.id.rl_appraise);
        introduceTV = (TextView) findViewById(R.id.tv_introduce);
        catalogueTV = (TextView) findViewById(R.id.tv_catalogue);
        appraiseTV = (TextView) findViewById(R.id.tv_appraise);

        introduceLayout = (LinearLayout) findViewById(R.id.layout_introduce);
        appraiseLayout = (RelativeLayout) findViewById(R.id.layout_appraise);
        introduceView = findViewById(R.id.view_introduce);
        appraiseView = findViewById(R.id.view_appraise);

        fullIVBtn = (ImageView) findViewById(R.id.iv_full);
        videoTitleTV = (TextView) findViewById(R.id.tv_video_title);        //视频标题
        targetIV = (ImageView) findViewById(R.id.iv_target);            //目标
        teacherTV = (TextView) findViewById(R.id.tv_teacher);       //姓名
        trainTimeTV = (TextView) findViewById(R.id.tv_time);        //时间
        describeTV = (TextView) findViewById(R.id.tv_describe);    //描述

        commentLV = (ListView) findViewById(R.id.lv_appraise);
        commentingLayout = (LinearLayout) findViewById(R.id.ll_comment);
        scoreRB = (RatingBar) findViewById(R.id.rb_score);
        sendBtn = (Button) findViewById(R.id.btn_send);             //发送按钮
        tagGV = (GridView) findViewById(R.id.gv_tag);

        lookLayout = (LinearLayout) findViewById(R.id.ll_look);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        goodLayout = (LinearLayout) findViewById(R.id.ll_good);
        lookCountTV = (TextView) findViewById(R.id.tv_look_count);
        collectCountTV = (TextView) findViewById(R.id.tv_collect_count);
        goodCountTV = (TextView) findViewById(R.id.tv_good_count);
        noCommentTV = (TextView) findViewById(R.id.tv_no_comment);

        collectIV = (ImageView) findViewById(R.id.iv_collect);
        goodIV = (ImageView) findViewById(R.id.iv_good);

        videoHintLayout = (LinearLayout) findViewById(R.id.ll_network_hint);            //视频提示
        videoInfoTV = (TextView) findViewById(R.id.tv_video_info);
        continueBtn = (Button) findViewById(R.id.btn_continue);
        fileSizeTV = (TextView) findViewById(R.id.tv_file_size);

        //如果已经点击收藏或点赞
        if ("1".equals(videoData.getIsCollect())) {
            // Only "1" counts as collected; the flag seeds the toggle in onClick from the server
            // state.
            collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
            isCollect = true;
        } else {
            collectIV.setBackgroundResource(R.mipmap.ic_collect);
            isCollect = false;
        }
        // As with collecting, only "1" counts as already liked; any other value leaves the like
        // button active.
        if ("1".equals(videoData.getIsVote())) {
            goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
            isGood = true;
        } else {
            goodIV.setBackgroundResource(R.mipmap.ic_good);
            isGood = false;
        }

        // When the user has already rated, the rating input stays hidden from the start;
        // replaceLayout applies the same rule on every tab switch.
        if ("1".equals(videoData.getIsComment())) {         //如果用户已经评分
            commentingLayout.setVisibility(View.GONE);
        }

        videoTitleTV.setText(videoData.getColumnTitle());
        lookCountTV.setText(videoData.getVisitors());
        collectCountTV.setText(videoData.getCollects());
        goodCountTV.setText(videoData.getVotes());

        String fileSize = videoData.getFileSize();
        // Same size conversion as the off-Wi-Fi hint in onCreate, shown here in the details area
        // with the number in red through Html.fromHtml.
        Double videoSize = Double.parseDouble(videoData.getFileSize());
        if (videoSize > 0) {
            videoSize = videoSize / 1024 / 1024;
        } else {
            videoSize = 0.0;
        }
        DecimalFormat df = new DecimalFormat("##0.00");
        String fileSize1 = "<font color='#ee5953'>" + df.format(videoSize) + "</font>MB";
        fileSizeTV.setText(Html.fromHtml(fileSize1));

        // Any target other than "1" gets the ic_select icon; a null target throws here, since
        // equals is called on it.
        if (videoData.getTarget().equals("1")) {
            targetIV.setBackgroundResource(R.mipmap.ic_must);
        } else {
            targetIV.setBackgroundResource(R.mipmap.ic_select);
        }
        // The average grade is wrapped in a font tag and rendered by Html.fromHtml into the rating
        // tab label.
        score = "评价（<font color='#ee5953'>" + videoData.getGrade() + "</font>分）";
        appraiseTV.setText(Html.fromHtml(score));

        // Every listener below is this activity, so onClick dispatches on the view ID.
        titleLeftLayout.setOnClickListener(this);
        mPlayerView.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        introduceTabLayout.setOnClickListener(this);
        appraiseTabLayout.setOnClickListener(this);
        fullIVBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        continueBtn.setOnClickListener(this);

        // Both adapters read the activity's lists, which stay empty until the replies arrive.
        commentLV.setAdapter(commentAdapter);
        tagGV.setAdapter(tagAdapter);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
                // Formats the position as mm:ss, so 125 shows "02:05"; this runs for user drags
                // and for setProgress calls from onPlayEvent alike.
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While a drag is in progress, onPlayEvent skips its progress refreshes so they do
                // not fight the user's thumb.
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    // Seeks to the dropped position and stamps the time, which keeps onPlayEvent
                    // from redrawing the bar for the next 500 ms.
                    mPlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }

        });

        // Both the literal text "null" and an empty value show a blank teacher name.
        if (!"null".equals(videoData.getTeacher()) && !TextUtils.isEmpty(videoData.getTeacher())) {
            teacherTV.setText(videoData.getTeacher());
        } else {
            teacherTV.setText("");
        }
        // Only the first ten characters of each time string are shown; a value shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        trainTimeTV.setText(videoData.getStartTime().substring(0, 10) + "至" + videoData.getEndTime().substring(0, 10));
        describeTV.setText(videoData.getDescribe());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full:
                // Leaving full screen restores the height saved on entry; videoHeight is 0 until
                // full screen has been entered once.
                if (isFull) {
                    //退出全屏
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    params.width = MyApplication.getScreenWidth();
                    params.height = videoHeight;
                    videoLayout.setLayoutParams(params);
                    mPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    //全屏
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    params.width = MyApplication.getScreenWidth();
                    // Full screen takes the screen width and the screen height minus 50, rotates
                    // the picture to landscape instead of the activity, and hides the title bar.
                    params.height = MyApplication.getScreenHeight() - 50;
                    // The current height is read before the new params are applied, so exit can
                    // return to it.
                    videoHeight = videoLayout.getHeight();
                    videoLayout.setLayoutParams(params);
                    mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                    mPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);

                    titleLayout.setVisibility(View.GONE);
                    // On the comment tab the rating input is hidden too; leaving full screen does
                    // not show it again, only a tab switch through replaceLayout does.
                    if (index == 3 && commentingLayout.getVisibility() == View.VISIBLE) {       //判断当前是否是评论界面
                        commentingLayout.setVisibility(View.GONE);
                    }
                }
                // The flag flips only after the layout change, so each tap alternates between the
                // two branches.
                isFull = !isFull;
                break;
            case R.id.video_view:               //视频播放界面
                // Tapping the picture pauses; pausePlay does nothing if playback never started.
                pausePlay();
                isEnd = false;
                break;
            case R.id.btnPlay:
                isEnd = false;
                continuePlay();
                break;
            case R.id.rl_introduce:     //视频界面
                index = 1;
                // The tab index is kept in the field, and the full-screen branch reads it to know
                // whether the comment tab is showing.
                replaceLayout(index);
                break;
            case R.id.rl_appraise:      //评价界面
                index = 3;
                replaceLayout(index);
                break;
            case R.id.btn_continue:         //继续播放
                // If the player was already started, continuing means resuming; otherwise this is
                // the first start after the data-usage hint.
                if (isPlay) {
                    continuePlay();
                } else {
                    startPlayRtmp();
                    isPlay = true;
                }
                // The hint is hidden either way once the user chooses to continue.
                videoHintLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_send:
                doComment();
                break;
            case R.id.ll_good:              //点赞
                // A like can only be added: once isGood is true, further taps do nothing. The
                // shown count goes up locally, for example "12" to "13", without waiting for the
                // reply, and an empty count counts as 0.
                if (!isGood) {
                    // Arguments are the add flag and the type; "0" is passed as the type for likes
                    // and "1" for collecting.
                    collectAndGood("1", "0");

                    String good = goodCountTV.getText().toString();
                    if (TextUtils.isEmpty(good)) {
                        good = "0";
                    }

                    goodCountTV.setText("" + (Integer.parseInt(good) + 1));
                    goodIV.setBackgroundResource(R.mipmap.ic_btn_gooded);
                    isGood = true;
                }
                break;
            case R.id.ll_collect:           //收藏
                String collect = collectCountTV.getText().toString();
                if (TextUtils.isEmpty(collect)) {
                    collect = "0";
                }

                // Collecting is always allowed, but uncollecting only when the shown count is at
                // least 1, so a collected item showing "0" ignores the tap instead of showing -1.
                if (!isCollect || Integer.parseInt(collect) - 1 >= 0) {
                    if (isCollect) {
                        collectAndGood("0", "1");

                        collectCountTV.setText("" + (Integer.parseInt(collect) - 1));
                        collectIV.setBackgroundResource(R.mipmap.ic_collect);
                    } else {
                        collectAndGood("1", "1");

                        collectCountTV.setText("" + (Integer.parseInt(collect) + 1));
                        collectIV.setBackgroundResource(R.mipmap.ic_btn_collected);
                    }
                    // Flips the state after the request and the local count update; collectHandler
                    // reacts only to failures, by toasting the message.
                    isCollect = isCollect ? false : true;
                }
                break;
            case R.id.layout_title_left:
                // The title's back area closes the activity; onDestroy then saves the position.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 继续播放
     */
    private void continuePlay() {
        // Resumes only from a paused state, so a call during playback or before the start does
        // nothing.
        if (isPause) {
            mPlayer.resume();
            playBtn.setVisibility(View.GONE);
            isPause = false;
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlay() {
        // Pauses only after playback has been started; isPause is the flag onPause and
        // continuePlay check.
        if (isPlay) {
            mPlayer.pause();
            playBtn.setVisibility(View.VISIBLE);
            isPause = true;
        }
    }

    /**
     * 开启播放rtmp
     */
    private boolean startPlayRtmp() {
        boolean result = false;
        // A rejected URL leaves the player untouched and returns false; checkPlayUrl has already
        // shown the toast.
        if (!checkPlayUrl(videoUrl)) {
            return result;
        }

        // View and listener are attached before startPlay so the first frames and events reach
        // this activity.
        mPlayer.setPlayerView(mPlayerView);
        mPlayer.setPlayListener(this);

        // Decoding, rotation and render mode come from the fields set in onCreate, so changing
        // those fields before this call changes how the video starts.
        mPlayer.enableHardwareDecode(mHWDecode);
        mPlayer.setRenderRotation(mCurrentRenderRotation);
        mPlayer.setRenderMode(mCurrentRenderMode);
        mPlayer.setConfig(mPlayConfig);

        int ret = mPlayer.startPlay(videoUrl);

        // A return of -2 gets an extra toast. Only 0 counts as a start and turns on the loading
        // animation, which PLAY_EVT_PLAY_BEGIN turns off.
        if (ret == -2) {
            Toast.makeText(this, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
        }

        if (ret == 0) {
            result = true;
            // 显示加载图标
            startLoadingAnimation();
        }

        return result;
    }

    /**
     * 停止Rtmp播放
     */
    private void stopPlayRtmp() {
        // Also sets isEnd, so onDestroy will not save the position after a stop.
        stopLoadingAnimation();
        if (mPlayer != null) {
            mPlayer.stopPlay(true); // true代表清除最后一帧画面
        }

        isEnd = true;
    }

    /**
     * 开始加载动画
     */
    private void startLoadingAnimation() {
        // The cast needs the loading image's drawable to be an AnimationDrawable; any other
        // drawable type throws ClassCastException.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * 停止加载动画
     */
    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * 检测Url
     *
     * @param playUrl 视频播放地址
     */
    private boolean checkPlayUrl(final String playUrl) {
        boolean isPlayUrlOK = false;
        // An empty URL, or one whose scheme is not http, https or rtmp, is rejected with a toast
        // and false.
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(this, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return isPlayUrlOK;
        }
        // Only http and https go on to the type check; an rtmp URL passes the first test but lands
        // in the else branch below and is rejected with its own toast.
        if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            // Types are matched by substring anywhere in the URL, in this order: ".flv" and
            // ".m3u8" case-sensitively, then ".mp4" after lowercasing, so a path ending in ".MP4"
            // is accepted as MP4 while one ending in ".FLV" is rejected; mPlayType records the
            // match.
            if (playUrl.contains(".flv")) {
                mPlayType = TXLiveConstants.PLAY_TYPE_VOD_FLV;
            } else if (playUrl.contains(".m3u8")) {
                mPlayType = TXLiveConstants.PLAY_TYPE_VOD_HLS;
            } else if (playUrl.toLowerCase().contains(".mp4")) {
                mPlayType = TXLiveConstants.PLAY_TYPE_VOD_MP4;
            } else {
                Toast.makeText(this, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return isPlayUrlOK;
            }
            isPlayUrlOK = true;
        } else {
            Toast.makeText(this, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
        }
        return isPlayUrlOK;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // On a begin event the loading animation is hidden and, on the first begin only, playback
        // jumps to the saved position if it is above 0.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();         //当播放开始后，结束加载动画

            if (isFirst) {
                MyLog.d("获取保存的播放时间 === ", "" + timeShare.getTime());
                // A stored time of 0 means there is nothing to restore, as after PLAY_EVT_PLAY_END
                // cleared it.
                if (timeShare.getTime() > 0) {
                    progress = timeShare.getTime();
                    mPlayer.seek(progress);
                }
                isFirst = false;
            }

            mPlayerView.invalidate();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Refreshes are dropped while the user drags and within 500 ms of the last refresh or
            // drag end, so at most about two refreshes a second reach the views.
            if (mStartSeek) {
                return;
            }
            // progress is stored before the throttle check, so onDestroy saves the latest reported
            // value even when the views were not refreshed.
            progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);         //当前进度
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);     //总时长

            long curTS = System.currentTimeMillis();
            // 每隔500ms刷新一次
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (mTextStart != null) {
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (mTextDuration != null) {
                mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (mSeekBar != null) {
                // The seek bar range follows the reported duration on each refresh.
                mSeekBar.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // A dropped connection stops playback and resets the controls, but stores the position
            // in timeShare so the next visit resumes there.
            stopPlayRtmp();
            isPlay = false;
            isPause = false;
            isEnd = true;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }

            timeShare.saveTime("" + progress);
            MyLog.d("保存当前播放的时间 === ", "" + timeShare.getTime());
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Finishing the video clears the stored position, so the next visit starts from the
            // beginning.
            stopPlayRtmp();
            isPlay = false;
            isPause = false;
            isEnd = true;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }

            timeShare.clear();
            MyLog.d("清空后的播放时间 =======", "" + timeShare.getTime());
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        }

        String msg = param.getString(TXLiveConstants.EVT_MSG);
        // Any negative event code is shown as a toast with the message from the event bundle.
        if (event < 0) {
            Toast.makeText(this, param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * 切换视图——视频、评论
     */
    private void replaceLayout(int index) {
        // Only 1 for the details tab and 3 for the comment tab are handled; other values leave the
        // layout unchanged.
        switch (index) {
            case 1:         //视频界面
                introduceLayout.setVisibility(View.VISIBLE);
                appraiseLayout.setVisibility(View.GONE);

                introduceTV.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
                appraiseTV.setTextColor(ContextCompat.getColor(mContext, R.color.title_text_color));

                introduceView.setVisibility(View.VISIBLE);
                appraiseView.setVisibility(View.GONE);
                commentingLayout.setVisibility(View.GONE);
                break;
            case 3:         //评论界面
                introduceLayout.setVisibility(View.GONE);
                appraiseLayout.setVisibility(View.VISIBLE);

                introduceTV.setTextColor(ContextCompat.getColor(mContext, R.color.title_text_color));
                appraiseTV.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
                introduceView.setVisibility(View.GONE);
                appraiseView.setVisibility(View.VISIBLE);
                if ("1".equals(videoData.getIsComment())) {         //如果用户已经评分
                    commentingLayout.setVisibility(View.GONE);
                } else {
                    // On the comment tab the rating input shows only while the video is unrated,
                    // using the flag commentHandler sets to "1" after a successful post.
                    commentingLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {

        HashMap<String, String> paramMap = new HashMap<>();

        // Requests the first page of up to 100 comments for this course and user.
        paramMap.put("CourseId", videoData.getID());
        paramMap.put("OpenCode", userInfo.getUserCode());
        paramMap.put("PageIndex", "1");
        paramMap.put("PageSize", "100");

        paramMap.put("FunType", "5204");
        // The reply goes to commentListHandler, which appends to commentList.
        new HttpClient(mContext, commentListHandler, NetConfig.RequestType.COMMENT_LIST, Utils.hashMapToJson(paramMap), true).getRequestToArrayNew();
    }

    /**
     * 获取评论列表——handler
     */
    private Handler commentListHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to a ResponseParser; case 0 reads its data array into comments and
            // -1 shows its message.
            if (null != msg && !"".equals(msg.obj)) {
                ResponseParser parser = null;
                try {
                    parser = (ResponseParser) msg.obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (msg.what) {
                    case 0:
                        try {
                            //如果返回的是jsonArray
                            JSONArray commentArray = ResponseParser.getResultJson(parser).getJSONArray("data");
                            // Each JSON object becomes one CommentListResult. getString throws
                            // JSONException on a missing key, which ends the loop and keeps the
                            // rows already added.
                            for (int i = 0; i < commentArray.length(); i++) {
                                CommentListResult comment = new CommentListResult();

                                comment.setCourseID(commentArray.getJSONObject(i).getString("CourseID"));
                                comment.setCompanyID(commentArray.getJSONObject(i).getString("CompanyID"));
                                comment.setCompanyName(commentArray.getJSONObject(i).getString("CompanyName"));
                                comment.setGrade(commentArray.getJSONObject(i).getString("Grade"));
                                comment.setNickName(commentArray.getJSONObject(i).getString("NickName"));
                                comment.setHeadImg(commentArray.getJSONObject(i).getString("HeadImg"));
                                comment.setIsSecret(commentArray.getJSONObject(i).getString("IsSecret"));
                                comment.setFunType(commentArray.getJSONObject(i).getString("FunType"));
                                comment.setCreatorId(commentArray.getJSONObject(i).getString("CreatorId"));
                                comment.setCreationTime(commentArray.getJSONObject(i).getString("CreationTime"));
                                comment.setIsValid(commentArray.getJSONObject(i).getString("IsValid"));
                                comment.setTargetTable(commentArray.getJSONObject(i).getString("TargetTable"));
                                comment.setTargetId(commentArray.getJSONObject(i).getString("TargetId"));
                                comment.setTargetCode(commentArray.getJSONObject(i).getString("TargetCode"));
                                comment.setContent(commentArray.getJSONObject(i).getString("Content"));

                                commentList.add(comment);
                            }

                            MyLog.d("评论条数 ===", "" + commentList.size());

                            // With no comments the placeholder is shown and the adapter is not
                            // notified; with comments it is hidden.
                            if (commentList.size() == 0) {
                                noCommentTV.setVisibility(View.VISIBLE);
                            } else {
                                noCommentTV.setVisibility(View.GONE);
                                commentAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case -1:
                        Toast.makeText(mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 评论
     */
    private void doComment() {

        // The comment text is the chosen tag name, not typed input; it is empty when no tag has
        // been loaded as default or clicked.
        String content = commentTag;          //评论内容
        // The rating goes out as a float string, so three stars are sent as "3.0".
        float score = scoreRB.getRating();                  //评分

        if(content.isEmpty()) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> paramMap = new HashMap<>();

            paramMap.put("Content", content);
            paramMap.put("CourseId", videoData.getID());
            paramMap.put("UserCode", userInfo.getUserCode());
            paramMap.put("Grade", "" + score);

            paramMap.put("FunType", "5204");
            // commentHandler receives the reply.
            new HttpClient(mContext, commentHandler, NetConfig.RequestType.DO_COMMENT, Utils.hashMapToJson(paramMap), true).getRequestToArrayNew();
        }
    }

    /**
     * 评论handler
     */
    private Handler commentHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg && !"".equals(msg.obj)) {
                ResponseParser parser = null;
                try {
                    parser = (ResponseParser) msg.obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (msg.what) {
                    case 0:
                        Toast.makeText(mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
                        // The list is cleared before refetching, because the list handler appends
                        // rows; the list view is told at once.
                        commentList.clear();
                        commentAdapter.notifyDataSetChanged();
                        getCommentList();               //重新获取评论列表

                        // Hides the input and marks the video as rated, so replaceLayout keeps the
                        // input hidden on later tab switches.
                        commentingLayout.setVisibility(View.GONE);
                        videoData.setIsComment("1");
                        break;
                    case -1:
                        Toast.makeText(mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 收藏、点赞
     *
     * @param isAdd 添加、取消
     * @param type  收藏、点赞
     */
    private void collectAndGood(String isAdd, String type) {

        HashMap<String, String> paramMap = new HashMap<>();

        // IsStudy carries the add flag and CourseType the type: onClick passes "1" to add or "0"
        // to remove, with "0" for a like and "1" for collecting.
        paramMap.put("CourseId", videoData.getID());
        paramMap.put("IsStudy", isAdd);
        paramMap.put("CourseType", type);
        paramMap.put("UserCode", userInfo.getUserCode());

        paramMap.put("FunType", "5204");
        String jsonParam = Utils.hashMapToJson(paramMap);

        MyLog.d("参数 ==", jsonParam);
        new HttpClient(mContext, collectHandler, NetConfig.RequestType.COLLECT_AND_GOOD, jsonParam, true).getRequestToArrayNew();
    }

    /**
     * 收藏—handler
     */
    private Handler collectHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg && !"".equals(msg.obj)) {
                ResponseParser parser = null;
                try {
                    parser = (ResponseParser) msg.obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only failures are handled; a success reply changes nothing, since onClick
                // already updated the count and icon.
                switch (msg.what) {
                    case -1:
                        Toast.makeText(mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 获取标签
     */
    private void getTag() {
        HashMap<String, String> paramMap = new HashMap<>();

        // Requests the first page of up to 100 tags for the logged-in user.
        paramMap.put("PageIndex", "1");
        paramMap.put("PageSize", "100");
        paramMap.put("OpenCode", userInfo.getUserCode());

        paramMap.put("FunType", "5204");
        String jsonParam = Utils.hashMapToJson(paramMap);

        MyLog.d("参数 ==", jsonParam);
        new HttpClient(mContext, tagHandler, NetConfig.RequestType.COMMENT_TAG, jsonParam, true).getRequestToArrayNew();
    }

    /**
     * 获取标签handler
     */
    private Handler tagHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg && !"".equals(msg.obj)) {
                ResponseParser parser = null;
                try {
                    parser = (ResponseParser) msg.obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (msg.what) {
                    case 0:
                        try {
                            JSONArray tagArray = ResponseParser.getResultJson(parser).getJSONArray("data");
                            // Every tag starts unselected; whether it is highlighted at first
                            // depends on its IsDefault value.
                            for (int i = 0; i < tagArray.length(); i++) {
                                CommentTagResult tagResult = new CommentTagResult();
                                tagResult.setName(tagArray.getJSONObject(i).getString("Name"));
                                tagResult.setIsDefault(tagArray.getJSONObject(i).getString("IsDefault"));
                                tagResult.setIsSelect(false);

                                tagList.add(tagResult);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Notified after the loop, even if parsing stopped early, so the grid
                        // shows whatever was added.
                        tagAdapter.notifyDataSetChanged();

                        // The default tag becomes the comment text; with several defaults the last
                        // one wins, so defaults at positions 0 and 2 give the name at 2.
                        for (int i = 0; i < tagList.size(); i++) {
                            if ("1".equals(tagList.get(i).getIsDefault())) {
                                commentTag = tagList.get(i).getName();
                            }
                        }

                        break;
                    case -1:
                        Toast.makeText(mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    /**
     * 用户足迹添加
     */
    private void addUserRecord() {
        HashMap<String, String> paramMap = new HashMap<>();
    }

    /**
     * 评论标签adapter
     */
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call rather than reusing the recycled view, and each
            // row gets its own click listener bound to its position.
            View v = View.inflate(mContext, R.layout.item_comment_tag, null);
            TextView tagTV = (TextView) v.findViewById(R.id.tv_tag);

            // A tag is highlighted when it is selected or still marked default; the first click
            // clears every default mark, so afterwards only the clicked tag is highlighted.
            if (tagList.get(i).getIsSelect()) {
                tagTV.setBackgroundResource(R.drawable.next_button_bg);
                tagTV.setTextColor(getResources().getColor(R.color.theme_color));
            } else if ("1".equals(tagList.get(i).getIsDefault())) {
                tagTV.setBackgroundResource(R.drawable.next_button_bg);
                tagTV.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                tagTV.setBackgroundResource(R.drawable.comment_tag_unselect);
                tagTV.setTextColor(getResources().getColor(R.color.gray_text_color));
            }

            tagTV.setText(tagList.get(i).getName());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click makes this tag the comment text, selects only this position, clears
                    // all default marks, and then redraws the grid.
                    commentTag = tagList.get(i).getName();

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

            return v;
        }
    }

    /**
     * 评论adapter
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row shows content, nick name, creation time through Utils.getTime, and the
            // grade; a grade that is not a number makes Float.parseFloat throw.
            View v = View.inflate(mContext, R.layout.item_comment, null);

            TextView commentTV = (TextView) v.findViewById(R.id.tv_comment);
            TextView userName = (TextView) v.findViewById(R.id.tv_user_name);
            TextView timeTV = (TextView) v.findViewById(R.id.tv_time);
            RatingBar scoreRB = (RatingBar) v.findViewById(R.id.rb_score);

            commentTV.setText(commentList.get(i).getContent());
            userName.setText(commentList.get(i).getNickName());
            timeTV.setText(Utils.getTime(commentList.get(i).getCreationTime()));
            // This row-local rating bar shadows the activity's scoreRB field, so the rating input
            // is unaffected.
            scoreRB.setRating(Float.parseFloat(commentList.get(i).getGrade()));

            return v;
        }
    }
}
