/*
 * Shows the coursewares of one lesson grouped under the exams they belong to, and routes a tap to
 * a video screen, a file viewer or payment. The lesson arrives as a serialized OnLineTrainResponse
 * under the argument key "data" and is kept in response, which the click handler, doPay and both
 * requests read. Loading is a chain of two requests: expCourseListData fetches the coursewares,
 * then idAllExamList fetches the lesson's exams and passes both lists to resetData, whose groups
 * replace the adapter's data on the main thread. The chain is started when the activity is
 * created, on every resume and by two EventBus event positions.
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

public class TabFragment extends BaseFragment {
    private VideoCatalogAdapter mAdapter;
    /**
     * The lesson taken from the arguments; its isPay value, compared against "1" and "0" below,
     * decides whether a tap opens content or starts payment, and onDataEnvent can set it to "1".
     */
    OnLineTrainResponse response;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView registers with the same guard, so registration and unregistration stay paired
        // and the bus stops delivering events once the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Position 5555 marks the held lesson as paid before reloading, so
     * the adapter receives isPay "1" when the exam request answers; position 9999 reloads without
     * touching payment; other positions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        if (event.getPosition() == 5555) {
            response.setIsPay("1");
            expCourseListData();
        } else if (event.getPosition() == 9999) {
            expCourseListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows fresh state after returning from the detail, file or
        // payment screens; on first display both this and onActivityCreated start a request chain.
        expCourseListData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Event registration happens here, before the view exists, so events can arrive as soon as
        // the view is being built.
        View view = inflater.inflate(R.layout.fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        Bundle bundle = getArguments();
        // Without arguments response stays null, and the adapter construction below calls
        // response.getIsPay(), so callers must supply the "data" argument.
        if (bundle != null) {
            response = (OnLineTrainResponse) bundle.getSerializable("data");
        }
        mAdapter = new VideoCatalogAdapter(getActivity(), R.layout.base_recylerview_layout, response.getIsPay(), response);
        // A courseware with file type "1" opens the video detail screen whatever the payment
        // state, adding flag "look" when unpaid; any other file type opens the file viewer only
        // when paid and otherwise starts payment.
        mAdapter.setCallback(new ParameterCallback() {
            @Override
            public void parameterInfo(BaseQuickAdapter adapter, int position) {
                VideoListModel model = (VideoListModel) adapter.getData().get(position);
                String ispay = response.getIsPay();
                String fileType = model.getFileType();
                if ("1".equals(fileType)) {
                    Intent intent = new Intent(getActivity(), VideoCourseDetailActivity.class);
                    // This mutates the adapter's own item, so the lesson price travels inside the
                    // serialized model.
                    model.setCourseFee(response.getLessonPrice());
                    intent.putExtra("data", model);
                    intent.putExtra("data1", response);
                    if ("0".equals(ispay)) {
                        intent.putExtra("flag", "look");
                    }
                    startActivity(intent);
                } else {
                    if ("1".equals(ispay)) {
                        Intent intent = new Intent(getActivity(), FileWebActivity.class);
                        model.setCourseFee(response.getLessonPrice());
                        intent.putExtra("tag", "train");
                        intent.putExtra("myflag", "train");
                        // The file viewer gets the lesson's ID and name only through this item,
                        // because its intent carries no lesson object.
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
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void initData() {
    }

    /**
     * Pays for the whole lesson with type "study" under request code 201; the list is reloaded by
     * onResume when the user comes back.
     */
    private void doPay() {
        Intent payIntent = new Intent(getActivity(), PayActivity.class);
        payIntent.putExtra("data", response);
        payIntent.putExtra("type", "study");
        startActivityForResult(payIntent, 201);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator shown here is dismissed by whichever callback ends the request
        // chain.
        showLoading();
        expCourseListData();
    }

    // Groups the videos by exam ID; videos without an exam go into a final group.
    private List<SwitchModel> resetData(List<VideoListModel> list, List<ExamListResponse> examListResponses) {
        // Example: coursewares A(exam "7"), B(no exam), C(exam "7"), D(exam "9") with only exam 7
        // fetched give three groups: exam 7 with [A, C], a null-exam group [D], then the null-exam
        // group [B].
        List<SwitchModel> itemList;
        // An empty or null courseware list gives no groups, whatever exams were fetched.
        if (list == null || list.size() == 0) {
            itemList = new ArrayList<>();
        } else {
            // With no exams every courseware lands in one null-exam group, in the server's order.
            if (examListResponses == null || examListResponses.size() == 0) {
                itemList = new ArrayList<>();
                SwitchModel switchModel = new SwitchModel();
                switchModel.setExamListResponse(null);
                switchModel.setInfoList(list);
                itemList.add(switchModel);
            } else {
                // Duplicates are dropped according to ExamListResponse's equals and hashCode; the
                // set's order is irrelevant because the list is only searched by ID below.
                List<ExamListResponse> examList = new ArrayList<ExamListResponse>(new HashSet<ExamListResponse>(examListResponses));
                itemList = new ArrayList<>();
                // LinkedHashMap keeps exam IDs in order of first appearance, so groups follow the
                // courseware order from the server.
                Map<String, List<VideoListModel>> map = new LinkedHashMap<>();
                List<VideoListModel> videoList1 = new ArrayList<>();

                for (VideoListModel test : list) {
                    String examIds = test.getExamID();
                    // TextUtils.isEmpty treats both null and "" as having no exam.
                    if (!TextUtils.isEmpty(examIds)) {
                        List<VideoListModel> testList = map.get(examIds);
                        if (testList == null)
                            testList = new ArrayList<>();
                        testList.add(test);
                        // The put is needed for a newly created list; for an existing one it
                        // stores the same list again.
                        map.put(test.getExamID(), testList);
                    } else {
                        videoList1.add(test);
                    }
                }

                for (String examId : map.keySet()) {
                    List<VideoListModel> videoList = map.get(examId);
                        boolean isExist=false;
                    // The first exam with a matching ID wins; the break stops a second group being
                    // made for the same courseware list.
                    for (ExamListResponse response : examList) {
                        String examid = response.getID();
                        if (examid.equals(examId)) {
                           isExist=true;
                            SwitchModel switchModel = new SwitchModel();
                            switchModel.setExamListResponse(response);
                            switchModel.setInfoList(videoList);
                            itemList.add(switchModel);
                            break;
                        }
                                              
                    }

                    // Coursewares whose exam ID matched no fetched exam are still shown, in a
                    // null-exam group at their map position.
                    if (!isExist) {
                        SwitchModel switchModel = new SwitchModel();
                        switchModel.setExamListResponse(null);
                        switchModel.setInfoList(videoList);
                        itemList.add(switchModel);
                    }

                }

                // Coursewares without an exam always come last, and only when there are any.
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
     * Second step of the load: asks for the lesson's exams, sending lesson ID "0" when no lesson
     * or ID is held. getType returns null and onSuccess casts the result to String, so the JSON
     * body is parsed here with fastjson.
     */
    private void idAllExamList(final List<VideoListModel> list) {
        String url = NetConstans.URL_CONFIG.id_exam_list_url;
        ExamInfoRequest request = new ExamInfoRequest();
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setLessonID(response != null && !TextUtils.isEmpty(response.getID()) ? response.getID() : "0");
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(userInfo.getOrganizationID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object result) {
                // runOnUiThread puts the parse and the adapter update on the main thread, where
                // views must be touched; a fragment that has left its screen drops the answer.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) result);
                        // The body carries a boolean "code" and a "Message" text that is toasted
                        // when code is false.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        List<ExamListResponse> lists = new ArrayList<>();
                        if (isCode) {
                            JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                            // Each row's reval field is itself a JSON array in string form; only
                            // its first exam is kept, so three rows where one reval is "[]" yield
                            // two exams.
                            JSONArray jsonArray = resultJson.getJSONArray("rows");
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
                            // isPay is read again here because onDataEnvent may have set it to "1"
                            // since the adapter was built.
                            mAdapter.setIsPay(response.getIsPay());
                            mAdapter.setNewData(resetData(list, lists));
                        }else {
                            // When code is false the adapter keeps its previous data.
                            ToastUtils.showShortToast(getActivity(),message);
                        }
                    }
                });
            }

            // On failure the coursewares are still listed, without their exams.
            @Override
            public void onFail(int code, final String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(getActivity(), error);
                        mAdapter.setIsPay(response.getIsPay());
                        // With an empty exam list resetData takes its no-exam branch and shows all
                        // coursewares as a single group.
                        mAdapter.setNewData(resetData(list, new ArrayList<ExamListResponse>()));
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
     * First step of the load: requests page 1 of size 10 with the fixed filter values below and
     * hands the result to idAllExamList.
     */
    private void expCourseListData() {
        String url = NetConstans.URL_CONFIG.train_courseware_list_url;
        ExpCourseRequest request = new ExpCourseRequest();
        request.setFlag("pagelist");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setIsRecommend(1);
        request.setExpertName("");
        // Here the lesson ID is sent as an int, so a held ID must be numeric or parseInt throws
        // NumberFormatException; the organization ID below has the same rule.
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
            public void onSuccess(List<VideoListModel> list) {
                // No thread switch or activity check is needed here, because idAllExamList does
                // its UI work inside runOnUiThread; the loading indicator stays until that second
                // request ends.
                idAllExamList(list);
            }

            @Override
            public void onFail(int code, final String error) {
                // On failure the exam request is never sent and the list keeps its previous data.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(getActivity(), error);
                    }
                });
            }

            @Override
            public Type getType() {
                // Unlike the exam request, this callback gives a concrete list type, and onSuccess
                // receives typed VideoListModel items.
                return new TypeToken<List<VideoListModel>>() {
                }.getType();
            }
        });

    }

}
