/*
 * Lists the courses of one special or expert lesson and routes a tap to the video detail screen,
 * the file viewer or payment. The lesson arrives as a SpecialListResponse under the argument key
 * "data", with an optional "myflag" string that picks the request's funType and is passed on to
 * every screen opened. A tapped ExpCourseResponse is converted by resetData into a VideoListModel,
 * and the lesson is re-packed into an OnLineTrainResponse, because those are the types the opened
 * screens receive. A single request fills the list; it runs when the activity is created and on an
 * EventBus event with position 9999.
 */
package com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.TabViedoAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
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
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabVideoFragment extends BaseFragment {
    private TabViedoAdapter mAdapter;
    SpecialListResponse response;
    /**
     * Stays null when no arguments are given; "zt" selects funType "5201" and any other value,
     * null included, selects "5202".
     */
    String myflag = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. A refresh event only marks the lesson as paid: the click handler
     * reads response directly, so taps act as paid at once, while the adapter keeps its old isPay
     * until the next load. Position 9999 reloads only when the event is not a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        if (event.isRefesh()) {
            response.setIsPay("1");
        }else if (event.getPosition() == 9999) {
            expCourseListData();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the guarded unregister in onDestroy, so the fragment is registered at most
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        Bundle bundle = getArguments();
        // Without arguments response stays null, and the adapter construction below calls
        // response.getIsPay(), so the "data" argument is required.
        if (bundle != null) {
            response = (SpecialListResponse) bundle.getSerializable("data");
            myflag = bundle.getString("myflag");
        }
        mAdapter = new TabViedoAdapter(getActivity(), R.layout.video_info_item, response.getIsPay(), response, myflag);
        // Same routing rules as in the lesson fragment: file type "1" opens the video detail
        // screen, with flag "look" when unpaid; other types open the file viewer only when paid
        // and otherwise start payment. Both screens also receive myflag.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpCourseResponse expCourseResponse = (ExpCourseResponse) adapter.getData().get(position);
                String ispay = response.getIsPay();
                String filetype = expCourseResponse.getFileType();
                VideoListModel model = resetData(expCourseResponse);
                // The detail screen expects an OnLineTrainResponse, so the name, price, ID,
                // payment and re-learn fields are copied from the special lesson.
                OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
                onLineTrainResponse.setLessonName(response.getLessonName());
                onLineTrainResponse.setLessonPrice(response.getLessonPrice());
                onLineTrainResponse.setID(response.getID());
                onLineTrainResponse.setIsPay(response.getIsPay());
                onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
                if ("1".equals(filetype)) {
                    Intent intent = new Intent(getActivity(), VideoCourseDetailActivity.class);
                    intent.putExtra("data", model);
                    intent.putExtra("data1", onLineTrainResponse);
                    intent.putExtra("myflag", myflag);
                    intent.putExtra("flag1", "exp");
                    if ("0".equals(ispay)) {
                        intent.putExtra("flag", "look");
                    }
                    startActivity(intent);
                } else {
                    if ("1".equals(ispay)) {
                        Intent intent = new Intent(getActivity(), FileWebActivity.class);
                        intent.putExtra("tag", "train");
                        model.setCourseID(model.getCourseID());
                        // The lesson's ID and name overwrite those resetData copied from the
                        // course.
                        model.setLessonID(response.getID());
                        model.setLessonName(response.getLessonName());
                        intent.putExtra("data", model);
                        intent.putExtra("myflag", myflag);
                        startActivity(intent);
                    } else {
                        doPay();
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Copies the course field by field; the numeric ID becomes a string by concatenation, so ID 42
     * gives "42". The course fee comes from the lesson price, not from the course.
     */
    private VideoListModel resetData(ExpCourseResponse expCourseResponse) {
        VideoListModel model = new VideoListModel();
        model.setSeeSeconds(expCourseResponse.getSeeSeconds());
        model.setCourseID("" + expCourseResponse.getID());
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
        // The study time arrives as a string and must be numeric, since parseInt throws
        // NumberFormatException otherwise.
        model.setStudyTimeCount(Integer.parseInt(expCourseResponse.getStudyTimeCount()));
        model.setCourseFee(response.getLessonPrice());
        model.setIsComment(expCourseResponse.getIsComment());
        model.setIsComplete(expCourseResponse.getIsComplete());
        model.setIsCollect(expCourseResponse.getIsCollect());
        model.setIsVote(expCourseResponse.getIsVote());
        model.setRemark(expCourseResponse.getRemark());
        return model;
    }

    @Override
    protected void initData() {
    }

    /**
     * Sets the same 24 fields as resetData with the same values; only the order of the setter
     * calls differs.
     */
    private VideoListModel toVideoListModel(ExpCourseResponse expCourseResponse) {
        VideoListModel videoListModel = new VideoListModel();
        videoListModel.setVideoUrl(expCourseResponse.getVideoUrl());
        videoListModel.setCourseID("" + expCourseResponse.getID());
        videoListModel.setCourseTitle(expCourseResponse.getTitle());
        videoListModel.setDescribe(expCourseResponse.getDescribe());
        videoListModel.setCourseType(expCourseResponse.getCourseType());
        videoListModel.setLessonID(expCourseResponse.getLessonID());
        videoListModel.setLessonName(expCourseResponse.getLessonName());
        videoListModel.setVideoLength(expCourseResponse.getVideoLength());
        videoListModel.setImgUrl(expCourseResponse.getImgUrl());
        videoListModel.setFileType(expCourseResponse.getFileType());
        videoListModel.setGrade(expCourseResponse.getGrade());
        videoListModel.setVisitors(expCourseResponse.getVisitors());
        videoListModel.setStudys(expCourseResponse.getStudys());
        videoListModel.setCollects(expCourseResponse.getCollects());
        videoListModel.setVotes(expCourseResponse.getVotes());
        videoListModel.setIsStudy(expCourseResponse.getIsStudy());
        videoListModel.setStudyTimeCount(Integer.parseInt(expCourseResponse.getStudyTimeCount()));
        videoListModel.setCourseFee(response.getLessonPrice());
        videoListModel.setIsComment(expCourseResponse.getIsComment());
        videoListModel.setIsComplete(expCourseResponse.getIsComplete());
        videoListModel.setIsCollect(expCourseResponse.getIsCollect());
        videoListModel.setIsVote(expCourseResponse.getIsVote());
        videoListModel.setRemark(expCourseResponse.getRemark());
        videoListModel.setSeeSeconds(expCourseResponse.getSeeSeconds());
        return videoListModel;
    }

    /**
     * The payment screen gets the lesson's price, name, re-learn flag and ID but no isPay, plus
     * myflag, under request code 201.
     */
    private void doPay() {
        Intent payIntent = new Intent(getActivity(), PayActivity.class);
        OnLineTrainResponse onLineTrainResponse=new OnLineTrainResponse();
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        onLineTrainResponse.setID(response.getID());
        payIntent.putExtra("data", onLineTrainResponse);
        payIntent.putExtra("type", "study");
        payIntent.putExtra("myflag", myflag);
        startActivityForResult(payIntent, 201);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator shown here is dismissed by either callback of the request.
        showLoading();
        expCourseListData();
    }

    private void expCourseListData() {
        String url = NetConstans.URL_CONFIG.expert_course_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        // Only page 1 is requested and no page size is set, unlike the courseware request in the
        // lesson fragment.
        request.setPageIndex(1);
        request.setIsRecommend(-1);
        request.setExpertName("");
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        // Needs a held lesson with a numeric ID; parseInt throws NumberFormatException otherwise.
        request.setLessonID(Integer.parseInt(response.getID()));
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
                // A fragment that has left its activity drops the answer, since runOnUiThread
                // needs an activity.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // An empty result leaves the previous list on screen; only a non-empty one
                        // replaces the data and passes on the current isPay, which is how a
                        // payment recorded by onDataEnvent reaches the adapter.
                        if (list.size() > 0) {
                            mAdapter.setIsPay(response.getIsPay());
                            mAdapter.setNewData(list);
                        }
                    }
                });
            }

            // On failure the list stays as it was; only the loading indicator is dismissed.
            @Override
            public void onFail(int code, String error) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public Type getType() {
                // This type matches the List<ExpCourseResponse> that onSuccess receives.
                return new TypeToken<List<ExpCourseResponse>>() {
                }.getType();
            }
        });

    }
}
