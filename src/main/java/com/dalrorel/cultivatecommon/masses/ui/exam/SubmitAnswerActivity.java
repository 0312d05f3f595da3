/*
 * Shows the answer sheet for an exam in progress, counts the remaining time down once a second,
 * and posts the answers to the server. Answers are read from the local Realm store for the current
 * user and exam, ordered by the question list passed in the intent, and shown in a grid whose
 * cells reopen StartExamActivity at that question. Submission runs from the button, or by itself
 * once the countdown passes zero. On success the cached answers and time record are deleted and
 * ExamResultActivity is started with the score. The answer list is rebuilt in onResume so that
 * changes made in the exam screen show up on return.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.model.entity.ExamUserTime;
import com.dalrorel.cultivatecommon.masses.model.entity.MyAnswerInfo;
import com.dalrorel.cultivatecommon.masses.model.request.PostExamAnswerRequest;
import com.dalrorel.cultivatecommon.masses.model.response.AnswerModel;
import com.dalrorel.cultivatecommon.masses.model.response.ExamSubjectModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class SubmitAnswerActivity extends BaseActivity {
    private Dialog dialog;
    /**
     * Static reference to the most recently created instance, set in onCreate, so that other
     * screens can reach it.
     */
    public static Activity activity;
    /**
     * duration is the remaining seconds, lowered by the timer; the time used that is sent and
     * shown is totalTime minus duration, in the same unit.
     */
    private Long duration, totalTime;
    private String examId, startTime;
    private UserInfo userInfo;
    private ArrayList<AnswerModel> answerList = new ArrayList<>();
    private ArrayList<ExamSubjectModel> subjectList = new ArrayList<>();
    private TextView hourTV, minuteTV, secondTV;
    private Button submitBtn;
    private GridView answerGV;
    private AnswerGridAdapter mAdapter;
    private MyApplication application;
    /**
     * Last split of duration into hours, minutes and seconds, computed on each tick.
     */
    private Long hour, minute, second;
    private String passMark, examName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_answer);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        activity = this;
        userInfo = new UserInfo(this);
        // Both long extras fall back to 0; with duration 0 the first tick takes it to -1 and
        // submits at once.
        duration = getIntent().getLongExtra("duration", 0);
        examId = getIntent().getStringExtra("examId");
        examName = getIntent().getStringExtra("examName");
        passMark = getIntent().getStringExtra("passMark");
        totalTime = getIntent().getLongExtra("totalTime", 0);
        startTime = getIntent().getStringExtra("startTime");
        // Must be set before getAllAnswer, which walks this list to order the answers.
        subjectList = (ArrayList<ExamSubjectModel>) getIntent().getSerializableExtra("subjectData");
        // Loaded before initView, because the adapter created there reads answerList for its
        // count.
        getAllAnswer();
        initView();
        // First tick comes one second after creation.
        handler.postDelayed(runnable, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAllAnswer only appends, so without the clear every resume would duplicate the grid
        // cells; onResume also runs right after onCreate, replacing that first load.
        answerList.clear();
        getAllAnswer();
        // mAdapter is never null here, since onCreate has already run initView.
        mAdapter.notifyDataSetChanged();

    }


    private void initView() {
        initTitle(TitleStyle.LEFT, "在线考试");
        hourTV = (TextView) findViewById(R.id.tv_hour);
        minuteTV = (TextView) findViewById(R.id.tv_minute);
        secondTV = (TextView) findViewById(R.id.tv_second);
        answerGV = (GridView) findViewById(R.id.gv_answer);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        // Both listeners are this activity; onClick passes each click to the base class before its
        // own switch.
        titleLeftLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        mAdapter = new AnswerGridAdapter();
        answerGV.setAdapter(mAdapter);
        answerGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StartExamActivity.class);
                intent.putExtra("examId", examId);
                intent.putExtra("duration", duration);
                // The grid position is passed as the question index; answerList is in question order.
                intent.putExtra("index", position);
                intent.putExtra("subjectData", subjectList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The loading dialog is dismissed in both the failure and the success callback of
                // submitAnswer.
                showLoading();
                submitAnswer();
                break;
        }

    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //handler自带方法实现定时器
            duration--;
            if (duration >= 0) {
                // Example: duration 3725 gives hour 1, minute (3725 - 3600) / 60 = 2, second 3725
                // - 3600 - 120 = 5.
                hour = duration / 3600;
                minute = (duration - hour * 60 * 60) / 60;
                second = duration - hour * 60 * 60 - minute * 60;

                MyLog.d("倒计时：", duration + " " + hour + " " + minute + " " + second);

                hourTV.setText("" + hour);
                minuteTV.setText("" + minute);
                secondTV.setText("" + second);
                // The else branch posts nothing, so the countdown stops after the automatic
                // submit.
                handler.postDelayed(this, 1000);
            } else {
                //时间为0后，马上提交答案
                submitAnswer();
                Toast.makeText(mContext, "考试结束", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the runnable does not touch views or submit after the activity
        // is gone.
        handler.removeCallbacks(runnable);
    }

    private void submitAnswer() {
        String url = NetConstans.URL_CONFIG.post_exam_answer_url;

        PostExamAnswerRequest request = new PostExamAnswerRequest();
        request.setSubList(answerList);
        request.setExamId(examId);
        // Elapsed time as a string, e.g. totalTime 3600 and duration 3000 give "600".
        request.setUseTimeCount((totalTime - duration) + "");
        request.setStartExamTime(startTime);
        request.setEndExamTime(DateUtils.getDate());
        // Fully qualified to avoid a clash with the UserInfo field; this copy comes from the
        // cached login data and supplies the user and organization codes.
        com.dalrorel.cultivatecommon.masses.model.entity.UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(userInfo.getOrganizationID());

        // Hashtable throws on null keys or values, so every parameter put here must be non-null.
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);
        // The whole request is serialized with Gson and sent as the single "data" parameter next
        // to the common parameters.
        String data = new Gson().toJson(request);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onFail(final int code, final String message) {

                // Both callbacks move to the UI thread before touching the dialog, toasts or
                // activities.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(SubmitAnswerActivity.this, message);
                    }
                });
            }

            @Override
            public void onSuccess(final Object o) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoading();
                        // The response is read as JSON with a boolean "code" for success,
                        // "Message" for the text to show on failure and "ResultJson" holding the
                        // score.
                        JSONObject jsonObject = JSON.parseObject(((String) o));
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String score = jsonObject.getString("ResultJson");
                            // Cached answers and time are removed only on success, so a failed
                            // submit leaves them in place for another try.
                            deleteAnswerAndTime();
                            Intent intent = new Intent(mContext, ExamResultActivity.class);
                            intent.putExtra("examId", examId);
                            intent.putExtra("examName", examName);
                            intent.putExtra("score", score);
                            intent.putExtra("passMark", passMark);
                            // Same elapsed value that was sent as useTimeCount.
                            intent.putExtra("useTime", totalTime - duration);
                            startActivity(intent);
                            //关闭考试的activity，当前activity
                            StartExamActivity.activity.finish();
                            finish();
                        } else {
                            ToastUtils.showLongToast(SubmitAnswerActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public Type getType() {
                // No type is given; onSuccess casts the raw response to a String and parses it
                // itself.
                return null;
            }
        });
    }


    private void getAllAnswer() {
        // Opened here and closed at the end; only plain values read from the results are kept
        // after closing.
        Realm mRealm = Realm.getDefaultInstance();

        RealmQuery<MyAnswerInfo> answerQuery = mRealm.where(MyAnswerInfo.class);
        answerQuery.equalTo("userCode", userInfo.getUserCode());
        answerQuery.equalTo("examId", examId);
        RealmResults<MyAnswerInfo> answerQueryData = answerQuery.findAll();
        // In question order, so that a cell's position is the index StartExamActivity opens.
        for (ExamSubjectModel subject : subjectList)
        for (int i = 0; i < answerQueryData.size(); i++) {
            if (!subject.getID().equals(answerQueryData.get(i).getSubjectID())) continue;
            // The ID and option code are copied into new AnswerModel objects, which are what the
            // request serializes.
            AnswerModel answer = new AnswerModel();
            answer.setID(answerQueryData.get(i).getSubjectID());
            answer.setOptional(answerQueryData.get(i).getOptionalCode());

            answerList.add(answer);
        }

        // Logs each cached record, with the total count, for debugging.
        for (MyAnswerInfo answerInfo : answerQueryData) {
            MyLog.i("StartExamActivity", "所有的缓存数据的大小：" + answerQueryData.size() + "数据：" + answerInfo.toString());
        }
        mRealm.close();

    }


    /**
     * Reads answerList directly, so whoever changes that list must call notifyDataSetChanged
     * afterwards.
     */
    private class AnswerGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return answerList.size();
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

            // A new view is inflated on each call and convertView is not reused.
            View view = View.inflate(mContext, R.layout.item_answer_grid, null);
            TextView subjectTV = (TextView) view.findViewById(R.id.tv_subject);
            // Labels are 1-based: position 0 shows "1".
            subjectTV.setText(position + 1 + "");

            // An empty option code means unanswered and gets the gray style; any other code gets
            // the answered style with white text.
            if (answerList.get(position).getOptional().isEmpty()) {
                subjectTV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                subjectTV.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text_color));
            } else {
                subjectTV.setBackgroundResource(R.mipmap.ic_dxt_yz);
                subjectTV.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            return view;
        }
    }


    /**
     * Stores the remaining seconds under the key userCode plus examId, updating matching records
     * if any exist and otherwise creating one with that key.
     */
    private void saveRealmTimeData() {
        Realm mRealm = Realm.getDefaultInstance();

        RealmQuery<ExamUserTime> examQuery = mRealm.where(ExamUserTime.class);
        examQuery.equalTo("userCode", userInfo.getUserCode());
        examQuery.equalTo("id", userInfo.getUserCode() + examId);
        RealmResults<ExamUserTime> examQueryData = examQuery.findAll();
        if (examQueryData.size() > 0) {
            //有数据，进行更改
            Log.i("StartExamActivity", "有数据，进行修改：");
            // Each matching record is changed inside its own transaction.
            for (ExamUserTime examUserTime : examQueryData) {
                mRealm.beginTransaction();
                examUserTime.setUserCode(userInfo.getUserCode());
                examUserTime.setTime(duration);
                mRealm.commitTransaction();
            }
            // Reads the record back only to log what was stored.
            RealmResults<ExamUserTime> examQueryData2 = queryRealmTime();
            Log.i("StartExamActivity", "修改的缓存数据：：" + examQueryData2.get(0).toString());

        } else {
            //没数据，新增
            mRealm.beginTransaction();
            // The key passed to createObject is the same userCode plus examId string that the
            // queries filter on.
            ExamUserTime examUserTime = mRealm.createObject(ExamUserTime.class, userInfo.getUserCode() + examId);
            examUserTime.setUserCode(userInfo.getUserCode());
            examUserTime.setTime(duration);
            mRealm.commitTransaction();

            RealmResults<ExamUserTime> examQueryData2 = queryRealmTime();
            Log.i("StartExamActivity", "新增的缓存数据：：" + examQueryData2.get(0).toString());
        }
    }


    /**
     * Filters by the same user and userCode plus examId key that saveRealmTimeData writes; the
     * Realm reference opened here is not closed in this method, and the results stay live on it.
     */
    private RealmResults<ExamUserTime> queryRealmTime() {
        Realm mRealm = Realm.getDefaultInstance();

        RealmQuery<ExamUserTime> examQuery2 = mRealm.where(ExamUserTime.class);
        examQuery2.equalTo("userCode", userInfo.getUserCode());
        examQuery2.equalTo("id", userInfo.getUserCode() + examId);
        RealmResults<ExamUserTime> examQueryData2 = examQuery2.findAll();
        return examQueryData2;
    }


    /**
     * 删除本地缓存的答案和时间，考试结束之后
     */
    private void deleteAnswerAndTime() {
        // Answers are matched on user and exam, the same filter getAllAnswer uses to build the
        // list.
        Realm mRealm = Realm.getDefaultInstance();
        //查询答案的信息
        RealmQuery<MyAnswerInfo> answerQuery = mRealm.where(MyAnswerInfo.class);
        answerQuery.equalTo("userCode", userInfo.getUserCode());
        answerQuery.equalTo("examId", examId);
        final RealmResults<MyAnswerInfo> answerResults = answerQuery.findAll();


        //查询时间
        final RealmResults<ExamUserTime> examTimeResults = queryRealmTime();

        // Both deletions run in one transaction, so either all of this exam's cached data goes or
        // none of it does.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                answerResults.deleteAllFromRealm();
                examTimeResults.deleteAllFromRealm();
            }
        });
        // The instance is cached per thread and reference counted; queryRealmTime took a second reference.
        mRealm.close();
        mRealm.close();
    }


}
