/*
 * Shows one lesson with a header picture and two tabs (catalogue and introduction), and drives a
 * bottom bar that offers a preview, a subscription, or starting or resuming study. Each onResume
 * posts a courseware-list request for the lesson. The UI-thread callback stores the result in
 * vlmList and hands the first courseware whose isComplete is "0" to setData, which picks the
 * texts, which rows are visible and the index mode. onClick later rescans vlmList for that same
 * courseware and uses index to choose between the pay screen and the video or file study screen. A
 * successful return from the pay screen is broadcast as a DataEnvent over EventBus.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator.TabVideoFragment;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 课件列表
 */
public class CoursewareListActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_look;
    private RelativeLayout rl_subscribe;
    private TextView tv_hint;
    private TextView tv_look;
    private TextView tv_watch;
    private TextView tv_title;
    /**
     * Lesson passed in the intent under "data"; almost every method reads it, so it must be set
     * before initViews and setupViewPager run.
     */
    SpecialListResponse response;
    /**
     * Passed unchanged to every launched screen and to the catalogue fragment; the value "zt" also
     * picks the request's function type.
     */
    String myflag;
    /**
     * Mode of the tv_watch button, set by setData: 1 is subscribe, 2 is start and 3 is continue.
     * It stays 0 until the first list arrives, so a tap on tv_watch before then matches no branch
     * in onClick.
     */
    int index;

    @Override
    protected int setLayout() {
        return R.layout.special_item_layout;
    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // Read before initViews and setupViewPager, which both dereference response and pass
        // myflag on.
        response=(SpecialListResponse) getIntent().getSerializableExtra("data");
        myflag=getIntent().getStringExtra("myflag");
        setTtle("课件列表");
        initViews();
        setupViewPager();
        setupCollapsingToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the bottom bar from the coursewares, again on each return (after study or payment).
        expCourseListData(response.getIsPay());
    }

    private void initViews() {
        tv_hint = (TextView) findView(R.id.tv_hint);
        tv_look = (TextView) findView(R.id.tv_look);
        tv_watch = (TextView) findView(R.id.tv_watch);
        tv_title = (TextView) findView(R.id.tv_title_name);
        rl_look = (RelativeLayout) findView(R.id.rl_look);
        rl_subscribe = (RelativeLayout) findView(R.id.rl_subscribe);
        tv_watch.setOnClickListener(CoursewareListActivity.this);
        tv_look.setOnClickListener(CoursewareListActivity.this);
        // Glide swaps in bg_default if loading fails; with no picture URL the view keeps whatever
        // the layout gives it.
        topImage = (ImageView) findViewById(R.id.iv_photo);
        if (response.getLessonPicture() != null)
            Glide.with(this).load(response.getLessonPicture()).error(R.drawable.bg_default)
                    .into(topImage);
    }

    /**
     * Sets up the bottom bar from the payment flag and the first unfinished courseware, which is
     * null if the list is empty or every entry is complete. Only an unpaid lesson priced above
     * zero offers a subscription; every other case, including isPay "0" with price "0", takes the
     * study branch. For example, isPay "0" with price "12.5" gives index 1, and isPay "1" with a
     * courseware whose studyTimeCount is "90" gives index 3.
     */
    private void setData(String isPay, ExpCourseResponse model) {
        int seeseconds;
        String lessonPrice=response.getLessonPrice();
        // lessonPrice must be a string Float.parseFloat accepts; it is compared only against zero.
        float price=Float.parseFloat(lessonPrice);
        if ("0".equals(isPay) && price > 0) {//没有购买课程,且已报名
            tv_hint.setText("您还未订阅此课程,无法学习");
            tv_look.setText("试看");
            tv_watch.setText("立即订阅");

            // With no unfinished courseware, model is null and the preview row is hidden.
            String see = model == null ? null : model.getSeeSeconds();
            if (see == null) {
                seeseconds=0;
            } else {
                seeseconds=Integer.parseInt(see);
            }
            // The preview row shows only for a video courseware (fileType "1") with seeSeconds
            // above zero, e.g. "30"; a null seeSeconds counts as 0 and hides it.
            if (model != null && "1".equals(model.getFileType())) {//是视频课件（才有试看）
                if (seeseconds > 0)//是否有试看时间？
                {
                    rl_look.setVisibility(View.VISIBLE);
                }else{
                    rl_look.setVisibility(View.GONE);
                }
            } else {
                rl_look.setVisibility(View.GONE);
            }
            rl_subscribe.setVisibility(View.VISIBLE);
            index = 1;
        } else//直接学习
        {
                // No unfinished courseware means all are done, so both rows hide and index is left
                // as it was.
                if (model == null) {
                    tv_hint.setText("恭喜你已完成本次学习,请继续保持");
                    rl_subscribe.setVisibility(View.GONE);
                    rl_look.setVisibility(View.GONE);
                } else {
                    int savetime;
                    String timeCount = model.getStudyTimeCount();// 学习时间>0
                    if (timeCount == null) {
                        savetime = 0;
                    } else {
                        savetime = Integer.parseInt(timeCount);
                    }

                    if (savetime > 0) {// 有保存一过你学习位置->继续学习
                        // The saved position is multiplied by 1000 before formatting, e.g. "90"
                        // becomes 90000 for DateUtils.formatTime.
                        String width11 = DateUtils.formatTime(savetime * 1000);
                        tv_hint.setText(model.getTitle() + "课件学习还未完成,您上次观看到" +width11 + "秒");
                        tv_watch.setText("继续学习");
                        rl_subscribe.setVisibility(View.VISIBLE);
                        rl_look.setVisibility(View.GONE);
                        index = 3;
                    } else {// 只有课程->立即学习
                        tv_hint.setText(model.getTitle() + "课件学习还未开始");
                        tv_watch.setText("立即学习");
                        rl_subscribe.setVisibility(View.VISIBLE);
                        rl_look.setVisibility(View.GONE);
                        index = 2;
                    }
                }
        }
    }

    /**
     * 试看和立即订阅
     */
    @Override
    public void onClick(View v) {
        // Repeats popData's scan, so the tap acts on the same first courseware with isComplete "0"
        // that setData showed. vlmList is only written on the UI thread, so it matches the last
        // loaded list.
        ExpCourseResponse targetModel = null;
        for (ExpCourseResponse model : vlmList) {//获取学习位置
            String iscomplete = model.getIsComplete();
            if ("0".equals(iscomplete)) {
                targetModel = model;
                break;
            }
        }
        switch (v.getId()) {
            case R.id.tv_look:
                if (targetModel != null)//试看(只有视频课件才有试看)
                {
                    int seeSeconds;
                    String see = targetModel.getSeeSeconds();
                    if (see == null) {
                        seeSeconds =0;
                    } else {
                        seeSeconds =Integer.parseInt(see);
                    }
                    // Same preview test as setData. VideoCourseDetailActivity gets the courseware,
                    // a lesson summary from restData, flag "look" and remak "exp".
                    if ("1".equals(targetModel.getFileType()) && seeSeconds >0) {
                        Intent in = new Intent(this, VideoCourseDetailActivity.class);
                        in.putExtra("data", toVideoListModel(targetModel));
                        in.putExtra("flag", "look");
                        in.putExtra("data1", restData(response));
                        in.putExtra("myflag", myflag);
                        in.putExtra("remak","exp");
                        startActivity(in);
                    }
                }
                break;
            case R.id.tv_watch:
                if (index == 1) {//立即订阅
                    doPay();
                } else if (index == 2 || index == 3) {//立即学习/继续学习
                    if (targetModel != null) {
                            if ("1".equals(targetModel.getFileType()))//判断课件类型(视频，课件）
                            {
                                Intent in = new Intent(this, VideoCourseDetailActivity.class);
                                in.putExtra("flag1", "exp");
                                in.putExtra("myflag", myflag);
                                in.putExtra("data1", restData(response));
                                in.putExtra("data", toVideoListModel(targetModel));
                                startActivity(in);
                            } else {
                                Intent intent = new Intent(this, FileWebActivity.class);
                                intent.putExtra("tag", "train");
                                intent.putExtra("myflag", myflag);
                                VideoListModel model = toVideoListModel(targetModel);
                                // The lesson ID and name are overwritten with the outer lesson's
                                // values, replacing what toVideoListModel copied from the
                                // courseware.
                                model.setLessonID(response.getID());
                                model.setLessonName(response.getLessonName());
                                intent.putExtra("data", model);
                                startActivity(intent);
                            }
                    }
                }
                break;
        }
    }

    /**
     * 将专题课程转换为在线培训数据
     */
    private OnLineTrainResponse restData(SpecialListResponse response) {
        // Copies only the name, price, ID and again-learn flag; doPay builds the same four fields
        // for the pay screen.
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        return onLineTrainResponse;
    }

    /**
     * 接口适配
     */
    private VideoListModel toVideoListModel(ExpCourseResponse targetModel) {
        // Copies the courseware field by field into the model the study screens read. The course
        // ID is turned into a string, and the fee comes from the lesson price rather than from the
        // courseware.
        VideoListModel videoListModel=new VideoListModel();
        videoListModel.setSeeSeconds(targetModel.getSeeSeconds());
        videoListModel.setVideoUrl(targetModel.getVideoUrl());
        videoListModel.setCourseID(targetModel.getID() + "");
        videoListModel.setCourseTitle(targetModel.getTitle());
        videoListModel.setDescribe(targetModel.getDescribe());
        videoListModel.setCourseType(targetModel.getCourseType());
        videoListModel.setLessonID(targetModel.getLessonID());
        videoListModel.setLessonName(targetModel.getLessonName());
        videoListModel.setVideoLength(targetModel.getVideoLength());
        videoListModel.setImgUrl(targetModel.getImgUrl());
        videoListModel.setFileType(targetModel.getFileType());
        videoListModel.setGrade(targetModel.getGrade());
        videoListModel.setVisitors(targetModel.getVisitors());
        videoListModel.setStudys(targetModel.getStudys());
        videoListModel.setCollects(targetModel.getCollects());
        videoListModel.setVotes(targetModel.getVotes());
        videoListModel.setIsStudy(targetModel.getIsStudy());
        // studyTimeCount must hold a numeric string here, since Integer.parseInt throws on null or
        // other text.
        videoListModel.setStudyTimeCount(Integer.parseInt(targetModel.getStudyTimeCount()));
        videoListModel.setCourseFee(response.getLessonPrice());
        videoListModel.setIsComment(targetModel.getIsComment());
        videoListModel.setIsComplete(targetModel.getIsComplete());
        videoListModel.setIsCollect(targetModel.getIsCollect());
        videoListModel.setIsVote(targetModel.getIsVote());
        videoListModel.setRemark(targetModel.getRemark());
        return videoListModel;
    }

    /**
     * 跳转至支付界面
     */
    private void doPay() {
        Intent payIntent = new Intent(this, PayActivity.class);
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        payIntent.putExtra("data", onLineTrainResponse);
        payIntent.putExtra("type", "study");
        payIntent.putExtra("myflag", myflag);
        startActivityForResult(payIntent, 201);
    }

    /**
     * 学习前需要知道自己学习到了那个位置
     */
    List<ExpCourseResponse> vlmList=new ArrayList<>();
    private void expCourseListData(String ispay) {
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setFlag("pagelist");
        request.setPlatform(1);
        // Only the first page of ten is requested, so the first unfinished courseware is sought
        // among those ten alone.
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setIsRecommend(-1);
        request.setExpertName("");
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        // Needs stored login data, and the lesson ID must be a numeric string for parseInt.
        request.setUserCode(userInfo.getUserCode());
        request.setLessonID(Integer.parseInt(response.getID()));
        // "zt" selects function type 5201. Every other myflag, including null, gives 5202.
        if ("zt".equals(myflag)) {
            request.setFunType("5201");
        } else {
            request.setFunType("5202");
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> list) {
                // Work is posted to the UI thread because setData changes views and onClick also
                // reads vlmList.
                CoursewareListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        vlmList.clear();
                        vlmList.addAll(list);
                        // ispay is the value captured when this request was sent from onResume.
                        setData(ispay, popData(vlmList));
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                CoursewareListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(CoursewareListActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // Gives Gson the full generic list type, which a plain class literal cannot carry.
                return new TypeToken<List<ExpCourseResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * 获取学习位置的当前课件
     */
    private ExpCourseResponse popData(List<ExpCourseResponse> list) {
        // Returns the first courseware in list order with isComplete "0", or null if there is
        // none; e.g. flags "1", "0", "0" give the second entry.
        ExpCourseResponse videoListModel = null;
        for (ExpCourseResponse model : list) {
            String complete = model.getIsComplete();
            if ("0".equals(complete)) {
                videoListModel = model;
                break;
            }
        }
        return videoListModel;
    }

    private ImageView topImage;

    /**
     * 设置顶部图片的高度(屏幕宽度的7/16)
     */
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitleEnabled(false);//设置直接隐藏标题,这里使用toolbar做为标题
        ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
        int width = DeviceUtil.getScreenWidth(this);
        // Integer arithmetic, e.g. a width of 1080 gives 7560 / 16 = 472.
        params.height = width * 7 / 16;
    }

    /**
     * viewpager和tabindicator设置
     */
    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The overload fills the adapter first; the TabLayout is bound afterwards, so its tabs
        // follow the adapter's pages.
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The catalogue tab comes first and gets the whole lesson and myflag; the introduction tab
        // gets only the lesson's recommend text.
        TabVideoFragment tab2 = new TabVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",response);
        bundle.putString("myflag",myflag);
        tab2.setArguments(bundle);
        adapter.addFrag(tab2, "目录");
        VideoIntroduceFragment myFragment=new VideoIntroduceFragment();
        Bundle recommendBundle=new Bundle();
        recommendBundle.putString("data",response.getLessonRecommend());
        myFragment.setArguments(recommendBundle);
        adapter.addFrag(myFragment, "介绍");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return, whatever the request code, posts DataEnvent(true) for EventBus
        // subscribers; the list itself is reloaded by onResume.
        if (resultCode == RESULT_OK) {//判断是否支付成功
            EventBus.getDefault().post(new DataEnvent(true));
        }
    }
}
