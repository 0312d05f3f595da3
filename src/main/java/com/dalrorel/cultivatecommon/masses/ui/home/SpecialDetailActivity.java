/*
 * Expert detail screen. It reads an ExpertListResponse from the "data" extra and builds a header
 * with photo, name, HTML summary, and lesson and student counts. Then it chains two requests:
 * getExpCourse fetches the expert's courses, and the first course feeds
 * expCourseListData(ExpCourseResponse), which fills the lesson list under the header. Tapping a
 * lesson routes by LessonCourseCount, FileType and IsPay to one of four places: video detail,
 * payment, a file view reached through the SpecialListResponse overload, or a courseware list. An
 * EventBus DataEnvent with isRefesh() false and position 9999 reruns the chain.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.SpecialListAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExpCourseRequest;
import com.dalrorel.cultivatecommon.masses.model.request.SpecialListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExpertListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.PayActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.CoursewareListActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.liushui.textstyleplus.StyleBuilder;

/**
 * 专家详情
 */

public class SpecialDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    SpecialListAdapter adapter;
    /**
     * The expert passed in through the intent, read by init and getExpCourse. Several methods take
     * a parameter also named response, which hides this field inside them.
     */
    ExpertListResponse response;

    /**
     * The registration made in onActivityCreate is removed here. The isRegistered check limits
     * unregister to the registered case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * MAIN mode delivers on the main thread. Only an event that is not a refresh and has position
     * 9999 reloads; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        if(!event.isRefesh()){
            if(event.getPosition()==9999){
                getExpCourse();
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.base_recylerview_layout;
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // Registered before the first request, so an event that arrives while it is loading is
        // still received.
        EventBus.getDefault().register(this);
        // init dereferences this immediately, so the "data" extra must hold an ExpertListResponse.
        response = (ExpertListResponse) getIntent().getSerializableExtra("data");
        setTtle("专家");
        init();
        // getExpCourse does not show the loader itself. It is shown here for the first load, so
        // reloads from events run without one.
        showLoading();
        getExpCourse();
    }

    private void init() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView = findView(R.id.rv_layout);
        mRecyclerView.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SpecialListAdapter(R.layout.apecial_list_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The RecyclerView's parent is passed only for layout params, with attachToRoot false.
        // addHeaderView at the end does the attaching.
        View headView = getLayoutInflater().inflate(R.layout.activity_special_detail_layout, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView headPic = (ImageView) headView.findViewById(R.id.iv_head_pic);
        ImageDisplay.displayUserImage(response.getExpertHeadImg(),headPic);
        TextView tvName = (TextView) headView.findViewById(R.id.tv_special_name);
        tvName.setText(response.getExpertName());
        TextView speInfo = (TextView) headView.findViewById(R.id.tv_special_info);
            // The summary is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            speInfo.setText(Html.fromHtml(response.getSummary()));
        TextView tv_course_num = (TextView) headView.findViewById(R.id.tv_course_num);
        // For a lesson count of 5, this shows "5门" in the theme colour at 12dp, followed by "课程"
        // in the 222222 colour, then a line break.
        setBuidlerStyle(response.getLessonNum()+"门","课程",tv_course_num);
        TextView tv_student_num = (TextView) headView.findViewById(R.id.tv_student_num);
        setBuidlerStyle(response.getStudyNum()+"位","学员",tv_student_num);
        adapter.addHeaderView(headView);
    }

    /**
     * Builds two styled segments in one TextView. Only the first gets an explicit size; the second
     * keeps the view's own size.
     */
    private void setBuidlerStyle(String text, String s, TextView textView) {
        StyleBuilder builder = new StyleBuilder();
        builder.addTextStyle(text)
                .textColor(ContextCompat.getColor(this, R.color.theme_color))
                .textSize(DeviceUtil.dipToPX(this, 12))
                .commit()
                .addTextStyle(s)
                .textColor(ContextCompat.getColor(this, R.color.back_222222))
                .commit()
                .newLine();
        builder.show(textView);
    }

    /**
     * 根据专家获取课程数
     */
    private void getExpCourse() {
        // Asks for the first page of up to 10 courses for this expert. The expert ID is parsed
        // from a string, so a non-numeric ID throws.
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setFlag("pagelist");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setIsRecommend(1);
        request.setFileType(0);
        request.setExpertID(Integer.parseInt(response.getID()));
        request.setExpertName("");
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        // With no stored login or no user code, this sends an empty user code and organization 0.
        // Otherwise the organization ID string is parsed as an int.
        if (userInfo == null || userInfo.getUserCode() == null) {
            request.setUserCode("");
            request.setOrganizationID(0);
        } else {
            request.setUserCode(userInfo.getUserCode());
            request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        }
        request.setFunType("5202");
        request.setIsComplete(-1);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only the first course drives the lesson request. An empty or null list
                        // stops the chain with no empty view shown.
                        if (list != null && list.size() > 0) {
                            expCourseListData(list.get(0));
                        }
                    }
                });
            }


            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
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
     * 专家课程列表
     */
    private void expCourseListData(ExpCourseResponse response) {
        // Lists the lessons belonging to the given course. The lesson ID is parsed from the
        // course's LessonID string and sent with the lesson name.
        String url = NetConstans.URL_CONFIG.special_list_url;
        SpecialListRequest request = new SpecialListRequest();
        request.setThematicTypeName("");
        request.setPageIndex(1);
        request.setLessonType(2);
        request.setThematicTypeID(0);
        request.setLessonID(Integer.parseInt(response.getLessonID()));
        request.setLessonName(response.getLessonName());
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        // As in getExpCourse, no stored login sends an empty user code.
        request.setUserCode(userInfo == null || userInfo.getUserCode() == null ? "" : userInfo.getUserCode());
        request.setIsRecommend(-1);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<SpecialListResponse>>() {
            @Override
            public void onSuccess(final List<SpecialListResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A non-empty result replaces the adapter data under the header. An empty
                        // one shows empty_view_layout.
                        if (list.size() > 0) {
                            adapter.setNewData(list);
                        } else {
                            adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());
                        }
                    }
                });
            }

            // A failure leaves the list as it was. The loader was already dismissed by
            // getExpCourse before this request started.
            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                return new TypeToken<List<SpecialListResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * Routing: with LessonCourseCount "1" and FileType "1", the video detail opens; "flag" is
     * added only when IsPay is "0". With count "1" and another FileType, IsPay "0" goes to payment
     * and anything else loads the lesson's course. Any other count, including null, opens the
     * courseware list with the raw item.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SpecialListResponse response = (SpecialListResponse) adapter.getData().get(position);
        if ("1".equals(response.getLessonCourseCount())) {
            if ("1".equals(response.getFileType())) {
                Intent intent = new Intent(this, VideoCourseDetailActivity.class);
                intent.putExtra("data1", restData(response));
                intent.putExtra("myflag","zj");
                if ("0".equals(response.getIsPay())) {
                    intent.putExtra("flag", "look");
                }
                intent.putExtra("LessonCourseCount", response.getLessonCourseCount());
                startActivity(intent);
            } else {
                if ("0".equals(response.getIsPay())) {
                    //付费，点击跳转到支付界面
                    doPay(response);
                } else {
                    // The argument is a SpecialListResponse, so Java picks the overload declared
                    // below, not the ExpCourseResponse one above.
                    expCourseListData(response);
                }
            }
        }else{
            //课件列表
            Intent in=new Intent(this,CoursewareListActivity.class);
            in.putExtra("myflag","zj");
            in.putExtra("data",response);
            startActivity(in);
        }
    }
    /**
     * Sends the converted lesson to PayActivity and starts it with request code 201.
     */
    private void doPay(SpecialListResponse response) {
        Intent payIntent = new Intent(this, PayActivity.class);
        payIntent.putExtra("data", restData(response));
        payIntent.putExtra("type", "study");
        payIntent.putExtra("myflag", "zj");
        startActivityForResult(payIntent, 201);
    }
    /**
     * 资料转换
     */
    private OnLineTrainResponse restData(SpecialListResponse response) {
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        onLineTrainResponse.setIsPay(response.getIsPay());
        return onLineTrainResponse;
    }


    /**
     * 根据课程查询课程列表数据
     */
    private void expCourseListData(final SpecialListResponse response) {
        // Fetches the courses of the tapped lesson, filtering by lesson ID and FileType -1. Both
        // the user code and the organization ID come from the stored login.
        showLoading();
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setPageIndex(1);
        request.setIsRecommend(1);
        request.setExpertName("");
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setLessonID(Integer.parseInt(response.getID()));
        request.setFunType("5202");
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExpCourseResponse>>() {
            @Override
            public void onSuccess(final List<ExpCourseResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Only the first course opens FileWebActivity, tagged "train". An empty
                        // list just hides the loader.
                        if (list.size() > 0) {
                            Intent intent = new Intent(SpecialDetailActivity.this, FileWebActivity.class);
                            intent.putExtra("tag", "train");
                            VideoListModel model = resetData(list.get(0), response);
                            // These overwrite the lesson ID and name that resetData copied from
                            // the course, so the tapped lesson's values are the ones sent.
                            model.setLessonID(response.getID());
                            model.setLessonName(response.getLessonName());
                            intent.putExtra("data", model);
                            intent.putExtra("myflag","zj");
                            startActivity(intent);
                        }
                    }
                });
            }
            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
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
     * Most fields come from the course. Price and start and end times come from the lesson, and
     * the teacher is the course's expert name. The course ID becomes a string by concatenation,
     * and the study time string is parsed as an int.
     */
    private VideoListModel resetData(ExpCourseResponse expCourseResponse, SpecialListResponse myResponse) {
        VideoListModel model = new VideoListModel();
        model.setSeeSeconds(expCourseResponse.getSeeSeconds());
        model.setCourseID(expCourseResponse.getID() + "");
        model.setCourseTitle(expCourseResponse.getTitle());
        model.setDescribe(expCourseResponse.getDescribe());
        model.setCourseType(expCourseResponse.getCourseType());
        model.setLessonID(expCourseResponse.getLessonID());
        model.setLessonName(expCourseResponse.getLessonName());
        model.setVideoUrl(expCourseResponse.getVideoUrl());
        model.setVideoLength(expCourseResponse.getVideoLength());
        model.setImgUrl(expCourseResponse.getImgUrl());
        model.setFileType(expCourseResponse.getFileType());
        model.setGrade(expCourseResponse.getGrade());
        model.setVisitors(expCourseResponse.getVisitors());
        model.setStudys(expCourseResponse.getStudys());
        model.setCollects(expCourseResponse.getCollects());
        model.setVotes(expCourseResponse.getVotes());
        model.setIsStudy(expCourseResponse.getIsStudy());
        model.setStudyTimeCount(Integer.parseInt(expCourseResponse.getStudyTimeCount()));
        model.setCourseFee(myResponse.getLessonPrice());
        model.setIsComment(expCourseResponse.getIsComment());
        model.setIsComplete(expCourseResponse.getIsComplete());
        model.setIsCollect(expCourseResponse.getIsCollect());
        model.setIsVote(expCourseResponse.getIsVote());
        model.setRemark(expCourseResponse.getRemark());
        model.setStartTime(myResponse.getStartTime());
        model.setEndTime(myResponse.getEndTime());
        model.setTeacher(expCourseResponse.getExpertName());
        return model;
    }
}
