/*
 * Shows one company's study, exam and error-count statistics for a chosen period and lets the user
 * open a detail list behind each figure. onCreate builds the views, sets the period bar to the
 * first period of the current month, and getCompanyData sends that bar text to the server with
 * mHandler as the reply target. handleMessage turns the reply's "data" array into companyDataList,
 * records the first row's LessonID in periodInt and hands that row to setData, which copies its
 * strings into the text views. onClick starts a detail activity for each tile with that row, the
 * period text, periodInt, company and FName, and a String passed to onDialogClick replaces the
 * period text and fetches again.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.interfaces.IDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.PeriodsDialog;
import com.dalrorel.cultivatecommon.common.ui.dialog.StatisticsDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分公司做统计分析界面
 */
public class SubsidiaryStatisticsActivity extends BaseActivity implements IDialogClickListener {

    /**
     * Built from mContext in onCreate before initView runs. It supplies the user code, company
     * code, company level, company name and FName used in the request, in the role line and in
     * every detail intent.
     */
    private UserInfo userInfo;
    /**
     * Obtained from MyApplication.getsInstance() in onCreate; this activity only calls addActivity
     * on it.
     */
    private MyApplication application;
    /**
     * Period bar. Its click is the only click that onClick handles while companyDataList is empty.
     */
    private LinearLayout periodsLayout;
    private RelativeLayout overAveCompanyLayout;        //超过平均参学公司
    /**
     * Its text is sent as the request's LessonName and also as the "period" and "periodName"
     * extras, so whatever onDialogClick writes here is what the next fetch asks for.
     */
    private TextView periodsTV;
    /**
     * Filled once in initView with FName followed by the company name in parentheses.
     */
    private TextView roleTV;

    /**学习情况*/
    private RelativeLayout studyLayout;                 //已学员工
    private RelativeLayout noStudyLayout;               //未学员工

    private TextView studyTotalTV;                      //总员工人数
    private TextView studyTV;                           //已学
    private TextView noStudyTV;                         //未学
    private TextView studyScaleTV;                      //完成比例
    private TextView aveStudyScaleTV;                   //平均
    private TextView mustStudyScaleTV;                  //最大参学公司完成率


    /**考试情况*/
    private RelativeLayout examNumLayout;               //参考人数
    private RelativeLayout noExamLayout;                //未考人数
    private RelativeLayout onePassLayout;               //一次及格
    private RelativeLayout oneNoPassLayout;             //一次未及格
    private RelativeLayout noPassLayout;                //连续未及格
    private RelativeLayout twoPassLayout;               //二次及格

    private TextView examTotalTV;                       //参考人数总参考人数
    private TextView examTV;                            //已考
    private TextView noExamTV;                          //未考
    private TextView examScaleTV;                       //考试完成率
    private TextView onePassTV;                         //一次及格人数
    private TextView oneNoPassTV;                       //一次未及格人数
    private TextView onePassScaleTV;                      //一次及格比率
    private TextView twoPassTV;                         //二次及格人数
    private TextView twoPassScaleTV;                      //二次及格比率
    private TextView noPassTV;                          //连续未及格人数

    /**错误分析*/
    private RelativeLayout activeStudyLayout;           //活跃独学
    private RelativeLayout unactiveStudyLayout;         //不参学
    private RelativeLayout allRightLayout;              //全对人数
    private RelativeLayout errorOneLayout;              //错一题人数
    private RelativeLayout errorTwoLayout;              //错二题人数
    private RelativeLayout errorThreeLayout;            //错三题人数

    private TextView allRightTV;                    //全对
    private TextView allRightScaleTV;               //全对占比
    private TextView errorOneTV;                    //错一题
    private TextView errorOneScaleTV;               //错一题占比
    private TextView errorTwoTV;                    //错二题
    private TextView errorTwoScaleTV;               //错二题占比
    private TextView errorThreeTV;                  //错三题
    private TextView errorThreeScaleTV;             //错三题占比

    private TextView activeStudyTV;                 //活跃独学
    private TextView activeScaleTV;                 //活跃独学占比
    private TextView unactiveTV;                    //不参学
    private TextView unactiveScaleTV;               //不参学占比

    private Button lookNextBtn;                     //查看更多
    private RelativeLayout everydayLayout;          //参学时间查看
    private TextView studyTimeTV;                   //参学时间
    private TextView finishStudyTV;                 //完成参学
    private TextView noFinishTV;                    //未完成参学
    private TextView minJoinTV;                     //最小参学公司完成率
    private TextView trainScaleTV;                     //教育培训有效率
    private RelativeLayout trainLayout;             //教育培训有效率


    //完成考试
    private TextView finishExamTV;                    //完成考试
    private TextView finishExamScaleTV;               //完成率
    private TextView passNumTV;                       //通过人次
    private TextView passScaleTV;                     //通过率
    private TextView oneNoPassScaleTV;                //一次未及格率
    private TextView noPassScaleTV;                   //连续未及格率
    private RelativeLayout finishStudyLayout;         //完成参学
    private RelativeLayout noFinishStudyLayout;       //未参学
    private RelativeLayout finishExamLayout;          //完成考试
    private RelativeLayout passExamLayout;            //考试通过




    /**
     * Rows parsed from the latest success reply, kept in reply order. The list is cleared when a
     * success message arrives and again when parsing fails. Only index 0 is ever shown or passed
     * on, and an empty list is what disables the tiles in onClick.
     */
    private ArrayList<CompanyDataResult> companyDataList = new ArrayList<>();
    /**
     * Only the organization name and ID are set, both in onCreate from userInfo, and the same
     * instance goes into every detail intent.
     */
    private CompanyResult company = new CompanyResult();
    /**
     * The number of the period the shown figures are of, taken from the LessonID of the first
     * row of the latest reply; the list screens ask for their people by it.
     */
    private int periodInt = 0;
    /**
     * Raw list of company names that is rebuilt on each click of the over-average tile and handed
     * to StatisticsDialog. Every such click clears it first, so nothing carries over between
     * clicks.
     */
    private ArrayList overAvgCompanyList = new ArrayList();//超过平均参学率公司

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.activity_subsidiary_statistics);

        // userInfo must exist before initView, which reads FName and the company name from it for
        // the role line.
        userInfo = new UserInfo(mContext);
        application = MyApplication.getsInstance();
        application.addActivity(this);

        // initView must run before getCompanyData, because the request reads its LessonName from
        // periodsTV and initView writes that view's first text.
        initView();

        // Starts the first fetch. The reply is handled later, when a Message reaches mHandler.
        getCompanyData();
        // company is filled only after the fetch has started. It is read only inside onClick, and
        // onClick ignores tiles until a reply has filled companyDataList.
        company.setOrganizationName(userInfo.getCompanyName());
        company.setID(userInfo.getCompanyCode());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Sets up the title bar from BaseActivity in its left-side style; titleLeftLayout, used
        // below, also comes from the base class.
        initTitle(TitleStyle.LEFT, "统计分析");

        periodsLayout = (LinearLayout) findViewById(R.id.ll_periods);
        periodsTV = (TextView) findViewById(R.id.tv_periods);
        roleTV = (TextView) findViewById(R.id.tv_role);

        studyTotalTV = (TextView) findViewById(R.id.tv_study_total);
        studyTV = (TextView) findViewById(R.id.tv_study);
        studyLayout = (RelativeLayout) findViewById(R.id.rl_study);
        noStudyTV = (TextView) findViewById(R.id.tv_no_study);
        noStudyLayout = (RelativeLayout) findViewById(R.id.rl_no_study);
        studyScaleTV = (TextView) findViewById(R.id.tv_study_scale);
        aveStudyScaleTV = (TextView) findViewById(R.id.tv_ave_study_scale);
        mustStudyScaleTV = (TextView) findViewById(R.id.tv_must_study_scale);
        overAveCompanyLayout = (RelativeLayout) findViewById(R.id.rl_over_ave_scale);

        examNumLayout = (RelativeLayout) findViewById(R.id.rl_exam_num);
        noExamLayout = (RelativeLayout) findViewById(R.id.rl_no_exam);
        onePassLayout = (RelativeLayout) findViewById(R.id.rl_one_pass);
        oneNoPassLayout = (RelativeLayout) findViewById(R.id.rl_one_no_pass);
        noPassLayout = (RelativeLayout) findViewById(R.id.rl_no_pass);
        twoPassLayout = (RelativeLayout) findViewById(R.id.rl_two_pass);

        activeStudyLayout = (RelativeLayout) findViewById(R.id.rl_active_study);
        unactiveStudyLayout = (RelativeLayout) findViewById(R.id.rl_unactive_study);
        allRightLayout = (RelativeLayout) findViewById(R.id.rl_all_right);
        errorOneLayout = (RelativeLayout) findViewById(R.id.rl_error_one);
        errorTwoLayout = (RelativeLayout) findViewById(R.id.rl_error_two);
        errorThreeLayout = (RelativeLayout) findViewById(R.id.rl_error_three);

        examTotalTV = (TextView) findViewById(R.id.tv_exam_total);
        examTV = (TextView) findViewById(R.id.tv_exam);
        noExamTV = (TextView) findViewById(R.id.tv_no_exam);
        examScaleTV = (TextView) findViewById(R.id.tv_exam_scale);
        onePassTV = (TextView) findViewById(R.id.tv_one_pass);
        oneNoPassTV = (TextView) findViewById(R.id.tv_one_no_pass);
        onePassScaleTV = (TextView) findViewById(R.id.tv_one_pass_scale);
        twoPassTV = (TextView) findViewById(R.id.tv_two_pass);
        twoPassScaleTV = (TextView) findViewById(R.id.tv_two_pass_scale);
        noPassTV = (TextView) findViewById(R.id.tv_no_pass);

        allRightTV = (TextView) findViewById(R.id.tv_all_right);
        allRightScaleTV = (TextView) findViewById(R.id.tv_all_right_scale);
        errorOneTV = (TextView) findViewById(R.id.tv_error_one);
        errorOneScaleTV = (TextView) findViewById(R.id.tv_error_one_scale);
        errorTwoTV = (TextView) findViewById(R.id.tv_error_two);
        errorTwoScaleTV = (TextView) findViewById(R.id.tv_error_two_scale);
        errorThreeTV = (TextView) findViewById(R.id.tv_error_three);
        errorThreeScaleTV = (TextView) findViewById(R.id.tv_error_three_scale);

        activeStudyTV = (TextView) findViewById(R.id.tv_active_study);
        activeScaleTV = (TextView) findViewById(R.id.tv_active_scale);
        unactiveTV = (TextView) findViewById(R.id.tv_unactive);
        unactiveScaleTV = (TextView) findViewById(R.id.tv_unactive_scale);

        lookNextBtn = (Button) findViewById(R.id.btn_look_next);
        everydayLayout = (RelativeLayout) findViewById(R.id.rl_everyday);
        studyTimeTV = (TextView) findViewById(R.id.tv_study_time);

        finishStudyTV = (TextView) findViewById(R.id.tv_finish_study);
        noFinishTV = (TextView) findViewById(R.id.tv_no_finish);
        minJoinTV = (TextView) findViewById(R.id.tv_min_study_scale);
        trainScaleTV = (TextView) findViewById(R.id.tv_train_scale);
        trainLayout = (RelativeLayout) findViewById(R.id.rl_train_scale);

        finishExamTV = (TextView) findViewById(R.id.tv_finish_exam);
        finishExamScaleTV = (TextView) findViewById(R.id.tv_finish_exam_scale);
        passNumTV = (TextView) findViewById(R.id.tv_pass_num);
        passScaleTV = (TextView) findViewById(R.id.tv_pass_scale);
        oneNoPassScaleTV = (TextView) findViewById(R.id.tv_one_no_pass_scale);
        noPassScaleTV = (TextView) findViewById(R.id.tv_no_pass_scale);
        finishStudyLayout = (RelativeLayout) findViewById(R.id.rl_finish_study);
        noFinishStudyLayout = (RelativeLayout) findViewById(R.id.rl_no_finish_study);
        finishExamLayout = (RelativeLayout) findViewById(R.id.rl_finish_exam);
        passExamLayout = (RelativeLayout) findViewById(R.id.rl_pass_exam);

        /**设置点击事件*/
        titleLeftLayout.setOnClickListener(this);
        // Each tile registers this activity as its listener, so every click goes into onClick's
        // switch on the view ID. A layout that gets no listener here never reaches that switch.
        periodsLayout.setOnClickListener(this);
        overAveCompanyLayout.setOnClickListener(this);

        studyLayout.setOnClickListener(this);
        noStudyLayout.setOnClickListener(this);

        examNumLayout.setOnClickListener(this);
        noExamLayout.setOnClickListener(this);
        onePassLayout.setOnClickListener(this);
        oneNoPassLayout.setOnClickListener(this);
        noPassLayout.setOnClickListener(this);
        twoPassLayout.setOnClickListener(this);

        activeStudyLayout.setOnClickListener(this);
        unactiveStudyLayout.setOnClickListener(this);
        allRightLayout.setOnClickListener(this);
        errorOneLayout.setOnClickListener(this);
        errorTwoLayout.setOnClickListener(this);
        errorThreeLayout.setOnClickListener(this);

        everydayLayout.setOnClickListener(this);

        finishStudyLayout.setOnClickListener(this);
        noFinishStudyLayout.setOnClickListener(this);
        finishExamLayout.setOnClickListener(this);
        passExamLayout.setOnClickListener(this);

        // Role line: an FName "X" with a company name "Y" shows as "X(Y)".
        roleTV.setText(userInfo.getFName()+"("+userInfo.getCompanyName()+")");

        // Builds the default period label from the device clock.
        String period = "";
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get the calendar month number.
        int month = calendar.get(Calendar.MONTH) + 1;

        period = period + year + "年";
        // Months below 10 get a leading zero, so the label always has two month digits: month 3
        // gives "03月" and month 11 gives "11月".
        if (month < 10) {
            period = period + "0" + month + "月";
        } else {
            period = period + month + "月";
        }

        // The default always points at period 1 of the month, so a year Y and month 3 give
        // "Y年03月第1期". This exact text is what getCompanyData sends as LessonName.
        period = period + "第1期";

        periodsTV.setText(period);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click, including titleLeftLayout, which has no case in the
        // switch below.
        super.onClick(v);

        // Guard for every tile except the period bar. companyDataList is empty before the first
        // reply, after a reply whose data array was empty and after a parse failure. Every tile
        // case below reads index 0, which would throw IndexOutOfBoundsException on an empty list.
        if (v.getId() != R.id.ll_periods && companyDataList.isEmpty()) {
            return;
        }

        Intent intent ;

        // Tiles come in pairs that share a target screen and differ only in "flag". study and
        // noStudy go to StudyStatisticsActivity, exam and noExam to ExamStatisticsNewActivity, and
        // one and two to ExamPassStatisticsActivity as well as to ExamNoPassActivity. active and
        // unActive go to ActiveStudyStatisticsActivity, and allRight, errorOne, errorTwo and
        // errorThree to ErrorStatisticsActivity. finish and noFinish go to
        // FinishStudyStatisticsActivity, and finish and pass to ExamFinishStatisticsActivity. The
        // same flag value can reach different screens, so its meaning depends on the target class.
        switch (v.getId()) {

            case R.id.ll_periods:
                // 点击期号Bar
                PeriodsDialog dialog = new PeriodsDialog(this);
                // The dialog only receives this activity. The period text changes through
                // onDialogClick, not here.
                dialog.show();
                break;

            // The study tiles pass no "examId"; their screens get the exam data only through the
            // row object.
            case R.id.rl_study:

                intent= new Intent(this, StudyStatisticsActivity.class);

                intent.putExtra("flag", "study");
                // Every detail screen gets only the first entry of companyDataList, the same row
                // setData shows; before a reply has filled the list a tile click does nothing.
                // The "companyCode" extra carries the whole CompanyResult object, not a code
                // string. Passing these objects as extras compiles only while CompanyDataResult
                // and CompanyResult stay Serializable or Parcelable.
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                // "period" and "periodName" carry the same bar text, while periodInt comes from
                // the reply's LessonID and not from that text.
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_no_study:

                intent = new Intent(this, StudyStatisticsActivity.class);

                intent.putExtra("flag", "noStudy");
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            // The exam, pass, no-pass, active, error, everyday and finish-exam screens also
            // receive "examId", which is the ksId of row 0. The two study tiles and the two
            // finish-study tiles do not send it.
            case R.id.rl_exam_num:

                intent = new Intent(this, ExamStatisticsNewActivity.class);

                intent.putExtra("flag", "exam");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_no_exam:

                intent = new Intent(this, ExamStatisticsNewActivity.class);

                intent.putExtra("flag", "noExam");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_one_pass:

                intent = new Intent(this, ExamPassStatisticsActivity.class);

                intent.putExtra("flag", "one");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_two_pass:

                intent = new Intent(this, ExamPassStatisticsActivity.class);

                intent.putExtra("flag", "two");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_one_no_pass:

                intent = new Intent(this, ExamNoPassActivity.class);

                intent.putExtra("flag", "one");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            // The run-of-failures tile sends flag "two" to ExamNoPassActivity, and the one-failure
            // tile above sends "one".
            case R.id.rl_no_pass:

                intent = new Intent(this, ExamNoPassActivity.class);

                intent.putExtra("flag", "two");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_active_study:
                intent = new Intent(this, ActiveStudyStatisticsActivity.class);

                intent.putExtra("flag", "active");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);

                break;
            case R.id.rl_unactive_study:
                intent = new Intent(this, ActiveStudyStatisticsActivity.class);

                intent.putExtra("flag", "unActive");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);

                break;

            case R.id.rl_all_right:
                intent = new Intent(this, ErrorStatisticsActivity.class);

                intent.putExtra("flag", "allRight");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);

                break;

            case R.id.rl_error_one:
                intent = new Intent(this, ErrorStatisticsActivity.class);

                intent.putExtra("flag", "errorOne");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_error_two:
                intent = new Intent(this, ErrorStatisticsActivity.class);

                intent.putExtra("flag", "errorTwo");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            case R.id.rl_error_three:
                intent = new Intent(this, ErrorStatisticsActivity.class);

                intent.putExtra("flag", "errorThree");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;

            // This is the only detail screen started without a "flag" extra.
            case R.id.rl_everyday:

                intent = new Intent(this,EverydayStudyActivity.class);

                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);

                break;


            // Finish-study tiles, like the study tiles, send no "examId".
            case  R.id.rl_finish_study:
                intent = new Intent(this,FinishStudyStatisticsActivity.class);

                intent.putExtra("flag", "finish");
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;
            case  R.id.rl_no_finish_study:
                intent = new Intent(this,FinishStudyStatisticsActivity.class);

                intent.putExtra("flag", "noFinish");
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;


            case R.id.rl_finish_exam:
                intent = new Intent(this,ExamFinishStatisticsActivity.class);

                intent.putExtra("flag", "finish");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;
            case R.id.rl_pass_exam:
                intent = new Intent(this,ExamFinishStatisticsActivity.class);

                intent.putExtra("flag", "pass");
                intent.putExtra("examId",companyDataList.get(0).getKsId());
                intent.putExtra("companyData",companyDataList.get(0));
                intent.putExtra("period",periodsTV.getText().toString());
                intent.putExtra("periodInt",periodInt);
                intent.putExtra("periodName",periodsTV.getText().toString());
                intent.putExtra("companyCode",company);
                intent.putExtra("FName",userInfo.getFName());

                startActivity(intent);
                break;
            // This tile opens a list dialog instead of a detail screen.
            case R.id.rl_over_ave_scale://超过平均参学率的公司
                // cgpjcxgs holds one comma-separated string of company names. For an empty string
                // the dialog gets an empty list, whereas split would have produced one empty
                // entry.
                if (!companyDataList.get(0).getCgpjcxgs().isEmpty()) {
                    // This local array hides the company field inside this case. split keeps
                    // spaces around names and drops trailing empty pieces: "A,B" gives "A" and
                    // "B", "A, B" gives "A" and " B", and "A,B," gives "A" and "B".
                    String[] company = companyDataList.get(0).getCgpjcxgs().split(",");
                    // Cleared before names are added, so names from an earlier click are not
                    // repeated.
                    overAvgCompanyList.clear();
                    for (int i = 0; i < company.length; i++) {
                        overAvgCompanyList.add(company[i]);
                    }
                }else {
                    overAvgCompanyList.clear();
                }

                // The dialog gets a fixed title and the list object itself, which is rebuilt above
                // on each click.
                StatisticsDialog staDialog = new StatisticsDialog(this,"超过平均参学率公司",overAvgCompanyList);
                staDialog.show();
                break;
            default:
                break;

        }

    }



    /**
     * Receives the chosen period. obj must be a String, or the cast throws ClassCastException.
     */
    @Override
    public void onDialogClick(Object obj) {
        // The text must be written before getCompanyData runs, because that method reads the
        // period from this view.
        periodsTV.setText((String) obj);
        getCompanyData();
    }



    /**
     * 获取公司统计数据
     */
    private void getCompanyData() {

        // Whitespace around the label is trimmed before it becomes LessonName; the text on screen
        // stays as it is.
        String period = periodsTV.getText().toString().trim();
        // The keys become member names in the JSON text built by Utils.hashMapToJson, so their
        // spelling is part of the request.
        HashMap paramMap = new HashMap<>();
        paramMap.put("UserCode", userInfo.getUserCode());
        paramMap.put("LessonName", period);
        // IsNext and Flag are the same for every request from this screen; only the period varies
        // between calls.
        paramMap.put("IsNext", "1");
        paramMap.put("CompanyCodeStr",userInfo.getCompanyCode());
        paramMap.put("CompLevel",userInfo.getCompLevel());

        paramMap.put("Flag", "fgsTotal");

        String jsonParam = Utils.hashMapToJson(paramMap);
        MyLog.d("获取公司数据参数 ==", jsonParam);
        // handleMessage below treats a Message with what 0 as success and one with what -1 as
        // failure.
        new HttpClient(this, mHandler, NetConfig.RequestType.GET_STATISTICS_LIST, jsonParam, true).getRequestToArrayNew();
        // The loading view is shown after the request starts and is dismissed by the next message
        // mHandler handles, whatever its kind.
        showLoading();
    }



    /**
     * Parses the reply to getCompanyData and updates companyDataList, periodInt and the views.
     */
    private Handler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before any check, so even an empty or unreadable message clears the
            // loading view.
            dismissLoading();
            // A null message, or an obj equal to the empty string, ends handling and leaves the
            // old figures and list in place.
            if (msg == null || "".equals(msg.obj))
                return;
            // If obj is not a ResponseParser, the cast error is only logged and parser stays null.
            ResponseParser parser = null;
            try {
                parser = (ResponseParser) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any what value other than 0 or -1 is ignored once the loading view has closed.
            switch (msg.what) {
                case 0:
                    //获取公司统计数据成功返回
                    companyDataList.clear();
                    try {

                        // ResultJson is itself JSON text. It is parsed again into an object whose
                        // "data" member must be an array.
                        String resultJson = parser.getJsonString("ResultJson");
                        MyLog.i("公司详细数据：",resultJson);

                        JSONArray dataArray = new JSONObject(resultJson).getJSONArray("data");
                        // getString requires every key below in each element. One missing key
                        // throws JSONException, which discards the whole reply. getString also
                        // returns numbers as text, so a value 12 is stored as "12", and a JSON
                        // null is stored as the text "null".
                        for (int i=0;i<dataArray.length();i++){
                            CompanyDataResult result = new CompanyDataResult();

                            result.setKcmc(dataArray.getJSONObject(i).getString("kcmc"));
                            result.setGsmc(dataArray.getJSONObject(i).getString("gsmc"));
                            result.setGscode(dataArray.getJSONObject(i).getString("gscode"));
                            result.setGsdj(dataArray.getJSONObject(i).getString("gsdj"));

                            result.setZrs(dataArray.getJSONObject(i).getString("zrs"));
                            result.setCxrs(dataArray.getJSONObject(i).getString("cxrs"));
                            result.setWxwrs(dataArray.getJSONObject(i).getString("wxwrs"));
                            result.setWxrs(dataArray.getJSONObject(i).getString("wxrs"));
                            result.setWcrs(dataArray.getJSONObject(i).getString("wcrs"));
                            result.setWcl(dataArray.getJSONObject(i).getString("wcl"));
                            result.setWclPercent(dataArray.getJSONObject(i).getString("wclPercent"));
                            result.setCxl(dataArray.getJSONObject(i).getString("cxl"));
                            result.setCxzt(dataArray.getJSONObject(i).getString("cxzt"));
                            result.setAvgcxzt(dataArray.getJSONObject(i).getString("avgcxzt"));
                            result.setMaxcxgs(dataArray.getJSONObject(i).getString("maxcxgs"));
                            result.setMincxgs(dataArray.getJSONObject(i).getString("mincxgs"));
                            result.setCgpjcxgs(dataArray.getJSONObject(i).getString("cgpjcxgs"));
                            result.setZdrs(dataArray.getJSONObject(i).getString("zdrs"));
                            result.setZdzb(dataArray.getJSONObject(i).getString("zdzb"));
                            result.setZdzbPercent(dataArray.getJSONObject(i).getString("zdzbPercent"));
                            result.setBdrs(dataArray.getJSONObject(i).getString("bdrs"));
                            result.setBdzb(dataArray.getJSONObject(i).getString("bdzb"));
                            result.setBdzbPercent(dataArray.getJSONObject(i).getString("bdzbPercent"));
                            result.setStartTime(dataArray.getJSONObject(i).getString("startTime"));
                            result.setEndTime(dataArray.getJSONObject(i).getString("endTime"));
                            result.setKsId(dataArray.getJSONObject(i).getString("ksId"));
                            result.setKsmc(dataArray.getJSONObject(i).getString("ksmc"));
                            result.setYkrs(dataArray.getJSONObject(i).getString("ykrs"));
                            result.setSkrs(dataArray.getJSONObject(i).getString("skrs"));
                            result.setKswcrs(dataArray.getJSONObject(i).getString("kswcrs"));
                            result.setKswcl(dataArray.getJSONObject(i).getString("kswcl"));
                            result.setKswclPercent(dataArray.getJSONObject(i).getString("kswclPercent"));
                            result.setWkrs(dataArray.getJSONObject(i).getString("wkrs"));
                            result.setCkl(dataArray.getJSONObject(i).getString("ckl"));
                            result.setCklPercent(dataArray.getJSONObject(i).getString("cklPercent"));
                            result.setZhgrs(dataArray.getJSONObject(i).getString("zhgrs"));
                            result.setYchgrs(dataArray.getJSONObject(i).getString("ychgrs"));
                            result.setLchgrs(dataArray.getJSONObject(i).getString("lchgrs"));
                            result.setZhgl(dataArray.getJSONObject(i).getString("zhgl"));
                            result.setZhglPercent(dataArray.getJSONObject(i).getString("zhglPercent"));
                            result.setYchgl(dataArray.getJSONObject(i).getString("ychgl"));
                            result.setYchglPercent(dataArray.getJSONObject(i).getString("ychglPercent"));
                            result.setLchgl(dataArray.getJSONObject(i).getString("lchgl"));

                            result.setLchglPercent(dataArray.getJSONObject(i).getString("lchglPercent"));

                            result.setBhgrs(dataArray.getJSONObject(i).getString("bhgrs"));
                            result.setYcbhgrs(dataArray.getJSONObject(i).getString("ycbhgrs"));
                            result.setLcbhgrs(dataArray.getJSONObject(i).getString("lcbhgrs"));
                            result.setZbhgl(dataArray.getJSONObject(i).getString("zbhgl"));
                            result.setZbhglPercent(dataArray.getJSONObject(i).getString("zbhglPercent"));
                            result.setYcbhgl(dataArray.getJSONObject(i).getString("ycbhgl"));
                            result.setYcbhglPercent(dataArray.getJSONObject(i).getString("ycbhglPercent"));
                            result.setLcbhgl(dataArray.getJSONObject(i).getString("lcbhgl"));
                            result.setLcbhglPercent(dataArray.getJSONObject(i).getString("lcbhglPercent"));

                            result.setQdrs(dataArray.getJSONObject(i).getString("qdrs"));
                            result.setCytrs(dataArray.getJSONObject(i).getString("cytrs"));
                            result.setCltrs(dataArray.getJSONObject(i).getString("cltrs"));
                            result.setCstrs(dataArray.getJSONObject(i).getString("cstrs"));
                            result.setQdzb(dataArray.getJSONObject(i).getString("qdzb"));
                            result.setQdzbPercent(dataArray.getJSONObject(i).getString("qdzbPercent"));
                            result.setCytzb(dataArray.getJSONObject(i).getString("cytzb"));
                            result.setCytzbPercent(dataArray.getJSONObject(i).getString("cytzbPercent"));
                            result.setCltzb(dataArray.getJSONObject(i).getString("cltzb"));
                            result.setCltzbPercent(dataArray.getJSONObject(i).getString("cltzbPercent"));
                            result.setCstzb(dataArray.getJSONObject(i).getString("cstzb"));
                            result.setCstzbPercent(dataArray.getJSONObject(i).getString("cstzbPercent"));
                            result.setLessonID(dataArray.getJSONObject(i).getString("LessonID"));

                            // Rows keep the array order, so index 0 is the first element of
                            // "data".
                            companyDataList.add(result);
                        }

                        // An empty "data" array skips this block. The list stays empty, the
                        // previous figures stay on screen, and the tiles stop responding until a
                        // later reply fills the list.
                        if (companyDataList.size() > 0) {
                            // LessonID must be decimal integer text for Integer.parseInt; for
                            // example, "27" gives 27.
                            periodInt = Integer.parseInt(companyDataList.get(0).getLessonID());
                            // Only the first row reaches the screen.
                            setData(companyDataList.get(0));
                        }

                    } catch (JSONException e) {
                        // On a parse error the partly filled list is emptied, so the tiles stop
                        // responding. The views keep the figures from the previous successful
                        // reply, because setData was never reached.
                        e.printStackTrace();
                        companyDataList.clear();
                        Toast.makeText(SubsidiaryStatisticsActivity.this,
                                "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A failure shows the parser's message and leaves companyDataList and the views as
                // they were, so the previous figures stay clickable.
                case -1:    //返回失败
                    Toast.makeText(SubsidiaryStatisticsActivity.this,
                            parser.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     *更新统计数据
     */
    private void setData(CompanyDataResult data){

        // The study-time line appears only when both times are non-empty and not the text "null",
        // which is what getString returns for a JSON null.
        if(!data.getStartTime().isEmpty() && !data.getStartTime().equals("null") && !data.getEndTime().isEmpty() && !data.getEndTime().equals("null")){
            // substring(0,10) keeps the first ten characters, which is the yyyy-MM-dd part of a
            // "yyyy-MM-dd HH:mm:ss" value. Both strings must therefore have at least ten
            // characters.
            String startTime = data.getStartTime().substring(0,10);
            String endTime = data.getEndTime().substring(0,10);
            studyTimeTV.setText(startTime+" 至 "+ endTime);
        }else{
            // Cleared so that a period without times does not keep the previous period's range.
            studyTimeTV.setText("");
        }

        // Each value below is the server's string shown as it is; no number is computed or
        // formatted on this screen.
        studyTotalTV.setText(data.getZrs());
        studyTV.setText(data.getCxrs());
        noStudyTV.setText(data.getWxrs());
        // Rate views take the *Percent strings, so studyScaleTV shows wclPercent, not wcl.
        studyScaleTV.setText(data.getWclPercent());
        // aveStudyScaleTV shows avgcxzt and mustStudyScaleTV shows maxcxgs. minJoinTV and
        // trainScaleTV further down take mincxgs and cxzt.
        aveStudyScaleTV.setText(data.getAvgcxzt());
        mustStudyScaleTV.setText(data.getMaxcxgs());

        // Exam counts: examTotalTV gets ykrs, examTV gets skrs and noExamTV gets wkrs, and
        // examScaleTV shows cklPercent.
        examTotalTV.setText(data.getYkrs());
        examTV.setText(data.getSkrs());
        noExamTV.setText(data.getWkrs());
        examScaleTV.setText(data.getCklPercent());
        onePassTV.setText(data.getYchgrs());
        oneNoPassTV.setText(data.getYcbhgrs());
        onePassScaleTV.setText(data.getYchglPercent());

        twoPassTV.setText(data.getLchgrs());
        twoPassScaleTV.setText(data.getLchglPercent());

        noPassTV.setText(data.getLcbhgrs());

        // Each error count is paired with its share: qdrs, cytrs, cltrs and cstrs each go with
        // their matching zbPercent string.
        allRightTV.setText(data.getQdrs());
        allRightScaleTV.setText(data.getQdzbPercent());
        errorOneTV.setText(data.getCytrs());
        errorOneScaleTV.setText(data.getCytzbPercent());
        errorTwoTV.setText(data.getCltrs());
        errorTwoScaleTV.setText(data.getCltzbPercent());
        errorThreeTV.setText(data.getCstrs());
        errorThreeScaleTV.setText(data.getCstzbPercent());

        // The active and inactive tiles show zdrs and bdrs together with zdzbPercent and
        // bdzbPercent.
        activeStudyTV.setText(data.getZdrs());
        activeScaleTV.setText(data.getZdzbPercent());
        unactiveTV.setText(data.getBdrs());
        unactiveScaleTV.setText(data.getBdzbPercent());

        // finishStudyTV gets wcrs and noFinishTV gets wxwrs, which differs from the wxrs that
        // noStudyTV showed above.
        finishStudyTV.setText(data.getWcrs());
        noFinishTV.setText(data.getWxwrs());
        minJoinTV.setText(data.getMincxgs());
        trainScaleTV.setText(data.getCxzt());

        // Finish-exam and pass figures. oneNoPassScaleTV and noPassScaleTV take ycbhglPercent and
        // lcbhglPercent, while oneNoPassTV and noPassTV above showed the counts.
        finishExamTV.setText(data.getKswcrs());
        finishExamScaleTV.setText(data.getKswclPercent());
        passNumTV.setText(data.getZhgrs());
        passScaleTV.setText(data.getZhglPercent());
        oneNoPassScaleTV.setText(data.getYcbhglPercent());
        noPassScaleTV.setText(data.getLcbhglPercent());


    }


}
