/*
 * Shows the course files of one lesson as a list grouped by exam, and routes taps to a video page,
 * a file page or payment. The lesson arrives as a serialized OnLineTrainResponse under the "data"
 * argument and is held in response, which the adapter, the click callback and both requests all
 * read. Loading runs in two chained POST requests: expCourseListData fetches the files, then
 * passes them to idAllExamList, which fetches the exams, groups the files with resetData and fills
 * the adapter on the UI thread. An EventBus DataEnvent restarts that chain, and can first mark the
 * lesson as paid.
 */
package com.dalrorel.cultivatecommon.masses.ui.tabbedcoordinator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.VideoCatalogAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.RevalModel;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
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
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频列表
 */

public class Tab1Fragment extends BaseFragment {
    private VideoCatalogAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * The lesson this list belongs to. It is shared by reference with the adapter, and
     * onDataEnvent changes its isPay value in place, so every later read sees the change.
     */
    private OnLineTrainResponse response;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check pairs with the one in initView. EventBus throws if an already
        // registered subscriber registers again, so it must be unregistered here before a new
        // instance of the view can register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        // A refresh event first marks the lesson as paid, then reloads the list. An event with
        // position 9999 reloads without changing the pay state. Any other event is ignored.
        if (event.isRefesh()) {
            response.setIsPay("1");
            expCourseListData();
        } else if (event.getPosition() == 9999) {
            expCourseListData();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView can run again when the view is recreated, so registration is guarded to keep
        // the subscriber from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment, container, false);
        recyclerView = view.findViewById(R.id.fragment_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments response stays null. The adapter construction below and the click
            // handler read it directly, so this fragment needs the "data" argument.
            response = (OnLineTrainResponse) bundle.getSerializable("data");
        }
        mAdapter = new VideoCatalogAdapter(getActivity(), R.layout.base_recylerview_layout, response.getIsPay(), response);
        mAdapter.setCallback(new ParameterCallback() {
            @Override
            public void parameterInfo(BaseQuickAdapter adapter, int position) {
                VideoListModel model = (VideoListModel) adapter.getData().get(position);
                // isPay is read at click time, not at bind time, so a click after a refresh event
                // already sees "1".
                String ispay = response.getIsPay();
                String fileType = model.getFileType();//1,视频
                // Only fileType "1" opens the video page. Every other value, including null, takes
                // the file branch.
                if ("1".equals(fileType)) {
                    Intent intent = new Intent(getActivity(), VideoCourseDetailActivity.class);
                    model.setCourseFee(response.getLessonPrice());
                    intent.putExtra("data", model);
                    intent.putExtra("data1", response);
                    // The "flag" extra of "look" is added only when isPay is exactly "0". Any
                    // other value sends no flag.
                    if ("0".equals(ispay)) {
                        intent.putExtra("flag", "look");
                    }
                    startActivity(intent);
                } else {
                    // Non-video files open only when isPay is exactly "1". Any other value,
                    // including null, sends the user to payment instead.
                    if ("1".equals(ispay)) {
                        Intent intent = new Intent(getActivity(), FileWebActivity.class);
                        model.setCourseFee(response.getLessonPrice());
                        intent.putExtra("tag", "train");
                        // The lesson's ID and name are copied into the model so the file page gets
                        // them with the item.
                        model.setLessonID(response.getID());
                        model.setLessonName(response.getLessonName());
                        intent.putExtra("data", model);
                        startActivity(intent);
                    } else {
                        doPay();
                    }
                }
            }
        });
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(R.layout.empty_view_layout);
        // Loading is dismissed when the exam list request succeeds or either request fails.
        showLoading();
        expCourseListData();
        return view;
    }

    @Override
    protected void initData() {
    }

    private void doPay() {
        // Passes the whole lesson to the payment screen as a "study" payment under request code
        // 201.
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("data", response);
        intent.putExtra("type", "study");
        startActivityForResult(intent, 201);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the adapter rows by grouping videos by exam ID, in the order each ID first appears
     * (LinkedHashMap). Each group is paired with its exam, or with null if no exam has that ID.
     * Videos with an empty exam ID go into one final null group. For example, videos A(e1),
     * B(none), C(e1), D(e2) with exams [e1] give [{e1,[A,C]}, {null,[D]}, {null,[B]}]. With no
     * videos the result is empty; with no exams all videos form one null group.
     */
    private List<SwitchModel> resetData(List<VideoListModel> list, List<ExamListResponse> examListResponses) {
        List<SwitchModel> itemList;
        if (list == null || list.size() == 0) {
            itemList = new ArrayList<>();
        } else {
            if (examListResponses == null || examListResponses.size() == 0) {
                itemList = new ArrayList<>();
                SwitchModel switchModel = new SwitchModel();
                switchModel.setExamListResponse(null);
                switchModel.setInfoList(list);
                itemList.add(switchModel);
            } else {
                // Passing the exams through a HashSet drops entries that are equal under
                // ExamListResponse's equals and hashCode. It does not keep their order, but order
                // does not matter here, because exams are only looked up by ID below.
                List<ExamListResponse> examList = new ArrayList<>(new HashSet<>(examListResponses));
                itemList = new ArrayList<>();
                Map<String, List<VideoListModel>> map = new LinkedHashMap<>();
                List<VideoListModel> videoList1 = new ArrayList<>();
                for (VideoListModel test : list) {
                    String examIds = test.getExamID();
                    if (!TextUtils.isEmpty(examIds)) {
                        // A list is created the first time an exam ID appears and is reused after
                        // that. The LinkedHashMap keeps each group at the position where its ID
                        // first appeared.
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
                    // isExist tells whether the inner loop found a matching exam. When it found
                    // none, the group still gets a row, paired with null.
                    boolean isExist = false;
                    for (ExamListResponse response : examList) {
                        String examid = response.getID();
                        if (examid.equals(examId)) {
                            isExist = true;
                            SwitchModel switchModel = new SwitchModel();
                            switchModel.setExamListResponse(response);
                            switchModel.setInfoList(videoList);
                            itemList.add(switchModel);
                            break;
                        }
                    }
                    if (!isExist) {
                        SwitchModel switchModel = new SwitchModel();
                        switchModel.setExamListResponse(null);
                        switchModel.setInfoList(videoList);
                        itemList.add(switchModel);
                    }
                }
                // Files without an exam ID form one row placed after all grouped rows, and only if
                // at least one such file exists.
                if (videoList1.size() > 0) {
                    SwitchModel switchModel = new SwitchModel();
                    switchModel.setExamListResponse(null);
                    switchModel.setInfoList(videoList1);
                    itemList.add(switchModel);
                }
            }
        }
        return itemList;
    }

    /**
     * 获取所有考试列表
     */
    private void idAllExamList(final List<VideoListModel> list) {
        String url = NetConstans.URL_CONFIG.id_exam_list_url;
        ExamInfoRequest request = new ExamInfoRequest();
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        // The lesson ID falls back to "0" when the lesson or its ID is missing. It is sent here as
        // a string, while expCourseListData parses the same ID into an int.
        request.setLessonID(response != null && !TextUtils.isEmpty(response.getID()) ? response.getID() : "0");
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(userInfo.getOrganizationID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A null activity means the fragment is no longer attached when the reply arrives,
                // so the reply is dropped without touching the views.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loading is dismissed before parsing, so it closes even when the
                            // reply has code false.
                            dismissLoading();
                            // The callback's getType returns null, and the reply is treated as raw
                            // JSON text by casting it to String.
                            JSONObject jsonObject = JSON.parseObject((String) o);
                            boolean isCode = jsonObject.getBoolean("code");
                            String message = jsonObject.getString("Message");
                            List<ExamListResponse> lists = new ArrayList<>();
                            if (isCode) {
                                JSONObject job = jsonObject.getJSONObject("ResultJson");
                                if (job != null) {
                                    JSONArray jsonArray = job.getJSONArray("rows");
                                    if (jsonArray.size() > 0) {
                                        // Each row carries its exam data as a JSON array in the
                                        // reval string, and only the first exam of each array is
                                        // kept. For example, rows whose arrays hold [x, y] and []
                                        // contribute just [x], because an empty array adds
                                        // nothing.
                                        List<RevalModel> revalModels = JSON.parseArray(jsonArray.toJSONString(), RevalModel.class);
                                        for (int i = 0; i < revalModels.size(); i++) {
                                            RevalModel model = revalModels.get(i);
                                            String reval = model.getReval();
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
                                    // When the lesson's course count is "1", the grouped data is
                                    // always set, even when it is empty. Otherwise, when both
                                    // lists are empty, only the empty view is set and the
                                    // adapter's current data is left as it was.
                                    if (TextUtils.equals("1", response.getLessonCourseCount())) {
                                        if (lists.size() == 0) {
                                            mAdapter.setEmptyView(R.layout.empty_view_layout);
                                        }
                                        mAdapter.setNewData(resetData(list, lists));
                                    } else {
                                        if (list.size() == 0 && lists.size() == 0) {
                                            mAdapter.setEmptyView(R.layout.empty_view_layout);
                                        } else {
                                            mAdapter.setNewData(resetData(list, lists));
                                        }
                                    }
                                    // The adapter gets the lesson's current pay state after the
                                    // rows are set. That state may have been changed to "1" by a
                                    // refresh event.
                                    mAdapter.setIsPay(response.getIsPay());
                                }
                            } else {
                                ToastUtils.showShortToast(getActivity(), message);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, final String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // This overload builds the empty view inside the RecyclerView's parent
                        // container.
                        mAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) recyclerView.getParent());
                        ToastUtils.showLongToast(getActivity(), error);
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
     * 课程课件列表
     */
    private void expCourseListData() {
        String url = NetConstans.URL_CONFIG.train_courseware_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setFlag("pagelist");
        request.setPlatform(1);
        // Asks for page 1 with a page size of 10, and this class requests no other page.
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setIsRecommend(1);
        request.setExpertName("");
        // A non-empty lesson ID must be a decimal integer string here, since Integer.parseInt
        // throws NumberFormatException otherwise. The same holds for the organization ID below.
        request.setLessonID(response != null && !TextUtils.isEmpty(response.getID()) ? Integer.parseInt(response.getID()) : 0);
        request.setFileType(-1);
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        request.setCourseType(0);
        request.setIsComplete(-1);//是否完成学习
        request.setFunType("5200");
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoListModel>>() {
            @Override
            public void onSuccess(List<VideoListModel> list) {
                // The file list is not shown yet. It is handed to the exam request, which groups
                // it and fills the adapter, so both requests must finish before rows appear.
                idAllExamList(list);
            }

            // On failure the exam list is never requested; the empty view and the error are shown.
            @Override
            public void onFail(int code, final String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) recyclerView.getParent());
                        ToastUtils.showLongToast(getActivity(), error);
                    }
                });
            }

            @Override
            public Type getType() {
                // The TypeToken carries the full generic type List<VideoListModel>, which a class
                // literal cannot express because of erasure. This lets onSuccess receive a typed
                // list.
                return new TypeToken<List<VideoListModel>>() {
                }.getType();
            }
        });
    }
}
