/*
 * Shows a grid of the questions for one exam, fetched from the server, where each cell carries the
 * question's 1-based number and an icon chosen by whether the user's score for it is above zero.
 * Tapping a cell opens ErrorDetailActivity with that question. onCreate takes the user code and
 * organization either from intent extras or from the cached login, builds the grid, and then sends
 * one request. The success callback turns each returned row into an ExamSubjectModel, appends it
 * to subjectList (which the adapter reads directly) and refreshes the grid.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExamQuestionRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExamOptionResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExamResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExamSubjectModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 错题列表
 */
public class ExamineErrorActivity extends BaseActivity {

    private Dialog dialog;
    /**
     * Set to the current instance in onCreate so other screens can reach it; nothing in this class
     * clears it.
     */
    public static Activity activity;
    private MyApplication application;
    private UserInfo userInfo;
    private Button backBtn;
    private GridView subjectGV;
    /**
     * Backing list for AnswerGridAdapter. It is only appended to, on the UI thread, in the request
     * callback.
     */
    private ArrayList<ExamSubjectModel> subjectList = new ArrayList<>();
    private AnswerGridAdapter mAdapter;
    private String examId;
    /**
     * These start empty and are filled in onCreate. companyId must end up as a numeric string
     * because getExamSubject passes it to Integer.parseInt.
     */
    private String type = "";
    private String userCode = "";
    private String companyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_error);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        activity = this;
        userInfo = LoginAcacheUtil.getLoginData();
        examId = getIntent().getStringExtra("examId");

        // If a "type" extra is present, userCode and companyId come from the intent's "userCode"
        // and "companyID" extras and the login cache is not used for them. Otherwise both come
        // from the logged-in UserInfo.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            userCode = getIntent().getStringExtra("userCode");
            companyId = getIntent().getStringExtra("companyID");
        } else {
            userCode = userInfo.getUserCode();
            companyId = userInfo.getOrganizationID();
        }
        // initView must run before getExamSubject, because the response callback calls
        // mAdapter.notifyDataSetChanged and mAdapter is created in initView.
        initView();
        showLoading();
        getExamSubject();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "错题列表");
        backBtn = (Button) findViewById(R.id.btn_back);
        subjectGV = (GridView) findViewById(R.id.gv_subject);
        // Both clicks go to onClick. btn_back is handled there by finishing, and every id is first
        // passed to BaseActivity.onClick.
        titleLeftLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mAdapter = new AnswerGridAdapter();
        subjectGV.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Has no list of its own. getCount and getView read subjectList, so a notifyDataSetChanged
     * after appending is enough to show new rows.
     */
    private class AnswerGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return subjectList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item view and does not reuse convertView.
            View itemView = View.inflate(mContext, R.layout.item_answer_grid, null);
            TextView subjectTV = (TextView) itemView.findViewById(R.id.tv_subject);
            // Labels are 1-based, so position 0 shows "1".
            subjectTV.setText((position + 1) + "");
            subjectTV.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // The score string is parsed into a Double and compared with 0.00. For example, "2.5"
            // compares as positive and gets ic_dxt_yz, while "0" or "-1" gets ic_dxt_cw. A
            // non-numeric string makes the Double constructor throw NumberFormatException.
            Double userScore = new Double(subjectList.get(position).getUserScore());
            Double zeroScore = new Double("0.00");
            int score = userScore.compareTo(zeroScore);
            if (score > 0) {
                subjectTV.setBackgroundResource(R.mipmap.ic_dxt_yz);
            } else {
                subjectTV.setBackgroundResource(R.mipmap.ic_dxt_cw);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ErrorDetailActivity.class);
                    // The "number" extra uses the same 1-based value as the cell label. The model
                    // is cast to Serializable to travel in the intent, so ExamSubjectModel has to
                    // implement it or the cast throws ClassCastException.
                    intent.putExtra("number", position + 1);

                    intent.putExtra("data", (Serializable) subjectList.get(position));
                    startActivity(intent);
                }
            });
            return itemView;
        }
    }

    /**
     * 获取考试试题
     */
    private void getExamSubject() {
        // Only page 1 is requested, with a page size of 100, and no further pages are fetched.
        String url = NetConstans.URL_CONFIG.exam_answer_error_url;
        ExamQuestionRequest request = new ExamQuestionRequest();
        request.setExamId(examId);
        request.setFlag("pagelist");
        request.setPageIndex(1);
        request.setPageSize(100);
        request.setUserCode(userCode);
        // Integer.parseInt throws NumberFormatException if companyId is null or not numeric.
        request.setOrganizationID(Integer.parseInt(companyId));
        Map<String, String> map = new Hashtable<>();
        // NetParamtProvider fills the map with its common request fields. The question request is
        // then added as Gson JSON under the "data" key.
        NetParamtProvider.getRequestMessage(map, this);
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object responseBody) {
                // Parsing and list updates run on the UI thread because the adapter reads
                // subjectList while the grid lays out.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) responseBody);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject job = jsonObject.getJSONObject("ResultJson");
                            if (job != null) {
                                // Parses in two stages. The "rows" array becomes ExamResponse
                                // objects, and each row's getGetOptionalList value is itself a
                                // JSON string that is parsed again into ExamOptionResponse
                                // options.
                                List<ExamResponse> lists = JSON.parseArray(job.getJSONArray("rows").toJSONString(), ExamResponse.class);
                                List<ExamSubjectModel> subjectModel = new ArrayList<>();
                                for (ExamResponse model : lists) {
                                    String option = model.getGetOptionalList();
                                    List<ExamOptionResponse> myList = JSON.parseArray(option, ExamOptionResponse.class);
                                    ExamSubjectModel examSubjectModel = new ExamSubjectModel();
                                    List<ExamSubjectModel.GetOptionalList> optionResponses = new ArrayList<>();
                                    for (ExamOptionResponse response : myList) {
                                        // GetOptionalList is a non-static inner class, so it needs
                                        // an enclosing ExamSubjectModel. A separate
                                        // ExamSubjectModel is created just to supply it for each
                                        // option.
                                        ExamSubjectModel.GetOptionalList getOption = new ExamSubjectModel().new GetOptionalList();
                                        getOption.setCode(response.getCode());
                                        getOption.setOptional(response.getOptional());
                                        getOption.setID(response.getID());
                                        getOption.setCreatorId(response.getCreatorId());
                                        getOption.setIsValid(response.getIsValid());
                                        getOption.setSubjectID(response.getSubjectID());
                                        // Every option starts unchecked.
                                        getOption.setIsCheck(false);
                                        optionResponses.add(getOption);
                                    }
                                    examSubjectModel.setOptionalList(optionResponses);
                                    examSubjectModel.setOptional(model.getOptional());
                                    examSubjectModel.setExamID(model.getExamID());
                                    examSubjectModel.setExamName(model.getExamName());
                                    examSubjectModel.setExamTime(model.getExamTime());
                                    examSubjectModel.setSubjectName(model.getSubjectName());
                                    examSubjectModel.setIsValid(model.getIsValid());
                                    examSubjectModel.setScore(model.getScore());
                                    examSubjectModel.setID(model.getID());
                                    examSubjectModel.setSort(model.getSort());
                                    examSubjectModel.setAnswerCode(model.getAnswerCode());
                                    examSubjectModel.setUserScore(model.getUserScore());
                                    subjectModel.add(examSubjectModel);
                                }
                                // Appends rather than replaces. Because the request is sent once
                                // per onCreate, the list is empty before this.
                                subjectList.addAll(subjectModel);
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public Type getType() {
                // No target type is supplied. onSuccess treats responseBody as a raw JSON string
                // and casts it to String.
                return null;
            }
        });
    }

}
