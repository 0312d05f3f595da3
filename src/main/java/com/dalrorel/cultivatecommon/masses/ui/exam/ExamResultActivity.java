/*
 * Shows the result of a finished exam: score, a pass or fail prompt, user name, exam name and time
 * used, taken from the intent extras and the cached login. initView also posts an EventBus event.
 * One button opens the wrong-answer list for this exam; the other closes the exam screens and this
 * one.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import org.greenrobot.eventbus.EventBus;

public class ExamResultActivity extends BaseActivity {

    private MyApplication application;
    private UserInfo userInfo;

    private String examId;
    private String examName;
    private String score;
    private String passMark;
    /**
     * Seconds spent, 0 when the extra is missing.
     */
    private Long useTime;

    private Button lookErrorBtn;
    private Button backMainBtn;
    private TextView scoreTV;
    private TextView promptTV;
    private TextView userNameTV;
    private TextView examNameTV;
    private TextView useTimeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        examId = getIntent().getStringExtra("examId");
        examName = getIntent().getStringExtra("examName");
        score = getIntent().getStringExtra("score");
        passMark = getIntent().getStringExtra("passMark");
        useTime = getIntent().getLongExtra("useTime",0);
        userInfo = LoginAcacheUtil.getLoginData();

        initView();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT,"在线考试");

        lookErrorBtn = (Button)findViewById(R.id.btn_look_error);
        backMainBtn = (Button)findViewById(R.id.btn_back_main);
        scoreTV = (TextView)findViewById(R.id.tv_user_score);
        promptTV = (TextView)findViewById(R.id.tv_prompt);
        userNameTV = (TextView)findViewById(R.id.tv_user_name);
        examNameTV = (TextView)findViewById(R.id.tv_exam_name);
        useTimeTV = (TextView)findViewById(R.id.tv_use_time);

        titleLeftLayout.setOnClickListener(this);
        lookErrorBtn.setOnClickListener(this);
        backMainBtn.setOnClickListener(this);

        scoreTV.setText(score);
        // score and passMark must be numeric strings; new Double throws NumberFormatException for
        // other text and NullPointerException for null.
        Double obj1 = new Double(score);
        Double obj2 = new Double(passMark);
        int result = obj1.compareTo(obj2);
        // A score equal to the pass mark counts as a pass; for example, 60 against 60 shows the
        // pass prompt.
        if (result >= 0){
            promptTV.setText("恭喜过关！");
        }else {
            promptTV.setText("再接再厉！");
        }
        userNameTV.setText(userInfo.getUserName());
        examNameTV.setText(examName);

        // Under a minute shows seconds only; otherwise minutes and the remaining seconds, so 125
        // becomes "2分5秒".
        if (useTime < 60){
            useTimeTV.setText(useTime + "秒");
        }else {
            useTimeTV.setText(useTime/60 + "分" + useTime%60 + "秒");
        }

        // Posts a DataEnvent with code 9999 on the default bus each time the view is set up;
        // subscribers elsewhere decide what it triggers.
        EventBus.getDefault().post(new DataEnvent(9999));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_look_error:
                // Opens the wrong-answer list for this exam and closes the result screen.
                Intent intent = new Intent(this, ExamineErrorActivity.class);
                intent.putExtra("examId", examId);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_back_main:
                // Closes the exam screens through their static activity fields. Each finish is
                // wrapped on its own, so a null field (NullPointerException) does not stop the
                // next one or this screen's finish.
                try {
                    SubmitAnswerActivity.activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    StartExamActivity.activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }
}
