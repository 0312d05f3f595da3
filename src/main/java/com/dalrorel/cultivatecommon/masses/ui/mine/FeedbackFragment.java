/*
 * Shows the current user's submitted feedback as a paged, pull-to-refresh list and lets them post
 * a new question with a contact phone. onCreate loads the login data, and onCreateView binds the
 * views, sets up the pull view and requests page 1. getQuestion posts a list request and, on the
 * UI thread, appends the results and recomputes dataCount, which onFooterLoad uses to decide
 * whether another page exists. onHeaderRefresh restarts at page 1. A valid submit from the overlay
 * form calls submitQuestion, which on success hides the overlay and reloads page 1.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.FeedBackListRequest;
import com.dalrorel.cultivatecommon.masses.model.request.FeedBackRequest;
import com.dalrorel.cultivatecommon.masses.model.response.FeedbackResult;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心 - 问题反馈
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private EditText questionET;
    private Button questionBtn;
    private ListView questionLV;

    private RelativeLayout noDataLayout,
            questionLayout;
    private TextView cancelTV, commitTV;
    private EditText phoneET;

    SVProgressHUD svProgressHUD;

    private AbPullToRefreshView mAbPullToRefreshView;

    /**
     * Rows shown by MyAdapter; cleared whenever page 1 is requested and appended to by each
     * successful page load.
     */
    private ArrayList<FeedbackResult> questionList = new ArrayList<>();
    private MyAdapter mAdapter = new MyAdapter();

    private int pageIndex = 1;
    /**
     * Must equal the literal 10 sent by getQuestion, because dataCount and onFooterLoad page with
     * this field.
     */
    private int pageSize = 10;
    /**
     * Estimated total row count: the rows loaded so far, plus one when the last page came back
     * full, so that one more page is assumed to exist.
     */
    private int dataCount = 0;

    private UserInfo userInfo;

    /**
     * Creates the HUD on first use and reuses it afterwards; each call shows it with a black mask.
     */
    public void showLoading() {
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(getActivity());
        }
        svProgressHUD.showWithStatus("加载中", SVProgressHUD.SVProgressHUDMaskType.Black);
    }

    /**
     * Does nothing if the HUD was never created or is already hidden, so every callback can call
     * it unconditionally.
     */
    public void dismissLoading() {
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userInfo is set here, before onCreateView, because initView and every request read it.
        userInfo = LoginAcacheUtil.getLoginData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, null);
        initView(view);
        initPull(view);
        // The first page is requested as soon as the view is built, so the list fills without a
        // pull.
        getQuestion(false, pageIndex);
        return view;
    }

    private void initView(View view) {
        questionET = (EditText) view.findViewById(R.id.et_question);
        questionBtn = (Button) view.findViewById(R.id.btn_question);
        questionLV = (ListView) view.findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        questionLayout = (RelativeLayout) view.findViewById(R.id.rl_question_layout);
        cancelTV = (TextView) view.findViewById(R.id.tv_cancel);
        commitTV = (TextView) view.findViewById(R.id.tv_commit);
        phoneET = (EditText) view.findViewById(R.id.et_phone);

        questionBtn.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        commitTV.setOnClickListener(this);
        questionLayout.setOnClickListener(this);

        questionLV.setAdapter(mAdapter);

        // The phone field is prefilled only when the stored phone is neither the literal text
        // "null" nor empty.
        if (!"null".equals(userInfo.getPhone()) && !userInfo.getPhone().isEmpty()) {
            phoneET.setText(userInfo.getPhone());
        }
    }

    private void initPull(View view) {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_question:
                // The question form is an overlay; tapping cancel or the overlay background hides
                // it again.
                questionLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                questionLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_question_layout:
                questionLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_commit:
                String phone = phoneET.getText().toString().trim();
                String content = questionET.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty phone, phone shorter
                // than 11 characters, empty question. Only the phone's length is checked, so any
                // text of 11 or more characters passes.
                if (phone.isEmpty()) {
                    Toast.makeText(getActivity(), "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 11) {
                    Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (content.isEmpty()) {
                    Toast.makeText(getActivity(), "请填写问题", Toast.LENGTH_SHORT).show();
                } else {
                    submitQuestion(content, phone);
                }
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Ceiling of dataCount / pageSize. E.g. after one full page of 10, dataCount is 11, count
        // is 2 and page 2 is requested. If page 2 returns 4 rows, dataCount becomes 14, count
        // stays 2, and pageIndex 2 is no longer below it, so loading stops.
        int count = dataCount / pageSize;
        if (dataCount % pageSize > 0)
            count = count + 1;
        if (pageIndex < count) {
            pageIndex++;
            getQuestion(true, pageIndex);
        } else {
            // No request is sent on this path, so the indicators are finished here.
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Page 1 makes getQuestion clear the list before reloading.
        pageIndex = 1;
        getQuestion(true, pageIndex);
    }

    private void submitQuestion(String content, String phone) {
        showLoading();
        String url = NetConstans.URL_CONFIG.feedbak_post_url;
        FeedBackRequest request = new FeedBackRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setPhone(phone);
        request.setContent(content);
        // Hashtable rejects null keys and values, so every value put into this map must be
        // non-null.
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // This call's getType returns null and the response is read as a raw JSON string;
                // "code" is read as a boolean and "Message" as the text to show.
                JSONObject jsonObject = JSON.parseObject((String) o);
                // Read on the callback thread and held in final locals so the Runnable can use
                // them.
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                // A response that arrives after the fragment is detached is ignored, since
                // getActivity() is used to reach the UI thread.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // On success the question text is cleared but the phone is kept, the
                        // overlay closes, and the list reloads from page 1.
                        if (isCode) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            questionET.setText("");
                            questionLayout.setVisibility(View.GONE);
                            pageIndex = 1;
                            getQuestion(false, pageIndex);
                        } else {
                            // A false code shows the server's message and leaves the form open
                            // with its text.
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed submit only hides the HUD; no message is shown and the form
                        // stays open.
                        dismissLoading();
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    private void getQuestion(Boolean isRefresh, int pageIndex) {
        // A first-page request clears the rows at once, so a refresh or resubmit rebuilds the list
        // instead of appending to the old rows.
        if (pageIndex == 1) {
            questionList.clear();
            mAdapter.notifyDataSetChanged();
        }
        showLoading();
        String url = NetConstans.URL_CONFIG.feedbak_list_url;
        FeedBackListRequest request = new FeedBackListRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setIsReply(-1);
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        request.setStartTime("");
        request.setEndTime("");
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getActivity());
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<FeedbackResult>>() {
            @Override
            public void onSuccess(List<FeedbackResult> list) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Both indicators are finished whichever one started the load.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                        questionList.addAll(list);
                        // E.g. 20 rows whose last page held 10 gives 21, so another page is
                        // assumed; 14 rows whose last page held 4 gives 14, and paging ends.
                        dataCount = questionList.size() + (list.size() < pageSize ? 0 : 1);
                        if (questionList.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            questionLV.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            questionLV.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // On failure the rows already loaded stay visible, and the no-data layout
                        // shows only if nothing has loaded.
                        if (questionList.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            questionLV.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            questionLV.setVisibility(View.VISIBLE);
                        }

                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                });
            }

            @Override
            public Type getType() {
                // The TypeToken carries the generic list type, which Java erases at runtime, so
                // List<FeedbackResult> can be built from the response.
                return new TypeToken<List<FeedbackResult>>() {
                }.getType();
            }
        });
    }

    /**
     * Adapter over questionList; each row shows the content, the creation time formatted by
     * Utils.getTime, and the remark.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionList.size();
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
            View view = View.inflate(getActivity(), R.layout.item_feedback_layout, null);
            TextView questionTV, timeTV, answerTV, daTV;
            ImageView stateIV;
            questionTV = (TextView) view.findViewById(R.id.tv_question);
            timeTV = (TextView) view.findViewById(R.id.tv_time);
            answerTV = (TextView) view.findViewById(R.id.tv_answer);
            daTV = (TextView) view.findViewById(R.id.tv_da);
            stateIV = (ImageView) view.findViewById(R.id.iv_state);
            questionTV.setText(questionList.get(position).getContent());
            timeTV.setText(Utils.getTime(questionList.get(position).getCreationTime()));
            answerTV.setText(questionList.get(position).getRemark());
            // The state icon and the tv_da label show only when targetId is the string "1"; any
            // other value, null included, hides them.
            if ("1".equals(questionList.get(position).getTargetId())) {
                stateIV.setVisibility(View.VISIBLE);
                daTV.setVisibility(View.VISIBLE);
            } else {
                stateIV.setVisibility(View.GONE);
                daTV.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
