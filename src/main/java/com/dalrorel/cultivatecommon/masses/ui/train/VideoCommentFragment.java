/*
 * Lists the comments on a course and lets a subscribed user post a graded comment. The fragment
 * arguments supply video data, user info and the course response. After the activity is created,
 * up to 50 comments of object type "3" are fetched into the adapter. Tapping the label or the
 * score area opens a comment dialog, but only if the course's isPay is "1". Submitting posts the
 * comment and, on success, closes the dialog and reloads the list. An EventBus subscriber, active
 * from initView until onDestroy, marks the course as paid when a refresh event arrives, which
 * unlocks commenting.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.CommentListlAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.PostCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.request.VideoCCLRequest;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoCclResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.KeyboardUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ComentDialog;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCommentFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Created in initializ; setNewData replaces its whole contents with each successful fetch.
     */
    CommentListlAdapter tableAdapter;

    /**
     * videoData, userInfo and response are filled from the "data", "data1" and "data2" arguments.
     * getCCLdata, onClick and postCCLData all dereference them.
     */
    VideoListModel videoData;
    UserInfo userInfo;

    TextView tv_lable;
    LinearLayout rb_score;
    TextView tv_comment;
    OnLineTrainResponse response;
    /**
     * Created on the first permitted tap and reused after that. A successful post dismisses it but
     * keeps the instance.
     */
    ComentDialog dialog =null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check mirrors the guarded registration in initView, so unregister is called only for
        // a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        // Delivered on the main thread. Setting isPay to "1" on the shared response object makes
        // later taps in onClick open the dialog instead of the subscribe hint.
        if(event.isRefesh()){
            response.setIsPay("1");
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if a subscriber registers twice, so the check guards against initView
        // running again for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.fragment_comment_layout, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_layout);
        tv_lable = (TextView) rootView.findViewById(R.id.tv_lable);
        rb_score = (LinearLayout) rootView.findViewById(R.id.rb_score);
        tv_comment = (TextView) rootView.findViewById(R.id.tv_comment);
        tv_lable.setOnClickListener(this);
        rb_score.setOnClickListener(this);
        initializ();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be read before getCCLdata, which builds its request from videoData,
        // userInfo and response.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoData = (VideoListModel) bundle.getSerializable("data");
            userInfo = (UserInfo) bundle.getSerializable("data1");
            response = (OnLineTrainResponse) bundle.getSerializable("data2");
        }
        getCCLdata("3");
    }

    @Nullable
    private void initializ() {
        // The list is vertical and has dividers. Nested scrolling is turned off so the list moves
        // with its parent scroll container rather than scrolling on its own.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        tableAdapter = new CommentListlAdapter(R.layout.comment_list_item);
        mRecyclerView.setAdapter(tableAdapter);

    }

    /**
     * Requests page 1 with a page size of 50, so at most 50 comments appear. Object type "1"
     * forces FunType "0", while every other type copies the course's FunType. Only "3" is passed
     * in this class.
     */
    private void getCCLdata(String objecttype) {
        showLoading();
        String url = NetConstans.URL_CONFIG.user_collect_url;
        VideoCCLRequest request = new VideoCCLRequest();
        request.setCommentObjectID(videoData.getCourseID());
        request.setObjectType(objecttype);
        request.setUserCode(userInfo.getUserCode());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setPageIndex(1);
        request.setPageSize(50);
        if ("1".equals(objecttype)) {
            request.setFunType("0");
        } else {
            request.setFunType(response.getFunType());
        }

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // Because getType supplies a TypeToken, onSuccess receives an already parsed list instead
        // of a raw string.
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<VideoCclResponse>>() {
            @Override
            public void onSuccess(final List<VideoCclResponse> videoCclResponses) {
                // If the fragment is detached there is no activity. The callback then returns
                // without touching views and without dismissing the loading indicator.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The header shows the size of the returned page, not a total count. For
                        // example, 12 returned items give "评论详情(12人评论)". A null or empty list
                        // leaves both the header and the adapter unchanged.
                        if (videoCclResponses != null && videoCclResponses.size() > 0) {
                            tv_comment.setText("评论详情(" + videoCclResponses.size() + "人评论)");
                            tableAdapter.setNewData(videoCclResponses);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(activity, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the generic List<VideoCclResponse> type
                // available at runtime for the parser.
                return new TypeToken<List<VideoCclResponse>>() {
                }.getType();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_lable:
            case R.id.rb_score:
                // Only a course with isPay "1" may be commented on. Otherwise a HUD hint is shown
                // and no dialog opens.
                if ("1".equals(response.getIsPay())) {
                    if (dialog == null) {
                        dialog = new ComentDialog(getActivity(), new ComentDialog.OnAlertClick() {
                            @Override
                            public void onOkClick(String grad, String text) {
                                // Empty text shows a toast and returns, leaving the dialog open.
                                // The grade is passed through unchanged.
                                if (TextUtils.isEmpty(text)) {
                                    ToastUtils.showShortToast(getActivity(), "说点什么吧!");
                                    return;
                                }
                                // The keyboard is hidden before the post starts.
                                KeyboardUtils.hideSoftInput(getActivity());
                                postCCLData(text, grad, "3");
                            }

                            @Override
                            public void onCancleClick() {
                            }
                        });
                    }
                    dialog.show();
                } else {
                    new SVProgressHUD(getActivity()).showInfoWithStatus("订阅课程才能评论哟");
                }
                break;
            default:
                break;
        }
    }

    /**
     * userInfo is reloaded from the login cache, replacing the value taken from the arguments. The
     * post is a secret, valid comment of type "2", tied to the course ID and the response's ID and
     * FunType.
     */
    private void postCCLData(String content, String grade, String ot) {
        String url = NetConstans.URL_CONFIG.get_after_train_url;
        userInfo = LoginAcacheUtil.getLoginData();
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
        request.setIsValid("1");
        request.setObjectType(ot);
        request.setVideoUrl(videoData.getVideoUrl());
        request.setVideoID(videoData.getVideoID());
        request.setVideoID("");
        request.setImgUrl("");
        request.setType("2");
        request.setFunType(response.getFunType());
        request.setObjectFID(response.getID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The raw response is parsed on the callback's own thread. Only the view and toast
                // work is moved to the UI thread.
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                String resultJson = jsonObject.getString("ResultJson");
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // On success the dialog closes and the list is fetched again with type
                        // "3", so the new comment shows up. On failure the dialog stays open and
                        // the server message is shown.
                        if (isCode) {
                            dialog.dismiss();
                            getCCLdata("3");
                        } else {
                            ToastUtils.showShortToast(activity, message);
                        }

                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(activity, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // No type is supplied, so onSuccess parses the raw response string itself.
                return null;
            }
        });

    }
}
