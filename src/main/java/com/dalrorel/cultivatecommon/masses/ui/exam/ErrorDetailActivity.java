/*
 * Shows one exam question the user already answered, with each option marked by one of three icons
 * (zq, cw, wz) based on the correct answer, the user's answer and whether the question scored.
 * onCreate reads the question number and a serialized ExamSubjectModel from the intent and takes
 * score, optional and answerCode from it. initView then binds the list to AnswerAdapter, whose
 * getView does the marking. The confirm button only closes the screen.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.masses.model.response.ExamSubjectModel;

import java.util.ArrayList;

public class ErrorDetailActivity extends BaseActivity {

    private MyApplication application;
    /**
     * Replaced by the "data" extra in onCreate, which must be present because its fields are read
     * right away.
     */
    private ExamSubjectModel data = new ExamSubjectModel();

    private TextView subjectTV;
    private ListView optionLV;
    private Button sureBtn;

    private ArrayList<ExamSubjectModel.GetOptionalList> answerList = new ArrayList<>();
    private AnswerAdapter adapter = new AnswerAdapter();

    //标记是否这次提交的答案正确
    private int score = 0;
    //题目序号
    private int number = 1;

    /**
     * Correct option codes, comma separated when there are several, e.g. "A,C".
     */
    private String optional = "";
    //用户提交过的答案
    private String answerCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_detail);
        application = MyApplication.getsInstance();
        application.addActivity(this);

        number = getIntent().getIntExtra("number",1);
        data = (ExamSubjectModel) getIntent().getSerializableExtra("data");

        // compareTo with 0.00 stores only a sign, not the score: positive when the question earned
        // points, 0 for exactly zero, negative below zero. getView only checks whether it is above
        // 0.
        Double obj1 = new Double(data.getUserScore());
        Double obj2 = new Double("0.00");
        score = obj1.compareTo(obj2);
        optional = data.getOptional();
        answerCode = data.getAnswerCode();
        // The cast needs optionalList1 to be an ArrayList; the adapter reads it by index.
        answerList = (ArrayList<ExamSubjectModel.GetOptionalList>) data.optionalList1;

        initView();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT,"错题详情");
        subjectTV = (TextView) findViewById(R.id.tv_subject_title);
        optionLV = (ListView) findViewById(R.id.lv_answer);
        sureBtn = (Button) findViewById(R.id.btn_sure);

        titleLeftLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        optionLV.setAdapter(adapter);
        // The title puts the number first; for example, 3 gives "3、" followed by the subject name.
        subjectTV.setText(number + "、" + data.getSubjectName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only btn_sure is handled here; other clicks go to the base class's onClick.
        switch (v.getId()){
            case R.id.btn_sure:
                finish();
                break;
        }
    }

    private class AnswerAdapter extends BaseAdapter{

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
            View view = View.inflate(mContext, R.layout.item_exam_answer, null);
            ImageView selectIV = (ImageView) view.findViewById(R.id.iv_select);
            TextView optionalTV = (TextView) view.findViewById(R.id.tv_optional);

            optionalTV.setText(answerList.get(position).getCode() + "、" + answerList.get(position).getOptional());


            // Split once per row. A single answer such as "B" gives a one-element array, which
            // selects the single-answer branches.
            String[] answer = optional.split(",");
            String[] userAnswer = null;
            if (answerCode != null) {
                userAnswer = answerCode.split(",");
            }

            // For a question that scored, correct options get zq and all others get wz; the user's
            // own choice is not marked.
            if (score > 0){
                //答案有多个的情况
                if (answer.length > 1){
                    // Each non-matching code sets wz until a match sets zq and breaks, so the
                    // final icon is zq exactly when the option is one of the answers.
                    for (int k = 0; k < answer.length; k++) {
                        if (answerList.get(position).getCode().equals(answer[k])){
                            selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                            break;
                        }else {
                            selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                        }
                    }
                }else {
                    if (answerList.get(position).getCode().equals(optional)){
                        selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                    }else {
                        selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                    }
                }
            }else {
                // For a multi-answer question that did not score, the user's picks get cw first,
                // then every correct option is overwritten with zq. With optional "A,C" and
                // answerCode "A,B": A ends zq, B cw, C zq, D wz.
                if (answer.length > 1){
                    if (userAnswer != null && userAnswer.length > 0) {
                        for (int i = 0; i < userAnswer.length; i++) {
                            if (answerList.get(position).getCode().equals(userAnswer[i])){
                                selectIV.setBackgroundResource(R.mipmap.ic_zxks_cw);
                                break;
                            }else {
                                selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                            }
                        }
                    }
                    for (int j = 0; j < answer.length; j++) {
                        if (answerList.get(position).getCode().equals(answer[j])){
                            selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                        }
                    }
                }else {
                    // Single answer: the correct option gets zq, otherwise the user's answer gets
                    // cw, and the rest get wz. A null answerCode never matches in equals.
                    if (answerList.get(position).getCode().equals(optional)){
                        selectIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                    }else if (answerList.get(position).getCode().equals(answerCode)){
                        selectIV.setBackgroundResource(R.mipmap.ic_zxks_cw);
                    }else {
                        selectIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                    }
                }
            }
            return view;
        }
    }
}
