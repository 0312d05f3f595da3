/*
 * Plays one course video on a tabbed detail screen and keeps the learner's study progress in step
 * with a local store and the server. Creation reads the launch intent and either takes the video
 * from it or first fetches a course list. setOnCreate then builds the tabs, restores the resume
 * point, and decides whether to play, show the subscribe overlay or wait behind a network prompt.
 * Player callbacks in onPlayEvent drive the seek bar, periodic local and server saves, the trial
 * cut-off and the end-of-study report, while seek-bar callbacks limit forward seeking and start
 * face checks. Fields such as progress, maxPlayProgress, flag and isStudied are shared by all
 * these paths, and EventBus posts tell other screens that state has changed.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.VideoTimeShare;
import com.dalrorel.cultivatecommon.common.utils.PhoneUtil;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.AddUserLessonRecordRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.PostCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.response.EditActiverateResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator.Tab1Fragment;
import com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator.TabVideoFragment;
import com.dalrorel.cultivatecommon.masses.ui.train.FaceCheckActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.StudyFinishNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.VideoCommentFragment;
import com.dalrorel.cultivatecommon.masses.ui.train.VideoIntroduceFragment;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, player and seek-bar listener, so every callback below runs on this one
 * instance and reads and writes the same fields.
 */
public class VideoCourseDetailActivity extends BaseActivity implements View.OnClickListener,ITXLivePlayListener,SeekBar.OnSeekBarChangeListener{

    String videoUrl;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView fullIVBtn;
    UserInfo userInfo;
    private TXCloudVideoView mPlayerView;// 视频播放
    private ImageView mLoadingView;
    private TXVodPlayer mPlayer;
    private FrameLayout videoFrameLayout;
    private RelativeLayout videoLayout;
    private TXVodPlayConfig mPlayConfig;
    /**
     * Passed to the player's setRenderMode and never reassigned in this class, like the rotation
     * below, so every playback uses these start values.
     */
    private int mCurrentRenderMode=1;
    private int mCurrentRenderRotation=0;
    private TextView mTextDuration;
    private SeekBar   mSeekBar;
    private int       mPlayType=0;
    private Button playBtn;
    private TextView mTextStart;
    /**
     * Height of the video area as last measured in onWindowFocusChanged; onConfigurationChanged
     * puts it back when the screen returns to portrait.
     */
    int videoHeight=0;
    private LinearLayout videoHintLayout;
    private TextView videoInfoTV;
    /**
     * Time of the last seek-bar release or unthrottled progress update; onPlayEvent skips the
     * on-screen refresh for progress events that arrive within 500 ms of it.
     */
    long mTrackingTouchTS=0;
    private Button continueBtn;
    /**
     * Resume point in seconds chosen by assessInfo; the first PLAY_BEGIN after a video loads seeks
     * to two seconds before it.
     */
    int  savetime=0;
    private LinearLayout subscribe_onclick;
    private TextView tv_collect;
    private TextView tv_look_up;
    private LinearLayout subscribe_visible;
    private TextView tv_course_name;
    private TextView tv_paly_num;
    /**
     * Countdowns driven by progress events: temp reaches zero on every tenth PROGRESS event and
     * triggers a local save, and tempNet reaches zero on every sixth such save, so the server gets
     * a record once per sixty events. Each is reset to its start value after it fires.
     */
    int temp=10;
    int tempNet=6;
    /**
     * Sent with each lesson record. It is "start" until the first setOnCreate has issued its
     * record, and "other" for every later request, including those made after onNewIntent.
     */
    String  saveFlag = "start";
    int progress;
    /**
     * Current video. It stays null until setOnCreate runs, which for list-driven launches happens
     * only after the network reply arrives.
     */
    VideoListModel videoData;
    boolean mStartSeek;
    int duration;//总进度
    /**
     * True until the first PLAY_BEGIN after a video loads has applied the resume seek; onNewIntent
     * sets it back so a new video resumes too. The parameter of the same name in setOnCreate
     * shadows it and never changes it.
     */
    boolean isFirst = true;
    OnLineTrainResponse onLineTrainResponse;
    String LessonCourseCount,source,courseId;
    VideoTimeShare timeShare ;
    ImageView iv_cover,iv_play_btn;
    private Boolean isPlay=false;
    private Boolean isPause=false;
    private Boolean isEnd=false;
    /**
     * flag comes from the intent extra "flag". Null means a tracked study session with saves, face
     * checks and an end report; any non-null value, such as "look", skips those paths and applies
     * the trial limit instead.
     */
    String flag,myFlag,flag1;
    /**
     * True when the video is already marked studied. It turns off lesson-record uploads, seek
     * clamping and face checks.
     */
    boolean isIntent = false,isStudied;
    TextView tv_hint_look;
    /**
     * Furthest progress in seconds the player has reported. Forward seeks are clamped to it, face
     * checks fire only at or beyond it, and it replaces duration when the network drops.
     */
    private int maxPlayProgress=0;
    int userLessonRecordCount =0;
    /**
     * Set to 1 once the trial cut-off is reached, which turns btn_continue into a purchase button
     * handled by doPay.
     */
    int signSubscribe;

    @Override
    protected int setLayout() {
        return R.layout.activity_video_item_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        // Opens the stats event that onDestroy closes.
        StatService.onEventStart(this, "onLineStudy", "在线培训");
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MyApplication.getsInstance().addActivity(this);
        setTtle("视频播放");
        // initVideo must run before setOnCreate, which writes into the views it looks up. userInfo
        // must also be loaded before setOnCreate, because the VideoTimeShare is keyed by the user
        // code.
        initVideo();
        userInfo = LoginAcacheUtil.getLoginData();

        LessonCourseCount = getIntent().getStringExtra("LessonCourseCount");
        source = getIntent().getStringExtra("source");
        courseId = getIntent().getStringExtra("courseId");
        onLineTrainResponse = (OnLineTrainResponse) getIntent().getSerializableExtra("data1");
        // An empty LessonCourseCount means the video arrives in the "data" extra. Otherwise a list
        // is fetched and setOnCreate runs later from the network callback, with myFlag choosing
        // the endpoint.
        if (TextUtils.isEmpty(LessonCourseCount)){
            setOnCreate(getIntent(),false,null);
        }else {
            myFlag = getIntent().getStringExtra("myflag");
            if ("zj".equals(myFlag) ||  "zt".equals(myFlag)) {
                expCourseListData1();
            } else {
                expCourseListData();
            }
        }

    }

    /**
     * Loads one video into the screen and decides how playback starts. With isFirst true it uses
     * the supplied model, otherwise the "data" extra; either way it rereads the flags from the
     * intent. The VideoTimeShare is created before assessInfo because assessInfo reads it and may
     * clear it, and videoUrl is set before any playback call. The first lesson record goes out
     * with saveFlag "start", and the flag becomes "other" only at the very end.
     */
    private void setOnCreate(Intent intent,boolean isFirst,VideoListModel model) {
        if (isFirst){
            this.videoData = model;
        }else {
            this.videoData = (VideoListModel) intent.getSerializableExtra("data");
        }
        this.flag1 = intent.getStringExtra("remak");
        this.myFlag = intent.getStringExtra("myflag");
        this.flag = intent.getStringExtra("flag");

        timeShare = new VideoTimeShare(this, userInfo.getUserCode(), videoData.getCourseID());

        videoUrl = videoData.getVideoUrl();
        setupViewPager();
        setupCollapsingToolbar();
        assessInfo();
        setBasicData();
        addUserLessonRecord();
        addDatabaseRecord();

        // The price defaults to zero when there is no response or no price. Example: price "9.9"
        // with isPay "0" keeps the cover and overlay up, while price "0" goes straight to
        // wifiPaly.
        String lessonPrice = "0";
        if (onLineTrainResponse!=null && !TextUtils.isEmpty(onLineTrainResponse.getLessonPrice())){
            lessonPrice = onLineTrainResponse.getLessonPrice();
        }
        float price = Float.parseFloat(lessonPrice);
        ImageDisplay.displayImage(videoData.getImgUrl(), iv_cover);
        // A "look" launch always starts behind the cover with nothing playing; the user starts it
        // through iv_play_btn.
        if ("look".equals(flag)){
            subscribe_visible.setVisibility(View.VISIBLE);
            iv_cover.setVisibility(View.VISIBLE);
            iv_play_btn.setVisibility(View.VISIBLE);
            tv_hint_look.setVisibility(View.VISIBLE);
            pausePlay();

        }else {
            if ("0".equals(onLineTrainResponse.getIsPay()) && price>0){
                subscribe_visible.setVisibility(View.VISIBLE);
                iv_cover.setVisibility(View.VISIBLE);
                iv_play_btn.setVisibility(View.VISIBLE);
                tv_hint_look.setVisibility(View.VISIBLE);
            }else {
                subscribe_visible.setVisibility(View.GONE);
                iv_cover.setVisibility(View.GONE);
                iv_play_btn.setVisibility(View.GONE);
                tv_hint_look.setVisibility(View.GONE);
                wifiPaly();
            }

        }
        saveFlag = "other";
    }

    /**
     * Starts playback at once only on Wi-Fi; on other networks it shows the data-size hint and
     * waits for btn_continue. isPlay is set to true whatever startPlayRtmp returns.
     */
    private void wifiPaly() {
        if (PhoneUtil.isWiFi(this)){
            startPlayRtmp();
            isPlay = true;
        }else {
            nonWIFIplayback();
        }
    }

    /**
     * Chooses the resume point. IsStudy "1" or "2" marks the video studied and wipes the local
     * time, and a "look" launch always starts at zero. Otherwise the server time wins only when it
     * is larger and the video is unstudied. Example: local 90 and server 150 give savetime and
     * progress 150, while local 200 and server 150 keep 200.
     */
    private void assessInfo() {
        if ("1".equals(videoData.getIsStudy()) || "2".equals(videoData.getIsStudy())){
            isStudied = true;
            timeShare.clear();
        }else {
            isStudied = false;
        }

        savetime = timeShare.getTime();
        LogUtil.i("本地保存时间", "本地保存时间"+ savetime);
        if ("look".equals(flag)){
            savetime=0;
        }else {
            if (videoData.getStudyTimeCount()>savetime && !isStudied){
                savetime = videoData.getStudyTimeCount();
                LogUtil.i("服务器保存时间", "服务器保存时间"+ savetime);
            }
        }
        progress = savetime;
    }

    /**
     * Creates the player and its config and wires the views and listeners once. It keeps the
     * screen on for the life of the activity.
     */
    private void initVideo() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPlayer = new TXVodPlayer(this);
        mPlayConfig = new TXVodPlayConfig();
        videoFrameLayout=(FrameLayout) findViewById(R.id.video_layout);
        mPlayerView =(TXCloudVideoView)findViewById(R.id.video_view);
        mLoadingView = (ImageView) findView(R.id.loadingImageView);
        mTextDuration = (TextView) findViewById(R.id.duration);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        fullIVBtn = (ImageView) findViewById(R.id.iv_full);
        fullIVBtn.setOnClickListener(this);
        videoLayout=(RelativeLayout) findViewById(R.id.rl_video);
        playBtn=(Button) findViewById(R.id.btnPlay);
        mTextStart = (TextView) findViewById(R.id.play_start);
        continueBtn=(Button) findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(this);
        videoInfoTV=(TextView) findViewById(R.id.tv_video_info);
        videoHintLayout=(LinearLayout)findViewById(R.id.ll_network_hint);
        mPlayerView.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        subscribe_onclick = (LinearLayout) findView(R.id.subscribe_onclick);
        tv_collect = (TextView) findView(R.id.tv_collect);
        tv_look_up = (TextView) findView(R.id.tv_look_up);
        tv_collect.setOnClickListener(this);
        tv_look_up.setOnClickListener(this);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_paly_num = (TextView) findViewById(R.id.tv_paly_num);
        subscribe_visible = (LinearLayout) findView(R.id.subscribe_visible);
        subscribe_visible.setOnClickListener(this);
        iv_cover = (ImageView) findView(R.id.iv_cover);
        iv_play_btn = (ImageView) findView(R.id.iv_play_btn);
        tv_hint_look = (TextView) findView(R.id.tv_hint_look);
        iv_play_btn.setOnClickListener(this);
    }

    /**
     * Fills in the title, the visitor count, and the collect and like counters; a null count
     * string is drawn as 0.
     */
    private void setBasicData() {
        String iscolect = videoData.getIsCollect();
        String isLook = videoData.getIsVote();
        collectAndLook(iscolect,videoData.getCollects()==null?0:Integer.parseInt(videoData.getCollects()));
        lookUp(isLook,videoData.getVotes()!=null?Integer.parseInt(videoData.getVotes()):0);
        tv_course_name.setText(videoData.getCourseTitle()+"");
        tv_paly_num.setText(videoData.getVisitors());
    }

    /**
     * Returns true only when checkPlayUrl accepts videoUrl and startPlay returns 0; that case also
     * starts the loading animation. The listener, software decoding, rotation, render mode and
     * config are all set before startPlay so they apply to this session. A result of -2 shows a
     * toast, and any other non-zero result just returns false.
     */
    private boolean startPlayRtmp() {
        boolean playFlag = false;
        if (checkPlayUrl(videoUrl)) {
            mPlayer.setPlayerView(mPlayerView);
            mPlayer.setPlayListener(this);
            mPlayer.enableHardwareDecode(false);
            mPlayer.setRenderRotation(mCurrentRenderRotation);
            mPlayer.setRenderMode(mCurrentRenderMode);
            mPlayer.setConfig(mPlayConfig);
            int result = mPlayer.startPlay(videoUrl);
            if (result == -2) {
                Toast.makeText(this, "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
            }
            if (result == 0) {
                startLoadingAnimation();
                playFlag=true;
            }
        }
        return playFlag;
    }

    /**
     * Shows the mobile-data hint with the video length and estimated size. FileSize is treated as
     * bytes and divided by 1024 twice, so "52428800" shows "50.00MB". Zero or a negative size
     * shows "0.00MB", and an empty size hides the info text. Any running playback is paused.
     */
    private void nonWIFIplayback() {
        videoHintLayout.setVisibility(View.VISIBLE);
        DecimalFormat df=new DecimalFormat("##0.00");
        String videoLength = Utils.secToTime(Integer.parseInt(videoData.getVideoLength()));
        String filesize = videoData.getFileSize();
        if(!TextUtils.isEmpty(filesize)){
            Double videoSize=Double.parseDouble(filesize) ;
            if (videoSize>0) {
                videoSize= (( videoSize/1024)/1024);
            }else {
                videoSize = 0.00;
            }
            videoInfoTV.setText("视频时长 " + videoLength + " | 流量 约" + df.format(videoSize) + "MB");
        }else {
            videoInfoTV.setVisibility(View.GONE);
        }

        if (mPlayer!=null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }

    }

    /**
     * Pauses only a player that is playing, and shows the play button so the user can resume
     * through continuePlay.
     */
    private void pausePlay() {
        if (mPlayer!=null && mPlayer.isPlaying()) {
            mPlayer.pause();
            playBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Always stops the loading animation, but stops the player and shows the play button only
     * while the player is playing.
     */
    private void stopPlayRtmp() {
        stopLoadingAnimation();
        if (mPlayer!=null && mPlayer.isPlaying()) {
            mPlayer.stopPlay(true);
            playBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resumes a player that is not playing and hides the play button. The play button, a passed
     * face check and the 8888 event all resume through here.
     */
    private void continuePlay() {
        if (mPlayer!=null && (!mPlayer.isPlaying())) {
            mPlayer.resume();
            playBtn.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches this activity as the play listener each time it returns to the foreground.
        mPlayer.setPlayListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing first fixes progress at the current point before the lesson record is uploaded.
        pausePlay();
        addUserLessonRecord();

    }
    @Override
    protected void OnLeftViewClik(View v) {
        super.OnLeftViewClik(v);
        // A trial changes nothing; listeners take this event as "paid".
        if (!"look".equals(flag)) {
            EventBus.getDefault().post(new DataEnvent(true));
        }
    }


    /**
     * Posts the same refresh event as the title-bar back button, except in trial mode. In
     * landscape the first back press only returns to portrait and shows the title bar; a second
     * press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!"look".equals(flag)) {
            EventBus.getDefault().post(new DataEnvent(true));
        }
        if(getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
            setTtlebarVisiable(true);
        }else {
            finish();
        }
    }

    /**
     * The loading image's drawable must be an AnimationDrawable, because it is cast to one here
     * and in stopLoadingAnimation.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * Central player callback. PLAY_BEGIN applies the one-time resume seek. PROGRESS updates
     * progress, duration and the maximum, runs the save countdown or the trial limit, then redraws
     * the seek bar and times. Disconnect or end resets the bar and reports completion, and LOADING
     * shows the spinner.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {

        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
            if(isFirst){
                // Example: savetime 120 seeks to 118. A savetime of 2 or less plays from the start
                // with no seek, but the one-time flag is still cleared.
                if(savetime>2){
                    progress=savetime;
                    mPlayer.seek(savetime-2);
                }
                isFirst=false;
            }
            mPlayerView.invalidate();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress events are ignored while the user drags the seek bar, so the thumb is not
            // pulled back under the finger.
            if (!mStartSeek) {

                progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION); // 获取定义好的 bundle 进度长度
                if(maxPlayProgress<progress)maxPlayProgress=progress;

                // Tracked sessions save progress locally on every tenth event and to the server on
                // every sixtieth. They then allow at most one on-screen update per 500 ms; the
                // early return also skips the seek-bar and label refresh below.
                if (flag==null) {
                    long curTS = System.currentTimeMillis();
                    temp--;
                    if (temp==0) {
                        tempNet--;
                        temp=10;
                        timeShare.saveTime(progress+"");
                        Log.i("保存本地的真实数据",progress+"-"+timeShare.getTime()+"-"+timeShare.getId());

                        // 每保存本地六次，同步一次学习记录到服务器
                        if (tempNet==0){
                            tempNet=6;
                            addUserLessonRecord();
                        }
                    }
                    if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                        return;
                    }
                    mTrackingTouchTS = curTS;

                }else {
                    // Trial mode: on an unpaid course, playback stops when progress equals
                    // SeeSeconds exactly, so "30" stops at 30 s; a null value becomes 0. The hint
                    // is turned into a purchase prompt, and signSubscribe routes its button to
                    // doPay.
                    String seeseconds = videoData.getSeeSeconds();
                    long l = (seeseconds==null)? 0 : Long.parseLong(seeseconds);
                    if ("0".equals(onLineTrainResponse.getIsPay())) {
                        if (l==progress){
                            if (mPlayer!=null && mPlayer.isPlaying()) {
                                mPlayer.pause();
                                playBtn.setVisibility(View.GONE);
                            }
                            signSubscribe = 1;
                            videoHintLayout.setVisibility(View.VISIBLE);
                            continueBtn.setText("立即订阅");
                            videoHintLayout.setBackgroundResource(R.color.back_222222);
                            videoHintLayout.setAlpha((float) 0.8);
                            continueBtn.setBackgroundResource(R.color.theme_color);
                            videoInfoTV.setText("试看结束,点击按钮购买课程");
                            findView(R.id.tv_hint2).setVisibility(View.GONE);
                        }

                    }

                }

                if (mSeekBar != null) {
                    mSeekBar.setProgress(progress);
                }
                if (mTextStart != null) {
                    // Times show total minutes and seconds with no hour field: 125 becomes "02:05"
                    // and 3725 becomes "62:05".
                    mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                }
                if (mTextDuration != null) {
                    mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
                }
                if (mSeekBar != null) {
                    mSeekBar.setMax(duration);
                }

            }
            // Returns here so a progress event never reaches the message toast at the end.
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            isPlay = false;
            isPause = false;
            isEnd = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            // The lesson record still carries the last progress value, because only the seek bar
            // and label are reset to zero.
            addUserLessonRecord();
            // duration must be replaced before doPlayEnd sends it. Example: a drop at
            // maxPlayProgress 340 in a 600 s video reports 340.
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                duration = maxPlayProgress;// 断开时只报已看到的进度
            }
            doPlayEnd();
        }else if(event == TXLiveConstants.PLAY_EVT_PLAY_LOADING){
            startLoadingAnimation();
        }

        // A negative event code shows the message the player put under EVT_MSG.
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
     * Runs for user drags and also for the setProgress calls made in onPlayEvent. TargetTable
     * holds comma-separated seconds. In a tracked, unstudied session, reaching one of them at or
     * beyond the furthest point so far opens FaceCheckActivity with request code 200. Example:
     * with "60,300" and maxPlayProgress 60, progress 60 opens the check, but dragging back to 60
     * after reaching 200 does not.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
        String faceTime = videoData.getTargetTable();
        String faceCount = videoData.getValidateCount();
        String picturesSeconds = videoData.getPhotoSeconds();

        if (!isStudied && !TextUtils.isEmpty(faceTime)) {
            String str[] = faceTime.split(",");
            if (flag==null) {
                for (int i = 0; i < str.length; i++) {
                    if (progress == Integer.parseInt(str[i])) {
                        if (progress>=maxPlayProgress){
                            Intent intent = new Intent(this, FaceCheckActivity.class);
                            intent.putExtra("faceCount", faceCount);
                            intent.putExtra("cameraCount", picturesSeconds);
                            intent.putExtra("videoData", videoData);
                            startActivityForResult(intent, 200); // 第二个参数  当前请求的标识码
                        }
                    }
                }
            }
        }



    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mStartSeek = true;
    }

    /**
     * Unstudied learners cannot skip ahead: a release beyond maxPlayProgress seeks to it instead,
     * so with a maximum of 200 a release at 500 seeks to 200. The timestamp restarts the 500 ms
     * throttle, and clearing mStartSeek lets progress events move the bar again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null) {

            if (!isStudied && seekBar.getProgress() > maxPlayProgress ){
                mPlayer.seek(maxPlayProgress);
            }else {
                mPlayer.seek(seekBar.getProgress());
            }

        }
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;
    }

    /**
     * 检查播放地址是否合法
     */
    private boolean checkPlayUrl (String playUrl) {
        // The order of the checks matters. rtmp is rejected before any extension check, and flv is
        // tested before m3u8 and mp4, so a URL containing both ".flv" and ".mp4" counts as flv.
        // Only the mp4 test lowercases the URL, so ".MP4" passes while ".FLV" or ".M3U8" falls
        // through to the rejection branch.
        boolean checkFlag = false;
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(this, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return checkFlag;
        } else if (playUrl.startsWith("rtmp://")) {
            Toast.makeText(this, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return checkFlag;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".flv")) {
            checkFlag = true;
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".m3u8")) {
            checkFlag = true;
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.toLowerCase().contains(".mp4")) {
            checkFlag = true;
            mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
        } else {
            Toast.makeText(this, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return checkFlag;
        }
        return checkFlag;
    }






    /**
     * Turns off the collapsing toolbar's own title text.
     */
    private void setupCollapsingToolbar() {

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Builds the pager's adapter first, then binds the tabs so they take their titles from it.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Adds one leading tab chosen from the launch data, then always an introduction tab and a
     * comment tab. A single-lesson course with no exam gets Tab1Fragment titled "考试". "zj" and
     * "zt" get a TabVideoFragment, and "database" gets no leading tab. Anything else gets
     * Tab1Fragment, titled "考试" only when the video has an exam and the course count is "1", and
     * "目录" otherwise.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (onLineTrainResponse != null && "1".equals(LessonCourseCount) && !"1".equals(videoData.getIsHaveExam())) {
            Tab1Fragment tab1 = new Tab1Fragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", onLineTrainResponse);
            tab1.setArguments(bundle);
            adapter.addFrag(tab1, "考试");
        } else {
            if ("zj".equals(myFlag) || "zt".equals(myFlag)) {
                TabVideoFragment tab2 = new TabVideoFragment();
                Bundle bundle = new Bundle();
                // TabVideoFragment takes a SpecialListResponse, so only the pay state, price,
                // name, relearn flag and ID are copied across.
                SpecialListResponse specialListResponse = new SpecialListResponse();
                specialListResponse.setIsPay(onLineTrainResponse.getIsPay());
                specialListResponse.setLessonPrice(onLineTrainResponse.getLessonPrice());
                specialListResponse.setLessonName(onLineTrainResponse.getLessonName());
                specialListResponse.setIsAgainLearn(onLineTrainResponse.getIsAgainLearn());
                specialListResponse.setID(onLineTrainResponse.getID());
                bundle.putSerializable("data", specialListResponse);
                bundle.putString("myflag", myFlag);
                tab2.setArguments(bundle);
                if ("1".equals(videoData.getIsHaveExam())) {
                    adapter.addFrag(tab2, "考试");
                } else {
                    adapter.addFrag(tab2, "目录");
                }

            } else if ("database".equals(myFlag)){
                // 资料库视频不显示目录页
            }
            else {
                Tab1Fragment tab1 = new Tab1Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", onLineTrainResponse);
                tab1.setArguments(bundle);
                if ("1".equals(videoData.getIsHaveExam()) &&
                        TextUtils.equals(onLineTrainResponse.getLessonCourseCount(), "1")) {
                    adapter.addFrag(tab1, "考试");
                } else {
                    adapter.addFrag(tab1, "目录");
                }
            }
        }

        VideoIntroduceFragment introduceFragment = new VideoIntroduceFragment();
        Bundle bundle3 = new Bundle();
        // Appending "" turns a null description into the text "null" instead of passing null.
        bundle3.putString("data", videoData.getDescribe() + "");
        introduceFragment.setArguments(bundle3);
        adapter.addFrag(introduceFragment, "介绍");


        VideoCommentFragment videoCommentFragment = new VideoCommentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("data", videoData);
        bundle1.putSerializable("data1", userInfo);
        // The fun-type code written into the shared response uses the same myFlag mapping as the
        // lesson record, the end report and postCCLData.
        if ("zj".equals(myFlag)) {
            onLineTrainResponse.setFunType("5202");
        } else if ("zt".equals(myFlag)) {
            onLineTrainResponse.setFunType("5201");
        }else if ("database".equals(myFlag)){
            onLineTrainResponse.setFunType("5500");
        }
        else {
            onLineTrainResponse.setFunType("5200");
        }
        bundle1.putSerializable("data2", onLineTrainResponse);
        videoCommentFragment.setArguments(bundle1);
        adapter.addFrag(videoCommentFragment, "评价");
        viewPager.setAdapter(adapter);
    }


    /**
     * Reuses this activity for another video. isFirst is reset so the new video gets its resume
     * seek, the leftover play button and network hint are hidden, and setOnCreate reads the new
     * intent's "data" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFirst = true;
        playBtn.setVisibility(View.GONE);
        videoHintLayout.setVisibility(View.GONE);
        this.setOnCreate(intent, false,null);

    }

    /**
     * Opens PayActivity with request code 201; a RESULT_OK reply unlocks playback in
     * onActivityResult.
     */
    private void doPay() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("data", onLineTrainResponse);
        intent.putExtra("type","study");
        intent.putExtra("myflag", myFlag);
        startActivityForResult(intent,201);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPlay:
                isEnd=false;
                continuePlay();
                break;
            case R.id.btn_continue:
                // After the trial cut-off this button buys the course instead of resuming
                // playback.
                if (signSubscribe == 1){
                    doPay();
                    return;
                }
                // The nested if/else belongs to the flag check. In trial mode the button only
                // hides the hint; in a tracked session it resumes an existing player or starts one
                // the first time.
                if (flag==null)
                if (isPlay)
                    continuePlay();
                else{
                    startPlayRtmp();
                    isPlay=true;
                }
                videoHintLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_full:
                onSwitchPageType();
                break;
            // Tapping the video pauses it, and btnPlay resumes it.
            case R.id.video_view:
                pausePlay();
                isEnd=false;
                break;
            case R.id.subscribe_visible:
                doPay();

                break;
            case R.id.tv_collect: // 收藏按钮  0:点赞 1:收藏

                // Collecting is offered only on paid courses. The flag and the drawn counter
                // change at once, and postCCLData repeats the change when the server confirms.
                // Example: Collects "4" and not collected shows 5 immediately, and the success
                // callback then stores "5".
                String iscolect= videoData.getIsCollect();
                if ("1".equals(onLineTrainResponse.getIsPay())) {

                    if ("1".equals(iscolect)){
                        videoData.setIsCollect("0");
                        postCCLData("", "0","1","0");  // 取消收藏 0
                        collectAndLook("0",Integer.parseInt(videoData.getCollects())-1);

                    }
                    else{
                        videoData.setIsCollect("1");
                        postCCLData("", "0","1","1"); // 有效性
                        collectAndLook("1",Integer.parseInt(videoData.getCollects())+1);
                    }
                }else {
                    showUUDialog("订阅课程才能收藏");
                }

                break;
            case R.id.tv_look_up:

                // Likes follow the same pattern as collecting, but postCCLData gets object type
                // "0" instead of "1".
                String isLook= videoData.getIsVote();

                if ("1".equals(onLineTrainResponse.getIsPay())) {
                    if ("1".equals(isLook)){
                        videoData.setIsVote("0");
                        postCCLData("", "0","0","0"); // 取消点赞 0
                        lookUp("0",Integer.parseInt(videoData.getVotes())-1);

                    }
                    else {
                        videoData.setIsVote("1");
                        postCCLData("", "0","0","1");// 有效性
                        lookUp("1", Integer.parseInt(videoData.getVotes()) + 1);
                    }
                }else {
                    showUUDialog("订阅课程才能点赞");
                }

                break;
            // Starts playback from the cover; isPlay is left unchanged here.
            case R.id.iv_play_btn:
                iv_cover.setVisibility(View.GONE);
                iv_play_btn.setVisibility(View.GONE);
                tv_hint_look.setVisibility(View.GONE);
                startPlayRtmp();


                break;
        }

    }

    /**
     * Shows a short-lived info HUD; an empty message falls back to "提示".
     */
    private void showUUDialog(String content) {

        String s = TextUtils.isEmpty(content) ? "提示" : content;
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.showInfoWithStatus(s);
    }

    /**
     * Only RESULT_OK replies are handled. Request 200 is the face check: a pass resumes playback
     * and a fail ends the study screen. Request 201 or 65737 means the purchase went through: the
     * overlays are removed, playback starts, the local course is marked paid and a refresh event
     * is posted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            if (requestCode==200){ // 人脸识别返回结果
                Boolean result = data.getBooleanExtra("result",false);
                if (result){
                    Toast.makeText(this,"人脸识别通过",Toast.LENGTH_SHORT).show();
                    continuePlay();
                }else {
                    Toast.makeText(this,"人脸识别未通过，退出学习",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else if (requestCode==201 || requestCode == 65737){
                subscribe_visible.setVisibility(View.GONE);
                videoHintLayout.setVisibility(View.GONE);
                iv_cover.setVisibility(View.GONE);
                iv_play_btn.setVisibility(View.GONE);
                tv_hint_look.setVisibility(View.GONE);
                startPlayRtmp();
                onLineTrainResponse.setIsPay("1");
                EventBus.getDefault().post(new DataEnvent(true));
            }
        }
    }

    /**
     * Delivered on the main thread. A position of 8888 removes the subscribe overlay, resumes
     * playback and posts a refresh event; any other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent dataEnvent) {
        if (dataEnvent.getPosition() == 8888 ) {
            subscribe_visible.setVisibility(View.GONE);
            continuePlay();
            EventBus.getDefault().post(new DataEnvent(true));

        }

    }

    /**
     * Records the video area's height each time focus changes, so there is a portrait height to
     * return to after landscape.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        videoHeight = videoLayout.getHeight();
    }


    /**
     * Switches orientation by request and hides the title bar only in landscape; the containers
     * are resized in onConfigurationChanged when that callback arrives.
     */
    private void onSwitchPageType() {
        if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
            setTtlebarVisiable(true);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制为横屏
            setTtlebarVisiable(false);
        }

    }

    /**
     * Landscape goes full screen and stretches both video containers over the whole screen. The
     * local names are crossed, so the layouts end up with the screen height as height and the
     * screen width as width. Portrait clears the full-screen and layout-no-limits flags, sets the
     * width to the screen width and restores the height from videoHeight.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float height = DeviceUtil.getScreenWidth(this);
            float width = DeviceUtil.getScreenHeight(this);
            videoLayout.getLayoutParams().height=(int) width;
            videoLayout.getLayoutParams().width= (int)height;
            videoFrameLayout.getLayoutParams().height=(int) width;
            videoFrameLayout.getLayoutParams().width=(int)height;

        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DeviceUtil.getScreenWidth(this);
            float height=videoHeight;
            videoLayout.getLayoutParams().height=(int) height;
            videoLayout.getLayoutParams().width=(int)width;
            videoFrameLayout.getLayoutParams().height=(int) height;
            videoFrameLayout.getLayoutParams().width=(int)width;
        }
    }
    /**
     * Retry counter for doPlayEnd. It is never reset during the activity's life, so retries from
     * every end report count toward the same limit.
     */
    int  index;

    /**
     * Uploads the current progress as study time, but only for unstudied, tracked sessions. It is
     * called from setOnCreate, on every sixtieth progress event, at end or disconnect, and from
     * onPause and onDestroy. The reply is only logged and failures are dropped, so the next call
     * carries newer progress. When videoData is null the course ID is sent as "0".
     */
    private void addUserLessonRecord() {
        if (!isStudied && flag == null) {
            final String url = NetConstans.URL_CONFIG.user_lesson_record_url;
            AddUserLessonRecordRequest request = new AddUserLessonRecordRequest();
            request.setUserCode(userInfo.getUserCode());
            request.setFlag(saveFlag);
            request.setCourseID(videoData == null ? "0" : videoData.getCourseID());
            request.setUserTimeCount(progress + "");
            // Fun-type code chosen by myFlag; the same mapping appears in setupViewPager,
            // doPlayEnd and postCCLData, so keep them in step.
            if ("zj".equals(myFlag))
                request.setFunType("5202");
            else if ("zt".equals(myFlag))
                request.setFunType("5201");
            else if ("database".equals(myFlag))
                request.setFunType("5500");
            else
                request.setFunType("5200");
            Map<String, String> map = NetParamtProvider.getRequestMessage(request);
            OkhttpManager okhttpManager = OkhttpManager.getInstance();
            okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // Counts successful replies; the count is used only in the log line.
                    userLessonRecordCount++;

                    JSONObject jsonObject = JSON.parseObject((String) o);
                    final boolean isCode = jsonObject.getBoolean("code");
                    final String message = jsonObject.getString("Message");
                    final String job = jsonObject.getString("ResultJson");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            LogUtil.i("编辑学习记录",userLessonRecordCount + message +progress+"");

                        }
                    });


                }

                @Override
                public void onFail(int posi, String failInfo) {

                }

                @Override
                public Type getType() {
                    return null;
                }

            });
        }

    }

    /**
     * Posts the video's course ID as FileID whenever setOnCreate loads a video, whatever the flag
     * or study state; nothing is done with the reply.
     */
    private void addDatabaseRecord() {
        final String url = NetConstans.URL_CONFIG.database_add_record;

        Map<String, String> params = new Hashtable<>();
        params.put("FileID", videoData.getCourseID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(params);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {

                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");


            }

            @Override
            public void onFail(int posi, String failInfo) {


            }

            @Override
            public Type getType() {
                return null;
            }

        });
    }

    /**
     * Reports completion for tracked sessions, sending duration as both the study time and the
     * browse time. A successful reply opens StudyFinishNewActivity with points, message, study
     * state and exam flag, clears the local time so the next visit starts fresh, and posts a
     * refresh event. A failed reply toasts and retries; a network failure retries silently and
     * toasts only when it gives up.
     */
    private void doPlayEnd() {
        if (flag == null) {
            final String url = NetConstans.URL_CONFIG.train_activerate_url;
            AddUserLessonRecordRequest request = new AddUserLessonRecordRequest();
            request.setUserCode(userInfo.getUserCode());
            request.setCourseID(videoData.getCourseID());
            request.setUserTimeCount(duration + "");
            request.setBrowTimeCount(duration + "");
            if ("zj".equals(myFlag))
                request.setFunType("5202");
            else if ("zt".equals(myFlag))
                request.setFunType("5201");
            else if ("database".equals(myFlag))
                request.setFunType("5500");
            else
                request.setFunType("5200");
            Map<String, String> map = NetParamtProvider.getRequestMessage(request);
            OkhttpManager okhttpManager = OkhttpManager.getInstance();
            okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
                @Override
                public void onSuccess(Object o) {

                    JSONObject jsonObject = JSON.parseObject((String) o);
                    final boolean isCode = jsonObject.getBoolean("code");
                    final String message = jsonObject.getString("Message");
                    final JSONArray job = jsonObject.getJSONArray("ResultJson");
                    // Only the first array element is read, so ResultJson is expected to be a
                    // non-empty array.
                    final EditActiverateResponse response = JSON.parseArray(job.toJSONString(), EditActiverateResponse.class).get(0);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (isCode) {
                                Intent intent = new Intent(VideoCourseDetailActivity.this, StudyFinishNewActivity.class);
                                intent.putExtra("lessonId", videoData.getLessonID());
                                intent.putExtra("integral", response.getPoints());
                                intent.putExtra("examMessage", response.getMessga());
                                intent.putExtra("studyState", response.getStudyState());
                                intent.putExtra("isGoExam", response.getIsGoExam());
                                startActivity(intent);
                                // 清空本地保存的学习时间
                                timeShare.clear();
                                EventBus.getDefault().post(new DataEnvent(true));
                            } else {
                                // The first failure makes index 1, and retries continue while
                                // index stays below 15, so one report makes at most 15 requests in
                                // total.
                                index++;
                                // 失败时重试，最多15次
                                if (index < 15) {
                                    doPlayEnd();
                                }
                                ToastUtils.showShortToast(VideoCourseDetailActivity.this, message);
                            }
                        }
                    });


                }

                @Override
                public void onFail(int posi, final String failInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            index++;
                            // 失败时重试，最多15次
                            if (index < 15) {
                                doPlayEnd();
                            } else {
                                ToastUtils.showShortToast(VideoCourseDetailActivity.this, failInfo);
                            }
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

    /**
     * Draws the collect counter: "1" uses the theme colour and filled icon, and any other value
     * uses the plain icon and overlay colour. The count is shown exactly as passed in.
     */
    private void collectAndLook(String iscolect, int collect) {
        if ("1".equals(iscolect)){
            tv_collect.setText(collect + "");
            tv_collect.setTextColor(ContextCompat.getColor(this,R.color.theme_color));
            setLeftDrawable(tv_collect,R.mipmap.ic_kcxq_sc02);

        }else {
            setLeftDrawable(tv_collect,R.mipmap.ic_kcxq_sc);
            tv_collect.setTextColor(ContextCompat.getColor(this,R.color.pickerview_bgColor_overlay));
            tv_collect.setText(collect + "");
        }
    }

    /**
     * Draws the like counter with the same rules as collectAndLook, using the like icons.
     */
    private void lookUp(String isLook, int lookup) {
        if ("1".equals(isLook)){
            tv_look_up.setTextColor(ContextCompat.getColor(this,R.color.theme_color));
            setLeftDrawable(tv_look_up,R.mipmap.ic_kcxq_zan02);
            tv_look_up.setText(lookup + "");
        }else {
            tv_look_up.setTextColor(ContextCompat.getColor(this,R.color.pickerview_bgColor_overlay));
            setLeftDrawable(tv_look_up,R.mipmap.ic_kcxq_zan);
            tv_look_up.setText(lookup + "");
        }
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as they are, so the bounds are first set to
     * its minimum size.
     */
    private void setLeftDrawable(TextView textView, int paramInt) {
        Drawable img = getResources().getDrawable(paramInt);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(img,null,null,null);
    }

    /**
     * Sends a like or collect change: ot picks the counter, and isvalid "1" adds while "0"
     * removes. The request carries the user's identity and organisation, the course, the video
     * URL, the file type, and the lesson ID from the response. On a confirmed reply the stored
     * count string moves by one, the counter is redrawn and an event with 9999 is posted; an error
     * reply only shows a toast.
     */
    private void postCCLData(String content, final String grade, final String ot, final String isvalid) {
        final String url = NetConstans.URL_CONFIG.get_after_train_url;
        PostCCLRequest request = new PostCCLRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setCreatorId(userInfo.getUserID());
        request.setHeadImg(userInfo.getUserPhoto());
        request.setNickName(userInfo.getUserName());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setOrganizationName(userInfo.getOrganizationName());
        request.setCommentObjectID(videoData.getCourseID());
        request.setContent(content);
        request.setGrade(grade);
        request.setIsSecret("1");
        request.setObjectType(ot);
        request.setVideoUrl(videoUrl);
        request.setVideoID("");
        request.setImgUrl("");
        request.setType(videoData.getFileType());
        if ("zj".equals(myFlag))
            request.setFunType("5202");
        else if ("zt".equals(myFlag))
            request.setFunType("5201");
        else if ("database".equals(myFlag))
            request.setFunType("5500");
        else
            request.setFunType("5200");
        request.setIsValid(isvalid);
        request.setObjectFID(onLineTrainResponse.getID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {

                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String job = jsonObject.getString("ResultJson");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            if ("0".equals(ot)) {
                                if ("1".equals(isvalid)) {
                                    videoData.setIsVote("1");
                                    // onClick has already set the flag and drawn the stepped
                                    // number, but the count string itself changes only here.
                                    // Example: Votes "10" becomes "11", and the screen keeps
                                    // showing 11.
                                    videoData.setVotes((Integer.parseInt(videoData.getVotes()) + 1) + "");
                                    lookUp("1", Integer.parseInt(videoData.getVotes()));
                                } else {
                                    videoData.setIsVote("0");
                                    videoData.setVotes((Integer.parseInt(videoData.getVotes()) - 1) + "");
                                    lookUp("0", Integer.parseInt(videoData.getVotes()));
                                }
                            } else if ("1".equals(ot)) {
                                if ("1".equals(isvalid)) {
                                    videoData.setIsCollect("1");
                                    videoData.setCollects((Integer.parseInt(videoData.getCollects()) + 1) + "");
                                    collectAndLook("1", Integer.parseInt(videoData.getCollects()));
                                } else {
                                    videoData.setIsCollect("0");
                                    videoData.setCollects((Integer.parseInt(videoData.getCollects()) - 1) + "");
                                    collectAndLook("0", Integer.parseInt(videoData.getCollects()));
                                }
                            }

                            EventBus.getDefault().post(new DataEnvent(9999));


                        } else {
                            ToastUtils.showShortToast(VideoCourseDetailActivity.this, message);
                        }
                    }
                });


            }

            @Override
            public void onFail(int posi, String failInfo) {

            }

            @Override
            public Type getType() {
                return null;
            }

        });



    }


    /**
     * Fetches page 1 of the expert course list for "zj" and "zt" launches, filtered to this
     * lesson, and loads one entry through setOnCreate. With source "sc" it picks the entry whose
     * ID matches courseId and toasts if none does; otherwise it takes the first entry. An empty
     * list leaves the screen without a video.
     */
    private void expCourseListData1() {
        final String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setPageIndex(1);
        request.setIsRecommend(-1);
        request.setExpertName("");
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        int lessonid = 0;
        // A missing response or ID sends lesson 0.
        if (onLineTrainResponse!=null && !TextUtils.isEmpty(onLineTrainResponse.getID())){
            lessonid = Integer.parseInt(onLineTrainResponse.getID());
        }
        request.setLessonID(lessonid);
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));

        if ("zt".equals(myFlag))
            request.setFunType("5201");
        else
            request.setFunType("5202");
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> responseList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (responseList.size() > 0) {
                            if (source!=null && "sc".equals(source)){
                                VideoListModel videoListModel = null;
                                for (ExpCourseResponse model : responseList){
                                    // IDs are compared as text, so courseId must equal the decimal
                                    // form of the numeric ID, such as "42".
                                    if (String.valueOf(model.getID()).equals(courseId)){
                                        videoListModel = convertToVideoListModel(model);
                                        break;
                                    }
                                }
                                if (videoListModel != null) {
                                    setOnCreate(getIntent(),true,videoListModel);
                                } else {
                                    ToastUtils.showShortToast(VideoCourseDetailActivity.this, "未找到该课程");
                                }
                            }else {
                                setOnCreate(getIntent(),true, convertToVideoListModel(responseList.get(0)));
                            }
                        }

                    }
                });
            }

            @Override
            public void onFail(int posi, final String failInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(VideoCourseDetailActivity.this, failInfo);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExpCourseResponse>>() { }.getType();
            }
        });

    }

    /**
     * Same flow as expCourseListData1, but against the courseware list, which already returns
     * VideoListModel items; the fun type here also covers the case where myFlag is neither "zj"
     * nor "zt".
     */
    private void expCourseListData() {
        final String url = NetConstans.URL_CONFIG.train_courseware_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setPageIndex(1);
        request.setIsRecommend(-1);
        request.setExpertName("");
        int lessonid = 0;
        if (onLineTrainResponse!=null && !TextUtils.isEmpty(onLineTrainResponse.getID())){
            lessonid = Integer.parseInt(onLineTrainResponse.getID());
        }
        request.setLessonID(lessonid);
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setCourseType(0);
        request.setIsComplete(-1);

        if ("zj".equals(myFlag))
            request.setFunType("5202");
        else if ("zt".equals(myFlag))
            request.setFunType("5201");
        else
            request.setFunType("5200");
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {
            @Override
            public void onSuccess(final List<VideoListModel> responseList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();

                        if (responseList.size() > 0) {
                            if (source!=null && "sc".equals(source)){
                                VideoListModel videoListModel = null;
                                for (VideoListModel model : responseList){
                                    // CourseID is already text here and is compared directly with
                                    // courseId.
                                    if (model.getCourseID().equals(courseId)){
                                        videoListModel = model;
                                        break;
                                    }
                                }
                                if (videoListModel != null) {
                                    setOnCreate(getIntent(),true,videoListModel);
                                } else {
                                    ToastUtils.showShortToast(VideoCourseDetailActivity.this, "未找到该课程");
                                }
                            }else {
                                setOnCreate(getIntent(),true, responseList.get(0));
                            }
                        }

                    }
                });
            }

            @Override
            public void onFail(int posi, final String failInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(VideoCourseDetailActivity.this, failInfo);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<VideoListModel>>() { }.getType();
            }
        });
    }

    /**
     * Maps an expert-course entry onto the fields this screen reads. The numeric ID becomes
     * CourseID text, StudyTimeCount is parsed to an int, and the course fee comes from the lesson
     * price rather than from the entry.
     */
    private VideoListModel convertToVideoListModel(ExpCourseResponse model1) {
        VideoListModel videoListModel = new VideoListModel();
        videoListModel.setSeeSeconds(model1.getSeeSeconds());
        videoListModel.setVideoUrl(model1.getVideoUrl());
        videoListModel.setCourseID(model1.getID()+"");
        videoListModel.setCourseTitle(model1.getTitle());
        videoListModel.setDescribe(model1.getDescribe());
        videoListModel.setCourseType(model1.getCourseType());
        videoListModel.setLessonID(model1.getLessonID());
        videoListModel.setLessonName(model1.getLessonName());
        videoListModel.setVideoLength(model1.getVideoLength());
        videoListModel.setImgUrl(model1.getImgUrl());
        videoListModel.setFileType(model1.getFileType());
        videoListModel.setGrade(model1.getGrade());
        videoListModel.setVisitors(model1.getVisitors());
        videoListModel.setStudys(model1.getStudys());
        videoListModel.setCollects(model1.getCollects());
        videoListModel.setVotes(model1.getVotes());
        videoListModel.setIsStudy(model1.getIsStudy());
        videoListModel.setStudyTimeCount(Integer.parseInt(model1.getStudyTimeCount()));
        videoListModel.setCourseFee(onLineTrainResponse.getLessonPrice());
        videoListModel.setIsComment(model1.getIsComment());
        videoListModel.setIsComplete(model1.getIsComplete());
        videoListModel.setIsCollect(model1.getIsCollect());
        videoListModel.setIsVote(model1.getIsVote());
        videoListModel.setRemark(model1.getRemark());

        return videoListModel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatService.onEventEnd(this, "onLineStudy", "在线培训");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isPlay = false;
        isPause = false;
        // stopPlayRtmp stops only a player that is playing, so stopPlay is called again below to
        // cover a paused player as well.
        stopPlayRtmp();
        if (mTextStart != null) {
            mTextStart.setText("00:00");
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }


        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
        }

        // Uploads one last lesson record with the progress reached before the player was stopped.
        addUserLessonRecord();

    }
}
