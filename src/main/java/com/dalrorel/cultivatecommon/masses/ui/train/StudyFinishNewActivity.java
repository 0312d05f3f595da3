/*
 * Shows the screen reached after a lesson is finished. The lesson id, a prompt string, the study
 * state, the integral and the exam flag are read from the launching Intent. The prompt is split at
 * "。" into up to three lines, and the integral is highlighted inside the third line. When the exam
 * flag is "1" and the state is not "4", a button is shown. Tapping it posts the lesson and user to
 * the exam-list endpoint, opens StartExamActivity for the first exam entry found and closes this
 * screen.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.model.entity.RevalModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExamInfoRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:   学习完成
 */
public class StudyFinishNewActivity extends BaseActivity {
    /**
     * thankTV, finishTV and integralTV hold the first, second and third segments of examMessage.
     * examHintTV is shown or hidden together with finishBtn.
     */
    private TextView thankTV, finishTV, integralTV, examHintTV;

    private Button finishBtn;
    /**
     * The "0" default is replaced in onCreate by the "lessonId" extra, which is null if the Intent
     * lacks that key. The final value is sent as the lesson id in idAllExamList.
     */
    private String lessonId = "0";
    private String integral = "";
    private String isGoExam = ""; // 为"1"时显示考试入口
    private String examMessage = ""; // 以"。"分隔的提示信息
    private String studyState = "";

    private MyApplication application;
    /**
     * Starts empty and is replaced by the split result in initView.
     */
    private String[] resultInfo = new String[]{};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容布局
        setContentView(R.layout.activity_study_finish_new);

        application = MyApplication.getsInstance();
        application.addActivity(this);// 加入Activity栈

        // All extras must be read before initView runs, because initView uses examMessage,
        // studyState, integral and isGoExam.
        lessonId = getIntent().getStringExtra("lessonId");
        examMessage = getIntent().getStringExtra("examMessage");
        studyState = getIntent().getStringExtra("studyState");
        integral = getIntent().getStringExtra("integral");
        isGoExam = getIntent().getStringExtra("isGoExam");

        initTitle(TitleStyle.LEFT , "学习完成");
        initView();
    }

    private void initView() {
        thankTV = (TextView) findViewById(R.id.tv_thank);
        finishTV = (TextView) findViewById(R.id.tv_finish);
        integralTV = (TextView) findViewById(R.id.tv_integral);
        examHintTV = (TextView) findViewById(R.id.tv_exam_hint);
        finishBtn = (Button) findViewById(R.id.btn_finish);

        // titleLeftLayout comes from BaseActivity. Both clicks reach onClick, which calls
        // super.onClick before checking for the finish button.
        titleLeftLayout.setOnClickListener(this);
        finishBtn.setOnClickListener(this);

        //拆分提示信息
        resultInfo = examMessage.split("。");

        //resultInfo永远不会为空或者null
        switch (resultInfo.length){
            // String.split drops trailing empty strings, so "A。B。" gives two segments, not three.
            // With one segment only the thank line is shown.
            case 1:
                thankTV.setText(resultInfo[0]);
                finishTV.setVisibility(View.GONE);
                integralTV.setVisibility(View.GONE);
            break;
            // With two segments the integral line stays hidden.
            case 2:
                thankTV.setText(resultInfo[0]);
                finishTV.setText(resultInfo[1]);
                integralTV.setVisibility(View.GONE);
            break;
            // With three segments the third line's handling depends on studyState. More than three
            // segments go to default, which sets no text at all.
            case 3:
                thankTV.setText(resultInfo[0]);
                finishTV.setText(resultInfo[1]);
                // In state "1" the integral decides the third line. integral must be a decimal
                // integer string for parseInt. A positive value is highlighted, while zero or a
                // negative value hides the line. Any other state shows the segment unchanged.
                if("1".equals(studyState)){
                    if (Integer.parseInt(integral)>0) {
                        // 将"[...]"部分替换为高亮的积分
                        String subStr = resultInfo[2].substring(resultInfo[2].indexOf("["),resultInfo[2].indexOf("]")+1);
                        MyLog.d("截取的字符串 ===",subStr);
                        // The span runs from the first "[" through the first "]" and is then
                        // replaced with a colored "+integral" font tag. For example, the segment
                        // "You earned [n] points" with integral "5" becomes "You earned <font…>
                        // +5</font> points".
                        String htmlIntegral = "<font color='#ee5953' size='26'> +" + integral + "</font>";
                        // Html.fromHtml turns the font tag into styled text. replace swaps every
                        // occurrence of the bracketed span, not only the first one.
                        integralTV.setText(Html.fromHtml(resultInfo[2].replace(subStr, htmlIntegral)));
                    } else {
                        integralTV.setVisibility(View.GONE);
                    }
                }else{
                    integralTV.setText(resultInfo[2]);
                }
                break;
            default:
                break;
        }
        // The exam hint and button appear only when isGoExam is "1" and studyState is anything
        // other than "4". Otherwise both are hidden.
        if(isGoExam.equals("1") && !"4".equals(studyState)){
            examHintTV.setVisibility(View.VISIBLE);
            finishBtn.setVisibility(View.VISIBLE);
        } else {
            examHintTV.setVisibility(View.GONE);
            finishBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_finish:
                idAllExamList();
            break;
            default:
            break;
        }
    }

    /**
     * Builds an ExamInfoRequest from lessonId and the cached login user, then flattens it into a
     * form map and posts it. Both callbacks post their work to runOnUiThread and dismiss the
     * loading indicator shown here.
     */
    private void idAllExamList(){
        showLoading();
        String url = NetConstans.URL_CONFIG.id_exam_list_url;
        ExamInfoRequest request = new ExamInfoRequest();
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setLessonID(lessonId);
        request.setUserCode(userInfo.getUserCode());
        request.setOrganizationID(userInfo.getOrganizationID());
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The expected response has a boolean "code", a "Message" string and a
                        // "ResultJson" object whose "rows" array holds RevalModel entries. Each
                        // entry's reval field is itself a JSON array string of exam entries.
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        List<ExamListResponse> homelist = new ArrayList<>();
                        if (isCode) {
                            JSONObject job = jsonObject.getJSONObject("ResultJson");
                            if (job != null) {
                                JSONArray jsonArray = job.getJSONArray("rows");
                                if (jsonArray.size() > 0) {
                                    List<RevalModel> revalModels = JSON.parseArray(jsonArray.toJSONString(), RevalModel.class);
                                    // Rows are tried in order. The first row whose reval parses to
                                    // a non-empty list with a non-null first entry opens the exam
                                    // and returns. If no row qualifies, the loading is dismissed
                                    // and nothing else happens.
                                    for (int i = 0; i < revalModels.size(); i++) {
                                        String reval = revalModels.get(i).getReval();
                                        JSONArray jsonArray1 = JSONArray.parseArray(reval);
                                        final List<ExamListResponse> lsit = JSON.parseArray(jsonArray1.toJSONString(), ExamListResponse.class);
                                        if (lsit != null && lsit.size() > 0) {
                                            ExamListResponse examListResponse = lsit.get(0);
                                            if (examListResponse != null) {
                                                Intent intent = new Intent(mContext, StartExamActivity.class);
                                                intent.putExtra("examId", examListResponse.getID());
                                                intent.putExtra("examName", examListResponse.getExamName());
                                                intent.putExtra("passMark", examListResponse.getPassMark());
                                                // TimeCount and UseTimeCount arrive as strings and
                                                // are sent as Long extras. Each must parse as a
                                                // long.
                                                Long totalTime = Long.parseLong(examListResponse.getTimeCount());
                                                Long useTime = Long.parseLong(examListResponse.getUseTimeCount());
                                                intent.putExtra("useTime", useTime);
                                                intent.putExtra("timeCount", totalTime);
                                                // These extra keys differ from the getters whose
                                                // values they carry. When changing either side,
                                                // match on the key names.
                                                intent.putExtra("FaceMinutes", examListResponse.getTargetTable());
                                                intent.putExtra("PicturesSeconds", examListResponse.getPhotoSeconds());
                                                intent.putExtra("FaceCount", examListResponse.getFaceCount());
                                                startActivity(intent);
                                                // Closing this screen means going back from the exam
                                                // screen does not return here.
                                                finish();
                                                return;
                                            }


                                        }
                                    }
                                }
                            }
                        } else {
                            // When "code" is false, the server's Message is shown as a short
                            // toast.
                            ToastUtils.showShortToast(StudyFinishNewActivity.this, message);
                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A transport failure shows the error text as a long toast.
                        ToastUtils.showLongToast(StudyFinishNewActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // With no type given, onSuccess treats its argument as the raw response string and
                // parses it itself.
                return null;
            }
        });
    }
}
