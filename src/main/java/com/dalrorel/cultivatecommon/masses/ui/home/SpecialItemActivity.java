/*
 * Shows one training lesson, passed in as a serialized OnLineTrainResponse, with a header image, a
 * "目录"/"介绍" tab pager and a bottom action bar that tells the user what to do next. On each resume,
 * expCourseListData fetches the lesson's courseware into vlmList, and on success chains to
 * idAllExamList, which fills myexamList and then calls setData with the first courseware whose
 * isComplete is "0". setData records the chosen state in index, and onClick reads index to route
 * the main button to payment, study or an exam. A successful payment result clears both lists and
 * posts a DataEnvent, and the next onResume reloads them.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.VideoTimeShare;
import com.dalrorel.cultivatecommon.masses.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.RevalModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExamInfoRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator.TabFragment;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.VideoIntroduceFragment;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SpecialItemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The lesson read from the launching intent; every request, label and child screen reads from
     * it, so it must be non-null before initViews runs.
     */
    OnLineTrainResponse response;
    private TextView tv_hint;
    private TextView tv_look;
    private TextView tv_watch;
    private TextView tv_title;
    private RelativeLayout rl_look;
    private RelativeLayout rl_subscribe;
    UserInfo userInfo;
    /**
     * Courseware of this lesson in server order, cleared and refilled on each resume; both popData
     * and onClick pick its first entry with isComplete "0".
     */
    List<VideoListModel> vlmList = new ArrayList<>();
    /**
     * Holds at most one exam per returned row (the first entry of that row's reval array), cleared
     * at the start of each exam request.
     */
    List<ExamListResponse> myexamList = new ArrayList<>();
    // 1: subscribe, 2: start study, 3: continue study, 4: take exam
    int index;

    private ImageView topImage;

    @Override
    protected int setLayout() {
        return R.layout.special_item_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // Must come before initViews and setupViewPager, which both dereference response right
        // away.
        response = (OnLineTrainResponse) getIntent().getSerializableExtra("data");
        setTtle("课件列表");
        initViews();
        setupViewPager();
        setupCollapsingToolbar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the bottom bar from the courses and exams, again on each return (after study or payment).
        expCourseListData(response.getIsPay());
    }

    private void initViews() {
        tv_hint = (TextView) findView(R.id.tv_hint);
        tv_look = (TextView) findView(R.id.tv_look);
        tv_watch = (TextView) findView(R.id.tv_watch);
        tv_title = (TextView) findView(R.id.tv_title_name);
        rl_look = (RelativeLayout) findView(R.id.rl_look);
        rl_subscribe = (RelativeLayout) findView(R.id.rl_subscribe);
        tv_watch.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        topImage = (ImageView) findViewById(R.id.iv_photo);

        // The header image is sized to a 16:9 box at screen width, e.g. 1080 px wide gives 1080 *
        // 9 / 16 = 607 px high (integer division).
        int width = DeviceUtil.getScreenWidth(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage.getLayoutParams();
        params.height = width * 9 / 16;

        // Without a picture URL the image keeps its layout default; a URL that fails to load shows
        // bg_default.
        if (response.getLessonPicture() != null) {
        Glide.with(this).load(response.getLessonPicture()).error(R.drawable.bg_default).into(topImage);
        }

    }

    /**
     * Chooses the bottom bar state from the pay flag and the first unfinished courseware (null
     * when every item is complete or the list is empty), and sets index for onClick. lessonPrice
     * must parse as a float. seeSeconds must parse as an int whenever the unpaid branch is taken.
     */
    private void setData(String isPay, VideoListModel model) {
        String lessonPrice = response.getLessonPrice();
        float price = Float.parseFloat(lessonPrice);
        String seeSeconds = model != null ? model.getSeeSeconds() : null;
        // The subscribe state needs all three conditions; an unpaid priced lesson with no
        // unfinished courseware falls through to the exam and completion checks below.
        if ("0".equals(isPay) && price > 0 && model != null) {
            tv_hint.setText("您还未订阅当前课程,无法进行学习，" + (Integer.parseInt(seeSeconds) > 0 ? "可试看" + model.getSeeSeconds() + "秒" : ""));
            tv_look.setText("试看");
            tv_watch.setText("立即订阅");
            // Preview is offered only for fileType "1" items with a positive preview length; other
            // file types get just the subscribe button.
            if ("1".equals(model.getFileType()) && Integer.parseInt(seeSeconds) > 0) {
                rl_look.setVisibility(View.VISIBLE);
            } else {
                rl_look.setVisibility(View.GONE);
            }
            rl_subscribe.setVisibility(View.VISIBLE);
            tv_title.setText("" + model.getCourseTitle());
            index = 1;
        } else {
            // With no unfinished courseware, the first exam flagged isStart "1" is shown. The
            // placeholder ExamListResponse is kept only when no exam matches, and "1".equals then
            // sends it to the completion branch.
            if (model == null) {
                ExamListResponse response=new ExamListResponse();
                for(ExamListResponse response1:myexamList){
                    if("1".equals(response1.getIsStart())){
                        response=response1;
                        break;
                    }
                }
                String isstart = response.getIsStart();
                if ("1".equals(isstart)) {
                    // A previous attempt count of 1 or more turns the button into a retake; both
                    // labels lead to the same exam launch through index 4.
                    if (response.getUserExamCount() >= 1) {
                        tv_watch.setText("补考");
                        tv_hint.setText("你考试未通过，请点击下面按钮参加补考");
                    } else {
                        tv_hint.setText("你还有考试未结束,请参加考试");
                        tv_watch.setText("立即考试");
                    }
                    rl_subscribe.setVisibility(View.VISIBLE);
                    rl_look.setVisibility(View.GONE);
                    tv_title.setVisibility(View.GONE);
                    index = 4;
                } else {
                    tv_hint.setText("恭喜你已完成本次培训,请继续保持");
                    rl_look.setVisibility(View.GONE);
                    rl_subscribe.setVisibility(View.GONE);
                    tv_title.setVisibility(View.GONE);
                }
            } else {
                // Resume position is the larger of the server's study time and the time saved
                // locally for this user and course, so progress recorded on either side is not
                // lost.
                int savetime=model.getStudyTimeCount();
                userInfo = LoginAcacheUtil.getLoginData();
                int mysavetime=new VideoTimeShare(this,userInfo.getUserCode(),model.getCourseID()).getTime();
                if(savetime>mysavetime){
                    mysavetime=savetime;
                }
                if (mysavetime > 0) {
                    tv_title.setText(model.getCourseTitle());
                    // The position is in seconds and formatTime takes milliseconds, e.g. 125 s is
                    // passed as 125000.
                    tv_hint.setText("课件学习还未完成,您上次观看到" + DateUtils.formatTime((mysavetime * 1000)));
                    tv_title.setVisibility(View.VISIBLE);
                    tv_watch.setText("继续学习");
                    rl_subscribe.setVisibility(View.VISIBLE);
                    rl_look.setVisibility(View.GONE);
                    index = 3;
                } else {
                    tv_title.setText(model.getCourseTitle());
                    tv_hint.setText("课件学习还未开始");
                    tv_title.setVisibility(View.VISIBLE);
                    tv_watch.setText("立即学习");
                    rl_subscribe.setVisibility(View.VISIBLE);
                    rl_look.setVisibility(View.GONE);
                    index = 2;
                }
            }

        }

    }


    @Override
    public void onClick(View view) {
        // Recomputes the same courseware popData chose, so the button acts on the item setData
        // described, as long as vlmList has not changed since.
        VideoListModel model=null;
        for(VideoListModel mode:vlmList){
            String iscomplete=mode.getIsComplete();
            if("0".equals(iscomplete)){
                model=mode;
                break;
            }
        }

        switch (view.getId()) {
            case R.id.tv_look:
                if (model!= null) {
                    String see = model.getSeeSeconds();
                    if ("1".equals(model.getFileType()) && Float.parseFloat(see) > 0) {
                        // 视频试看
                        Intent in = new Intent(this, VideoCourseDetailActivity.class);
                        in.putExtra("data", model);
                        in.putExtra("data1", response);
                        in.putExtra("flag", "look");
                        startActivity(in);
                    }
                }
                break;
            case R.id.tv_watch:
                // index is 0 until setData first runs, and 0 matches no branch, so the main button
                // does nothing until both requests have finished.
                if (index == 1) {
                    doPay();
                } else if (index == 2 || index == 3) {
                    // fileType "1" items open in the video player. Every other type opens in
                    // FileWebActivity, after the lesson's fee, ID and name are copied onto the
                    // model so that screen has them.
                    if (model != null && "1".equals(model.getFileType())) {
                        Intent in = new Intent(this, VideoCourseDetailActivity.class);
                        in.putExtra("data1", response);
                        in.putExtra("data", model);
                        startActivity(in);
                    } else if (model != null) {
                        Intent fileIntent = new Intent(this, FileWebActivity.class);
                        model.setCourseFee(response.getLessonPrice());
                        model.setLessonID(response.getID());
                        model.setLessonName(response.getLessonName());
                        fileIntent.putExtra("data", model);
                        fileIntent.putExtra("myflag", "train");
                        fileIntent.putExtra("tag", "train");
                        startActivity(fileIntent);
                    }
                } else if (index == 4) {
                    if (myexamList.size() > 0) {
                        // The exam launched is the first one flagged isStart "1", as in setData.
                        ExamListResponse response = myexamList.get(0);
                        for (ExamListResponse exam : myexamList) {
                            if ("1".equals(exam.getIsStart())) {
                                response = exam;
                                break;
                            }
                        }
                        Intent intent = new Intent(this, StartExamActivity.class);
                        intent.putExtra("examId", response.getID());
                        intent.putExtra("examName", response.getExamName());
                        intent.putExtra("passMark", response.getPassMark());
                        // timeCount and useTimeCount arrive as strings and must hold whole
                        // numbers; they are passed on as Long extras together with the face-check
                        // settings.
                        Long totalTime = Long.parseLong(response.getTimeCount());
                        Long useTime = Long.parseLong(response.getUseTimeCount());
                        intent.putExtra("useTime", useTime);
                        intent.putExtra("timeCount", totalTime);
                        intent.putExtra("FaceMinutes", response.getTargetTable());
                        intent.putExtra("PicturesSeconds", response.getPhotoSeconds());
                        intent.putExtra("FaceCount", response.getRecognitionNum());
                        startActivity(intent);
                    }
                }
        }
    }

    /**
     * Request code 201 is not checked on return; onActivityResult reacts to any RESULT_OK.
     */
    private void doPay() {
        Intent payIntent = new Intent(this, PayActivity.class);
        payIntent.putExtra("data", response);
        payIntent.putExtra("type", "study");
        startActivityForResult(payIntent, 201);
    }


    /**
     * Second step of the load chain, started only after the courseware request succeeds. setData
     * runs at the end whether the exam request succeeds, fails, or returns code false, so the bar
     * is always filled once the courseware has loaded.
     */
    private void idAllExamList(final String ispay) {
        myexamList.clear();
        String url = NetConstans.URL_CONFIG.id_exam_list_url;
        ExamInfoRequest request = new ExamInfoRequest();
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setLessonID(response.getID());
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(userInfo.getOrganizationID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(final Object o) {
                SpecialItemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        // "code" is read as a boolean success flag; when it is false only the
                        // server Message is toasted and myexamList stays empty.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            // Each row carries a reval field holding a JSON array string; it is
                            // parsed into exams and only the first is kept. Rows whose array is
                            // empty add nothing.
                            JSONArray jsonArray = jsonObject.getJSONObject("ResultJson").getJSONArray("rows");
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
                                        myexamList.add(examListResponse);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(SpecialItemActivity.this, message);
                        }
                        // Runs on the UI thread because setData changes views; the pay flag is the
                        // one captured when onResume started the chain.
                        setData(ispay, popData(vlmList));
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                SpecialItemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(SpecialItemActivity.this, error);
                        setData(ispay, popData(vlmList));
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
     * First step of the load chain, called from onResume. It clears vlmList and asks for this
     * lesson's courseware with fixed paging and filter values. OrganizationID must parse as an
     * int, and a missing lesson ID is sent as 0.
     */
    private void expCourseListData(final String ispay) {
        vlmList.clear();
        String url = NetConstans.URL_CONFIG.train_courseware_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setPageIndex(1);
        request.setIsRecommend(1);
        request.setExpertName("");
        request.setLessonID(response != null && !TextUtils.isEmpty(response.getID()) ? Integer.parseInt(response.getID()) : 0);
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setCourseType(0);
        request.setIsComplete(-1);
        request.setFunType("5200");
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {
            @Override
            public void onSuccess(List<VideoListModel> responseList) {
                // The response is appended after the clear above; two overlapping resumes could
                // therefore append twice before either finishes.
                vlmList.addAll(responseList);
                SpecialItemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only success continues to the exam request, so on failure setData is not
                        // called and the bar keeps its previous texts and index.
                        idAllExamList(ispay);
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                SpecialItemActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(SpecialItemActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // The TypeToken tells the manager to deserialize the body into a
                // List<VideoListModel>, unlike the exam request, which returns null here and
                // parses the raw string itself.
                return new TypeToken<List<VideoListModel>>() {
                }.getType();
            }
        });
    }

    /**
     * Returns the first item whose isComplete is exactly "0", or null for an empty list or when no
     * item matches (null, "1" and other values are skipped).
     */
    private VideoListModel popData(List<VideoListModel> list) {
        VideoListModel videoListModel = null;
        for (VideoListModel model : list) {
            String complete = model.getIsComplete();
            if ("0".equals(complete)) {
                videoListModel = model;
                break;
            }
        }
        return videoListModel;
    }

    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitleEnabled(false);

        ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
        int width = DeviceUtil.getScreenWidth(this);
        // Same 16:9 height as the header image so the toolbar and the picture line up.
        params.height = width*9/16;
    }


    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The directory tab is added first, so it is the page shown on open. It receives the whole
     * lesson object, while the introduction tab receives only the lessonRecommend text.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        VideoIntroduceFragment tab1 = new VideoIntroduceFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("data", response.getLessonRecommend());
        tab1.setArguments(bundle0);

        TabFragment tab2 = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", response);
        tab2.setArguments(bundle);
        adapter.addFrag(tab2, "目录");
        adapter.addFrag(tab1, "介绍");
        viewPager.setAdapter(adapter);
    }

    /**
     * On Android this runs before onResume when the pay screen closes, so the cleared lists are
     * refilled by the reload in onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            vlmList.clear();
            myexamList.clear();
            // Notifies other EventBus subscribers that the paid state changed; this activity only
            // posts and does not subscribe here.
            EventBus.getDefault().post(new DataEnvent(true));
        }
    }


}
