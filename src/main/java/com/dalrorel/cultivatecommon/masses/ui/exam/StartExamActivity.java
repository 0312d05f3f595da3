/*
 * Runs a timed exam screen that shows one question at a time, lets the user pick options, and
 * stores each chosen answer in Realm under the user code joined with the subject ID. In normal
 * mode the questions come from the server, and Next saves the answer and advances; on the last
 * question it hands the subject list and timing to SubmitAnswerActivity. When the intent carries
 * "index", the screen reopens one question from a passed subject list, restores its saved choice
 * from Realm, and Next saves and finishes. A Handler ticks once a second to count down, launch
 * FaceCheckActivity at configured elapsed-second checkpoints, and submit every stored answer when
 * time runs out. subjectIndex, answerList and isSingle are shared state: selectSubject or
 * setExamData must set them before the adapter and nextSubject read them.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.model.entity.MyAnswerInfo;
import com.dalrorel.cultivatecommon.masses.model.request.AddUserExamRequest;
import com.dalrorel.cultivatecommon.masses.model.request.ExamQuestionRequest;
import com.dalrorel.cultivatecommon.masses.model.request.PostExamAnswerRequest;
import com.dalrorel.cultivatecommon.masses.model.response.AnswerModel;
import com.dalrorel.cultivatecommon.masses.model.response.ExamOptionResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExamResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExamSubjectModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.train.FaceCheckActivity;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StartExamActivity extends BaseActivity {
    private TextView hourTV, minuteTV, secondTV, subjectTitle;
    private ListView answerLV;
    private Button lastBtn, nextBtn;
    /**
     * duration is the remaining seconds that the runnable counts down; totalTime is the full
     * allotment from the intent, so totalTime - duration gives the elapsed seconds used for face
     * checkpoints and the result screen.
     */
    private Long duration = 0L, totalTime = 0L, useTime = 0L;
    private ArrayList<ExamSubjectModel> subjectList;
    private AnswerAdapter answerAdapter;
    /**
     * Zero-based index of the question on screen; in revision mode it comes from the intent and
     * never changes.
     */
    private int subjectIndex = 0;
    /**
     * Reassigned by reference to the current subject's optionalList1, so toggling isCheck here
     * changes the subject model itself, and those flags travel with subjectList to the next
     * screen.
     */
    private ArrayList<ExamSubjectModel.GetOptionalList> answerList;
    /**
     * The answer being saved: one option for single choice, or comma-joined values for multiple
     * choice, e.g. codes A and C become "A,C".
     */
    private String optionalID = "", optionalCode = "";
    private UserInfo userInfo;
    private String examId, examName, passMark;
    private Dialog dialog;
    /**
     * Static reference set in onCreate; the countdown submits on timeout only while it is
     * non-null, and a successful submission finishes it.
     */
    public static Activity activity;
    /**
     * True when the intent carries "index": one question is revised from passed data, and Next
     * saves and closes instead of advancing.
     */
    private Boolean isSubmit = false;
    /**
     * FaceMinutes is a comma-separated list whose entries are compared against elapsed seconds;
     * the other two strings are passed straight on to FaceCheckActivity.
     */
    private String FaceMinutes = "", picturesSeconds = "", faceCount = "";
    private MyApplication application;
    private Object mPauseLock = new Object();
    /**
     * True when the current question's optional field has no comma; it picks radio-style or
     * toggle-style clicks in the adapter and how nextSubject builds the answer string.
     */
    private Boolean isSingle = true;
    String startTime = "";
    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/UES/txet";
    private Long hour;
    private Long minute;
    private Long second;
    /**
     * Split from FaceMinutes; it stays null when the intent has no "timeCount" or no FaceMinutes,
     * and then no face check runs.
     */
    private String[] faceTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exam);

        application = MyApplication.getsInstance();
        application.addActivity(this);

        // Captured as soon as the screen opens and sent later as the exam start time.
        startTime = DateUtils.getDate();
        activity = this;
        userInfo = new UserInfo(this);
        answerList = new ArrayList<>();
        subjectList = new ArrayList<>();
        answerAdapter = new AnswerAdapter();
        examId = getIntent().getStringExtra("examId");
        examName = getIntent().getStringExtra("examName");
        passMark = getIntent().getStringExtra("passMark");

        // There are two launch shapes: with "timeCount" the countdown starts from the full total
        // and face-check settings are read; otherwise only "duration" is given, so totalTime stays
        // 0 and faceTime stays null.
        if (getIntent().hasExtra("timeCount")) {
            totalTime = getIntent().getLongExtra("timeCount", 0);
            useTime = getIntent().getLongExtra("useTime", 0);
            duration = totalTime;
            FaceMinutes = getIntent().getStringExtra("FaceMinutes");
            picturesSeconds = getIntent().getStringExtra("PicturesSeconds");
            faceCount = getIntent().getStringExtra("FaceCount");
            if(FaceMinutes != null) {
                faceTime = FaceMinutes.split(",");
            }
        }else{
            duration = getIntent().getLongExtra("duration", 0);
        }
        // "index" switches to revision mode: jump to that question and make Next save and finish.
        if(getIntent().hasExtra("index")){
            subjectIndex = getIntent().getIntExtra("index",0);
            isSubmit = true;
        }

        // Has to come after the intent parsing above, because initView reads isSubmit to label the
        // button.
        initView();
        if(isSubmit){
            // Revision mode reuses the serialized subject list, so no request is made; setExamData
            // then overwrites its isCheck flags from Realm.
            subjectList = (ArrayList<ExamSubjectModel>) getIntent().getSerializableExtra("subjectData");
            setExamData(subjectList);
        }else {
            // The loading indicator is dismissed inside both the success and failure callbacks of
            // getSubjectList.
            showLoading();
            getSubjectList();
        }
        // Reports the start to the server with isExam 1 and flag "start"; the response is not
        // used.
        addExamOrError("1", "start");

    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "在线考试");
        hourTV = (TextView) findViewById(R.id.tv_hour);
        minuteTV = (TextView) findViewById(R.id.tv_minute);
        secondTV = (TextView) findViewById(R.id.tv_second);
        answerLV = (ListView) findViewById(R.id.lv_answer);
        lastBtn = (Button) findViewById(R.id.btn_last);
        nextBtn = (Button) findViewById(R.id.btn_next);
        subjectTitle = (TextView) findViewById(R.id.tv_subject_title);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the question area scrolled to the top.
        scrollView.smoothScrollTo(0, 0);

        titleLeftLayout.setOnClickListener(this);
        lastBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        answerLV.setAdapter(answerAdapter);

        // In revision mode the single button always saves and submits, so it is labelled for
        // submission from the start.
        if(isSubmit){
            nextBtn.setText("提交答案");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_last:
                lastSubject();
                break;
            case R.id.btn_next:
                nextSubject();
                break;
        }
    }

    /**
     * Steps back one question; at index 0 it shows a toast and re-renders the first question.
     * Nothing is written to Realm here, but the isCheck flags stay on the subject model, so
     * earlier choices reappear.
     */
    private void lastSubject() {
        if (subjectIndex > 0) {
            subjectIndex--;
        } else {
            Toast.makeText(mContext, "当前已是第一题", Toast.LENGTH_SHORT).show();
        }
        selectSubject(subjectIndex);
        // After the step back, subjectIndex is below size whenever the list is non-empty, so the
        // button goes back from the submit label to the next-question label.
        if(subjectIndex < subjectList.size()){
            nextBtn.setText("下一题");
        }

    }

    private void nextSubject() {

        // Next does nothing but toast until at least one option is checked; that guarantee is what
        // lets the multi-choice trimming below find a comma.
        if (isSelect()) {
            if(isSubmit){
                if (isSingle) {
                    // The adapter keeps exactly one option checked in single mode, so this loop
                    // picks that option.
                    for (int i = 0; i < answerList.size(); i++) {
                        if (answerList.get(i).getIsCheck()) {
                            optionalID = answerList.get(i).getID();
                            optionalCode = answerList.get(i).getCode();
                        }
                    }
                } else {
                    optionalID = "";
                    optionalCode = "";
                    for (int i = 0; i < answerList.size(); i++) {
                        if (answerList.get(i).getIsCheck()) {
                            // Each checked option is appended with a trailing comma, e.g. A and C
                            // give "A,C,", and the substring calls below cut at the last comma to
                            // leave "A,C".
                            optionalID += answerList.get(i).getID() + ",";
                            optionalCode += answerList.get(i).getCode() + ",";
                        }
                    }
                    optionalID = optionalID.substring(0, optionalID.lastIndexOf(","));
                    optionalCode = optionalCode.substring(0, optionalCode.lastIndexOf(","));
                }

                // Revision mode overwrites the stored answer for this one subject and returns to
                // the screen that launched it.
                saveRealmDataAnswer(subjectList.get(subjectIndex).getID(), "" + subjectIndex, optionalID, optionalCode);

                finish();
            }else{
                if (isSingle) {
                    for (int i = 0; i < answerList.size(); i++) {
                        if (answerList.get(i).getIsCheck()) {
                            optionalID = answerList.get(i).getID();
                            optionalCode = answerList.get(i).getCode();
                        }
                    }
                } else {
                    optionalID = "";
                    optionalCode = "";
                    for (int i = 0; i < answerList.size(); i++) {
                        if (answerList.get(i).getIsCheck()) {
                            optionalID += answerList.get(i).getID() + ",";
                            optionalCode += answerList.get(i).getCode() + ",";
                        }
                    }
                    optionalID = optionalID.substring(0, optionalID.lastIndexOf(","));
                    optionalCode = optionalCode.substring(0, optionalCode.lastIndexOf(","));
                }

                // Saved before moving so each question's answer is in Realm by the time the whole
                // set is submitted.
                saveRealmDataAnswer(subjectList.get(subjectIndex).getID(), "" + subjectIndex, optionalID, optionalCode);

                // Moves to the next question, or on the last one opens SubmitAnswerActivity with
                // timing and the full list and finishes. finish() does not return, so the lines
                // below still run and re-render the last question while the screen closes.
                if (subjectIndex < subjectList.size() - 1) {
                    subjectIndex++;
                } else {
                    Intent intent = new Intent(this, SubmitAnswerActivity.class);
                    // Passes the seconds still remaining at this moment, alongside the original
                    // totalTime.
                    intent.putExtra("duration", duration);
                    intent.putExtra("examId", examId);
                    intent.putExtra("examName", examName);
                    intent.putExtra("passMark", passMark);
                    intent.putExtra("totalTime", totalTime);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("subjectData", subjectList);
                    startActivity(intent);
                    finish();
                }
                MyLog.d("当前题号：", "" + subjectIndex);
                MyLog.d("总题数：", "" + subjectList.size());

                // Reaching the last question relabels Next as submit, e.g. with 10 questions this
                // happens when subjectIndex becomes 9.
                if (subjectIndex == subjectList.size() - 1) {
                    nextBtn.setText("提交答案");
                }

                selectSubject(subjectIndex);
            }
        } else {
            Toast.makeText(mContext, "请选择答案", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true as soon as one option is checked; an empty option list gives false, so Next
     * only toasts.
     */
    private Boolean isSelect() {
        Boolean select = false;
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).getIsCheck()) {
                select = true;
                break;
            }
        }
        return select;
    }

    /**
     * Out-of-range indexes are ignored. isSingle is set before answerList is swapped so later
     * clicks use the new question's mode; the title reads the field subjectIndex, which is what
     * every caller passes.
     */
    private void selectSubject(int index) {
        if (index >= 0 && index < subjectList.size()) {
            ExamSubjectModel subject = subjectList.get(index);
            checkSingle(subject.getOptional());
            subjectTitle.setText((subjectIndex + 1) + "、" + subject.getSubjectName());
            answerList = (ArrayList<ExamSubjectModel.GetOptionalList>) subject.optionalList1;
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A comma in the subject's optional field, e.g. "A,C", means several correct options and
     * switches to toggle mode; "B" gives one element and single mode.
     */
    private void checkSingle(String optional) {
        String[] answer = optional.split(",");
        if (answer.length > 1) {
            isSingle = false;
        } else {
            isSingle = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the countdown one second after the screen shows; paired with onPause, this
        // resumes the timer after FaceCheckActivity or the background.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the runnable does not touch views after the screen is gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * Renders answerList, the current question's options, and records clicks straight into each
     * option's isCheck flag.
     */
    private class AnswerAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, so every
            // notifyDataSetChanged rebuilds all rows from the isCheck flags.
            View view = View.inflate(mContext, R.layout.item_exam_answer, null);
            final ImageView selectIV = (ImageView) view.findViewById(R.id.iv_select);
            TextView optionalTV = (TextView) view.findViewById(R.id.tv_optional);

            if (answerList.get(position).getIsCheck()) {
                selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
            } else {
                selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
            }

            optionalTV.setText(answerList.get(position).getCode() + "、" + answerList.get(position).getOptional());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("tester", "isSingle = " + String.valueOf(isSingle));
                    Log.v("tester", "  answerList.get(i) = " + position + "  " + answerList.get(position).getIsCheck());
                    // Single mode checks the tapped option and clears the rest. The icon calls
                    // inside this loop all target the tapped row's icon; the notifyDataSetChanged
                    // at the end redraws every row from the flags, which is what the user sees.
                    if (isSingle) {
                        for (int i = 0; i < answerList.size(); i++) {
                            if (i == position) {
                                answerList.get(i).setIsCheck(true);
                                selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                                Log.v("tester", "  answerList.get(i) = " + i + "  " + answerList.get(i).getIsCheck());
                            } else {
                                answerList.get(i).setIsCheck(false);
                                selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                                Log.v("tester", "  answerList.get(i) = " + i + "  " + answerList.get(i).getIsCheck());
                            }
                        }
                    } else {
                        // Multiple-choice mode toggles only the tapped option and leaves the
                        // others as they are.
                        if (answerList.get(position).getIsCheck()) {
                            answerList.get(position).setIsCheck(false);
                            selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                        } else {
                            answerList.get(position).setIsCheck(true);
                            selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                        }
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }


    /**
     * Created during field initialization on the main thread, so ticks run on the main thread and
     * can update the views directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Decrements before showing, so with duration 90 the first tick shows 0, 1 and 29.
            duration--;
            if (duration >= 0) {
                // Splits seconds into parts, e.g. 3725 gives hour 3725/3600 = 1, minute
                // (3725-3600)/60 = 2, second 3725-3600-120 = 5.
                hour = duration / 3600;
                minute = (duration - hour * 60 * 60) / 60;
                second = duration - hour * 60 * 60 - minute * 60;
                hourTV.setText("" + String.valueOf(hour));
                minuteTV.setText("" + String.valueOf(minute));
                secondTV.setText("" + String.valueOf(second));
                // The tick reposts only while time remains; when duration reaches -1 it stops
                // posting and submits instead.
                handler.postDelayed(this, 1000);
            } else {
                if (activity != null) {
                    Toast.makeText(mContext, "考试结束", Toast.LENGTH_SHORT).show();
                    showLoading();
                    submitAnswer();
                }
            }

            // Start face verification when the elapsed time matches a configured checkpoint
            if(faceTime != null && faceTime.length > 0){
                // Compares elapsed seconds with each checkpoint, e.g. totalTime 3600 and
                // FaceMinutes "600,1800" fire when duration is 3000 and again when it is 1800.
                // Long.parseLong throws if an entry is not numeric.
                for(int i = 0; i < faceTime.length; i++){
                    if(totalTime - duration == Long.parseLong(faceTime[i])){
                        Intent intent = new Intent(StartExamActivity.this, FaceCheckActivity.class);
                        intent.putExtra("faceCount", faceCount);
                        intent.putExtra("cameraCount", picturesSeconds);
                        startActivityForResult(intent,200);
                        // Cancels the tick already reposted above, so the countdown waits while
                        // the face check runs; onResume restarts it on return.
                        handler.removeCallbacks(runnable);
                    }
                }
            }

            MyLog.d("倒计时：", String.valueOf(duration) + " " + String.valueOf(hour) + " " + String.valueOf(minute) + " " + String
                    .valueOf
                    (second));
        }
    };

    /**
     * Requests up to 100 questions (page 1, size 100) for examId, turns each into an
     * ExamSubjectModel with every option unchecked, appends them to subjectList and shows the
     * current one.
     */
    private void getSubjectList() {
        String url = NetConstans.URL_CONFIG.exam_questions_url;
        ExamQuestionRequest request = new ExamQuestionRequest();
        request.setExamId(examId);
        request.setFlag("pagelist");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(100);

        com.dalrorel.cultivatecommon.masses.model.entity.UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        // The stored organization ID is a string parsed to int here; a non-numeric value throws
        // NumberFormatException before any request is sent.
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        Map<String, String> map = new Hashtable<>();

        NetParamtProvider.getRequestMessage(map, this);

        // The request is serialized with Gson and sent under the "data" key next to whatever
        // NetParamtProvider put into the map.
        String data = new Gson().toJson(request);

        map.put("data", data);
        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(final Object result) {
                // The response is handled inside runOnUiThread so the views and subjectList are
                // changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject(((String) result));

                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            // Questions sit under ResultJson.rows; if either is missing, data
                            // stays null and an empty list is appended, so nothing is shown.
                            JSONObject job = jsonObject.getJSONObject("ResultJson");
                            JSONArray data = null;
                            if (job != null) {
                                data = job.getJSONArray("rows");
                            }

                            List<ExamSubjectModel> subjectModel = new ArrayList<>();
                            if (data != null) {

                                List<ExamResponse> lists = JSON.parseArray(data.toJSONString(), ExamResponse.class);

                                for (ExamResponse model : lists) {
                                    // Each question carries its options as a nested JSON string,
                                    // which is parsed as a separate array.
                                    String option = model.getGetOptionalList();
                                    List<ExamOptionResponse> myList = JSON.parseArray(option, ExamOptionResponse.class);
                                    ExamSubjectModel examSubjectModel = new ExamSubjectModel();

                                    List<ExamSubjectModel.GetOptionalList> optionResponses = new ArrayList<>();
                                    for (ExamOptionResponse response : myList) {
                                        // GetOptionalList is an inner class, so a throwaway
                                        // ExamSubjectModel instance is needed to construct each
                                        // option.
                                        ExamSubjectModel.GetOptionalList getOption = new ExamSubjectModel().new GetOptionalList();
                                        getOption.setCode(response.getCode());
                                        getOption.setOptional(response.getOptional());
                                        getOption.setID(response.getID());
                                        getOption.setCreatorId(response.getCreatorId());
                                        getOption.setIsValid(response.getIsValid());
                                        getOption.setSubjectID(response.getSubjectID());
                                        // Every option starts unchecked, so isSelect blocks Next
                                        // until the user chooses.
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

                                    subjectModel.add(examSubjectModel);
                                }

                            }

                            // Appends to the list created in onCreate rather than replacing it,
                            // then renders the question at subjectIndex.
                            subjectList.addAll(subjectModel);
                            setExamData(subjectList);

                        } else {
                            ToastUtils.showLongToast(StartExamActivity.this, message);
                        }
                    }
                });


            }

            @Override
            public Type getType() {
                return null;
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(StartExamActivity.this, error);
                    }
                });
            }

        });
    }

    /**
     * Renders the question at subjectIndex from the field subjectList (the parameter is not read)
     * and, in revision mode, restores the saved choice from Realm.
     */
    private void setExamData(List<ExamSubjectModel> subjectModel) {
        // With one question, index 0 equals size - 1, so the submit label appears at once; an
        // empty list gives -1 and never matches.
        if (subjectIndex == subjectList.size() - 1) {
            nextBtn.setText("提交答案");
        }
        if (subjectList.size() > 0) {
            checkSingle(subjectList.get(subjectIndex).getOptional());
            subjectList.get(subjectIndex).getSubjectName();
            subjectTitle.setText((subjectIndex + 1) + "、" + subjectList.get(subjectIndex).getSubjectName());
            answerList = (ArrayList<ExamSubjectModel.GetOptionalList>) subjectList.get(subjectIndex).optionalList1;

            if(isSubmit){
                // Looks up the row saved for this subject under the user code joined with the
                // subject ID.
                RealmResults<MyAnswerInfo> data = queryRealmAnswer(subjectList.get(subjectIndex).getID());
                //多选
                if (data.get(0).getOptionalCode().length() > 1) {
                    String[] optional = data.get(0).getOptionalCode().split(",");
                    for (int j = 0; j < answerList.size(); j++) {
                        for (int i = 0; i < optional.length; i++) {
                            if (answerList.get(j).getCode().equals(optional[i])) {
                                answerList.get(j).setIsCheck(true);
                                break;
                            } else {
                                answerList.get(j).setIsCheck(false);
                            }
                        }
                    }
                }
                    //单选
                else {
                    // A one-character code marks only the option with that code, e.g. "B" checks B
                    // and clears the rest.
                    String optional = data.get(0).getOptionalCode();
                    for (int j = 0; j < answerList.size(); j++) {
                        if (answerList.get(j).getCode().equals(optional)) {
                            answerList.get(j).setIsCheck(true);
                        } else {
                            answerList.get(j).setIsCheck(false);
                        }
                    }
                }
            }


            answerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reports an exam event with isExam parsed to int ("1" gives 1) and the given flag; the typed
     * callback has empty bodies, so the outcome does not affect the screen.
     */
    private void addExamOrError(String isExam, String flag) {
        String url = NetConstans.URL_CONFIG.add_user_exam_url;
        AddUserExamRequest request = new AddUserExamRequest();
        request.setExamId(examId);
        request.setIsExam(Integer.parseInt(isExam));
        request.setFlag(flag);

        com.dalrorel.cultivatecommon.masses.model.entity.UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(Integer.parseInt(userInfo.getOrganizationID()));
        Map<String, String> map = new Hashtable<>();

        NetParamtProvider.getRequestMessage(map, this);

        String data = new Gson().toJson(request);

        map.put("data", data);
        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExamSubjectModel>>() {

            @Override
            public void onSuccess(List<ExamSubjectModel> list) {

            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ExamSubjectModel>>() {
                }.getType();
            }

        });
    }


    /**
     * Collects every answer saved in Realm for this user and exam as pairs of subject ID and code
     * string, posts them with start and end times, and on success clears the cache and opens the
     * result screen.
     */
    private void submitAnswer() {

        ArrayList<AnswerModel> myAnswerList = new ArrayList<>();
        RealmResults<MyAnswerInfo> answerData = queryRealmAllAnswer();
        for (int i = 0; i < answerData.size(); i++) {
            AnswerModel answer = new AnswerModel();
            answer.setID(answerData.get(i).getSubjectID());
            answer.setOptional(answerData.get(i).getOptionalCode());
            myAnswerList.add(answer);
        }

        String url = NetConstans.URL_CONFIG.post_exam_answer_url;
        PostExamAnswerRequest request = new PostExamAnswerRequest();

        request.setSubList(myAnswerList);
        request.setExamId(examId);
        // Sends totalTime as the time used, while the result screen below receives the elapsed
        // totalTime - duration.
        request.setUseTimeCount("" + totalTime);
        request.setStartExamTime(startTime);
        request.setEndExamTime(DateUtils.getDate());
        com.dalrorel.cultivatecommon.masses.model.entity.UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        // Sent as the stored string here, whereas the other two requests parse it to int.
        request.setOrganizationID(userInfo.getOrganizationID());
        Map<String, String> map = new Hashtable<>();

        NetParamtProvider.getRequestMessage(map, this);

        String data = new Gson().toJson(request);

        map.put("data", data);
        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(final Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject(((String) result));

                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String score = jsonObject.getString("ResultJson");
                            // Stored answers are deleted only after the server accepts them, so a
                            // failed submission leaves them in Realm.
                            deleteAnswerAndTime();

                            Intent intent = new Intent(mContext, ExamResultActivity.class);
                            intent.putExtra("examId", examId);
                            intent.putExtra("examName", examName);
                            intent.putExtra("score", score);
                            intent.putExtra("passMark", passMark);
                            // Elapsed seconds: the full allotment minus what is left on the
                            // countdown.
                            intent.putExtra("useTime", totalTime - duration);
                            startActivity(intent);
                            // activity holds the most recently created instance of this screen,
                            // and both calls close a screen once the result is shown.
                            activity.finish();
                            finish();
                        } else {
                            ToastUtils.showLongToast(StartExamActivity.this, message);
                        }
                    }
                });

            }

            @Override
            public Type getType() {
                return null;
            }

            @Override
            public void onFail(final int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(StartExamActivity.this, error);
                    }
                });
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 200 is handled; another result code leaves the exam
        // running, and a failed face check ends the exam by finishing this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                Boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    Toast.makeText(mContext, "人脸识别通过", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "人脸识别未通过，退出考试", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Upserts one answer keyed by the user code joined with subjectId, e.g. "u1" and "42" give
     * "u142": each matching row is updated in its own transaction, or a new row is created with
     * that key. The subjectIndex parameter shadows the field and is its string form.
     */
    private void saveRealmDataAnswer(String subjectId, String subjectIndex, String optionalID, String optionalCode){
        Realm mRealm = Realm.getDefaultInstance();

        final RealmQuery<MyAnswerInfo> answerQuery = mRealm.where(MyAnswerInfo.class);
        String str2 = userInfo.getUserCode() + subjectId;
        answerQuery.equalTo("ID", str2);
        final RealmResults<MyAnswerInfo> answerQueryData = answerQuery.findAll();
        if (answerQueryData.size() > 0) {
            Log.i("StartExamActivity", "有数据，进行修改：");
            for (final MyAnswerInfo answerInfo : answerQueryData) {
                mRealm.beginTransaction();
                answerInfo.setUserCode(userInfo.getUserCode());
                answerInfo.setOptionalCode(optionalCode);
                answerInfo.setOptionalID(optionalID);
                answerInfo.setSubjectIndex(subjectIndex);
                answerInfo.setExamId(examId);
                answerInfo.setSubjectID(subjectId);

                mRealm.commitTransaction();
            }
            // Re-queried only to log the stored row.
            RealmResults<MyAnswerInfo> data = queryRealmAnswer(subjectId);
            Log.i("StartExamActivity", "修改的缓存数据：：" + data.get(0).toString());
        } else {
            mRealm.beginTransaction();
            // Creates the row with str2 as its primary key, so later saves for the same subject
            // find and update it.
            MyAnswerInfo answerInfo = mRealm.createObject(MyAnswerInfo.class,  str2);
            answerInfo.setUserCode(userInfo.getUserCode());
            answerInfo.setOptionalCode(optionalCode);
            answerInfo.setOptionalID(optionalID);
            answerInfo.setSubjectIndex(subjectIndex);
            answerInfo.setExamId(examId);
            answerInfo.setSubjectID(subjectId);
            mRealm.commitTransaction();
            RealmResults<MyAnswerInfo> data = queryRealmAnswer(subjectId);
            Log.i("StartExamActivity", "新增的缓存数据：：" + data.get(0).toString());
        }
        // Closes the instance opened at the start of this method.
        mRealm.close();
    }

    /**
     * Returns the rows for one subject under the same joined key used when saving. The instance
     * opened here is not closed in this method, because the caller reads the returned results
     * afterwards.
     */
    private RealmResults<MyAnswerInfo> queryRealmAnswer(String subjectId){
        Realm mRealm = Realm.getDefaultInstance();
        final RealmQuery<MyAnswerInfo> answerQuery = mRealm.where(MyAnswerInfo.class);
        String str2 = userInfo.getUserCode() + subjectId;
        answerQuery.equalTo("ID", str2);
        final RealmResults<MyAnswerInfo> answerQueryData = answerQuery.findAll();
        return answerQueryData;
    }

    /**
     * Selects every answer this user saved for the current exam; both submission and deletion use
     * this same set.
     */
    private RealmResults<MyAnswerInfo> queryRealmAllAnswer(){
        Realm mRealm = Realm.getDefaultInstance();
        final RealmQuery<MyAnswerInfo> answerQuery = mRealm.where(MyAnswerInfo.class);
        answerQuery.equalTo("userCode", userInfo.getUserCode());
        answerQuery.equalTo("examId", examId);
        final RealmResults<MyAnswerInfo> answerQueryData = answerQuery.findAll();
        for (final MyAnswerInfo answerInfo : answerQueryData) {
            Log.i("StartExamActivity", "所有的缓存数据的大小：" + answerQueryData.size() + "数据：" + answerInfo.toString());
        }
        return answerQueryData;
    }

    /**
     * Deletes all of this user's cached answers for the exam. Realm deletes need a transaction,
     * and executeTransaction begins and commits one around the delete.
     */
    private void deleteAnswerAndTime(){
        Realm mRealm = Realm.getDefaultInstance();
        final RealmResults<MyAnswerInfo> answerResults = queryRealmAllAnswer();

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                answerResults.deleteAllFromRealm();
            }
        });
    }

}
