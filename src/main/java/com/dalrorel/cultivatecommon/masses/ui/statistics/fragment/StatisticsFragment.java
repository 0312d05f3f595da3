/*
 * Shows one company's training statistics for a period: study participation, exam attendance and
 * pass counts, wrong-answer counts and activation. Each figure is a string copied from a
 * CompanyDataResult into its text view. newInstance packs the data into the arguments;
 * onCreateView reads them back and initView binds and fills the views. Later, resetData rewrites
 * the same views in place without recreating the fragment. The flag, set through setFlag before
 * the view exists, decides whether the next-level button and the training participation row
 * appear. Clicks either open MainStatisticsActivity for the next level or list the companies above
 * the average participation rate in a dialog.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.common.ui.dialog.StatisticsDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.MainStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import java.util.ArrayList;

/**
 * 培训统计
 */
public class StatisticsFragment extends Fragment implements View.OnClickListener {
    /**
     * 学员学习积分统计
     */
    private TextView studyTotalTV;  // 学员总数
    private TextView studyTV;  // 参学人数
    private TextView noStudyTV;   // 未学人数
    private RelativeLayout studyLayout;  // 参学
    private RelativeLayout noStudyLayout;  // 未学
    private TextView studyScaleTV;     // 完成率 占比
    private TextView aveStudyScaleTV;  // 平均参学占比
    private TextView mustStudyScaleTV;  // 人均需学习公司 占比
    private RelativeLayout overAveCompanyLayout;  // 超过平均公司 参学率 弹框显示

    /**
     * 学员考试统计
     */
    private RelativeLayout examNumLayout; // 考试人数
    private TextView examTotalTV;   // 考试人数 总数
    private TextView examTV;    // 考试人数
    private TextView noExamTV;  // 未考
    private RelativeLayout noExamLayout;   // 未考
    private TextView examScaleTV;  // 考试率 占比

    /**
     * Shows the total pass count from getZhgrs.
     */
    private TextView passNumTV;
    /**
     * Shows the total pass rate from getZhglPercent.
     */
    private TextView passScaleTV;
    private TextView finishExamTV;  // 考试完成人数
    private TextView finishExamScaleTV;  //考试完成率 占比
    private TextView oneNoPassScaleTV;   //不及格率
    private TextView noPassScaleTV;   //二次不及格率

    private RelativeLayout onePassLayout;   // 1次及格
    private TextView onePassTV;    // 1次及格
    private TextView onePassScaleTV;  // 1次及格率 占比
    private TextView twoPassTV;    // 2次及格
    private RelativeLayout twoPassLayout;  // 2次及格
    private TextView twoPassScaleTV;  // 2次及格率 占比
    private TextView noPassTV;  //  2次不及格人数
    private TextView oneNoPassTV;  // 1次不及格人数

    private TextView allRightTV;  //全对题 人数
    private RelativeLayout allRightLayout;  // 全对题 人数
    private TextView allRightScaleTV;   //全对题 占比

    private TextView errorOneTV;   // 错一题人数
    private RelativeLayout errorOneLayout;   // 错一题人数
    private TextView errorOneScaleTV;    // 错一题人数占比
    private TextView errorTwoTV;    // 错两题人数
    private RelativeLayout errorTwoLayout;   // 错两题人数
    private TextView errorTwoScaleTV;   // 错两题人数占比
    private RelativeLayout errorThreeLayout;  // 错两题以上人数
    private TextView errorThreeTV;  // 错两题以上人数
    private TextView errorThreeScaleTV;  // 错两题以上人数占比

    /**
     * 活动学习 部分
     */
    private RelativeLayout activeStudyLayout;    // 激活
    private TextView activeStudyTV;  // 激活
    private TextView activeScaleTV;    //激活人数占比
    private RelativeLayout unactiveStudyLayout;    // 未激活
    private TextView unactiveTV;   //未激活
    private TextView unactiveScaleTV;   //未激活人数占比

    /**
     * 计算规则
     */
    private TextView finishStudyTV;   // 完成人数
    private TextView noFinishTV;      // 未完成人数
    private TextView minJoinTV;      // 人均参学
    private RelativeLayout trainLayout;       //  培训参与率
    private TextView trainScaleTV;      //   培训参与率

    private Button lookNextBtn;   // 查询下一级统计
    private UserInfo userInfo;
    private String flag = "";  // 为 "total" 时隐藏查看下一级统计
    /**
     * Reused across clicks; each click on the over-average row clears it and refills it before
     * opening the dialog.
     */
    private ArrayList overAvgCompanyList = new ArrayList();
    /**
     * The defaults keep the fields non-null until arguments or resetData replace them.
     */
    private CompanyDataResult companyData = new CompanyDataResult();
    private CompanyResult companyResult = new CompanyResult();
    private String period = "";
    private int periodInt = 0;     //期数

    /**
     * All four values are stored as Serializable. The typed getters in onCreateView still read
     * them, because the stored objects are a String and a boxed Integer.
     */
    public static StatisticsFragment newInstance(CompanyDataResult companyData, CompanyResult companyResult, String period, int periodInt) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", companyData);
        bundle.putSerializable("company", companyResult);
        bundle.putSerializable("period", period);
        bundle.putSerializable("periodInt", periodInt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_statistics, null);
        userInfo = new UserInfo(getActivity());
        // Without arguments, the field defaults stay in place and initView fills the views from
        // them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            companyData = (CompanyDataResult) bundle.getSerializable("data");
            companyResult = (CompanyResult) bundle.getSerializable("company");
            period = bundle.getString("period");
            periodInt = bundle.getInt("periodInt", 0);
        }
        // The arguments have to be read before initView, because initView copies the values into
        // the views at once.
        initView(view);
        return view;
    }

    private void initView(View view) {
        MyLog.i("statistics", "初始化控件");
        // 学生积分 参与率，完成率统计
        studyTotalTV = (TextView) view.findViewById(R.id.tv_study_total);
        studyTV = (TextView) view.findViewById(R.id.tv_study);
        studyLayout = (RelativeLayout) view.findViewById(R.id.rl_study);
        noStudyTV = (TextView) view.findViewById(R.id.tv_no_study);
        noStudyLayout = (RelativeLayout) view.findViewById(R.id.rl_no_study);
        studyScaleTV = (TextView) view.findViewById(R.id.tv_study_scale);
        aveStudyScaleTV = (TextView) view.findViewById(R.id.tv_ave_study_scale);
        mustStudyScaleTV = (TextView) view.findViewById(R.id.tv_must_study_scale);
        overAveCompanyLayout = (RelativeLayout) view.findViewById(R.id.rl_over_ave_scale);

        // 考试模块
        examNumLayout = (RelativeLayout) view.findViewById(R.id.rl_exam_num);
        noExamLayout = (RelativeLayout) view.findViewById(R.id.rl_no_exam);
        onePassLayout = (RelativeLayout) view.findViewById(R.id.rl_one_pass);
        oneNoPassTV = (TextView) view.findViewById(R.id.tv_one_no_pass);

        twoPassLayout = (RelativeLayout) view.findViewById(R.id.rl_two_pass);

        activeStudyLayout = (RelativeLayout) view.findViewById(R.id.rl_active_study);
        unactiveStudyLayout = (RelativeLayout) view.findViewById(R.id.rl_unactive_study);

        allRightLayout = (RelativeLayout) view.findViewById(R.id.rl_all_right);
        errorOneLayout = (RelativeLayout) view.findViewById(R.id.rl_error_one);
        errorTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_error_two);
        errorThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_error_three);

        examTotalTV = (TextView) view.findViewById(R.id.tv_exam_total);

        examTV = (TextView) view.findViewById(R.id.tv_exam);
        noExamTV = (TextView) view.findViewById(R.id.tv_no_exam);
        examScaleTV = (TextView) view.findViewById(R.id.tv_exam_scale);
        onePassTV = (TextView) view.findViewById(R.id.tv_one_pass);
        onePassScaleTV = (TextView) view.findViewById(R.id.tv_one_pass_scale);
        twoPassTV = (TextView) view.findViewById(R.id.tv_two_pass);
        twoPassScaleTV = (TextView) view.findViewById(R.id.tv_two_pass_scale);
        noPassTV = (TextView) view.findViewById(R.id.tv_no_pass);

        allRightTV = (TextView) view.findViewById(R.id.tv_all_right);
        allRightScaleTV = (TextView) view.findViewById(R.id.tv_all_right_scale);

        errorOneTV = (TextView) view.findViewById(R.id.tv_error_one);
        errorOneScaleTV = (TextView) view.findViewById(R.id.tv_error_one_scale);
        errorTwoTV = (TextView) view.findViewById(R.id.tv_error_two);
        errorTwoScaleTV = (TextView) view.findViewById(R.id.tv_error_two_scale);
        errorThreeTV = (TextView) view.findViewById(R.id.tv_error_three);
        errorThreeScaleTV = (TextView) view.findViewById(R.id.tv_error_three_scale);

        activeStudyTV = (TextView) view.findViewById(R.id.tv_active_study);
        activeScaleTV = (TextView) view.findViewById(R.id.tv_active_scale);
        unactiveTV = (TextView) view.findViewById(R.id.tv_unactive);
        unactiveScaleTV = (TextView) view.findViewById(R.id.tv_unactive_scale);

        lookNextBtn = (Button) view.findViewById(R.id.btn_look_next);

        finishStudyTV = (TextView) view.findViewById(R.id.tv_finish_study);
        noFinishTV = (TextView) view.findViewById(R.id.tv_no_finish);

        minJoinTV = (TextView) view.findViewById(R.id.tv_min_study_scale);
        trainScaleTV = (TextView) view.findViewById(R.id.tv_train_scale);

        trainLayout = (RelativeLayout) view.findViewById(R.id.rl_train_scale);   // 培训参与率

        finishExamTV = view.findViewById(R.id.tv_finish_exam);
        finishExamScaleTV = view.findViewById(R.id.tv_finish_exam_scale);
        passNumTV = view.findViewById(R.id.tv_pass_num);
        passScaleTV = view.findViewById(R.id.tv_pass_scale);
        oneNoPassScaleTV = view.findViewById(R.id.tv_one_no_pass_scale);
        noPassScaleTV = view.findViewById(R.id.tv_no_pass_scale);

        // One listener, onClick, handles both views and tells them apart by id.
        overAveCompanyLayout.setOnClickListener(this);
        lookNextBtn.setOnClickListener(this);    // 查看统计

        // 非 "total" 时显示查看下一级统计和培训参与率
        if (!flag.equals("total")) {
            // 显示查看下级统计
            lookNextBtn.setVisibility(View.VISIBLE);
            // flag is read only here, so setFlag has to run before onCreateView; a later call
            // changes nothing on screen, and resetData does not check it again.
            trainLayout.setVisibility(View.VISIBLE);
        } else {
            lookNextBtn.setVisibility(View.GONE);
            trainLayout.setVisibility(View.GONE);
        }

        //  学生
        studyTotalTV.setText(companyData.getZrs());
        // Every value is taken as-is from companyData; no figure is computed here, and any
        // formatting comes from the model getters.
        studyTV.setText(companyData.getCxrs());
        noStudyTV.setText(companyData.getWxrs());
        studyScaleTV.setText(companyData.getWclPercent());
        aveStudyScaleTV.setText(companyData.getAvgcxzt());
        mustStudyScaleTV.setText(companyData.getMaxcxgs());

        //  考试
        examTotalTV.setText(companyData.getYkrs());
        // Exam figures follow the same pattern: the total, the takers and the absentees, then the
        // attendance rate.
        examTV.setText(companyData.getSkrs());
        noExamTV.setText(companyData.getWkrs());
        examScaleTV.setText(companyData.getCklPercent());

        onePassTV.setText(companyData.getYchgrs());
        oneNoPassTV.setText(companyData.getYcbhgrs());
        onePassScaleTV.setText(companyData.getYchglPercent());
        twoPassTV.setText(companyData.getLchgrs());
        twoPassScaleTV.setText(companyData.getLchglPercent());
        noPassTV.setText(companyData.getLcbhgrs());
        allRightTV.setText(companyData.getQdrs());
        allRightScaleTV.setText(companyData.getQdzbPercent());

        errorOneTV.setText(companyData.getCytrs());
        errorOneScaleTV.setText(companyData.getCytzbPercent());
        errorTwoTV.setText(companyData.getCltrs());
        errorTwoScaleTV.setText(companyData.getCltzbPercent());
        errorThreeTV.setText(companyData.getCstrs());
        errorThreeScaleTV.setText(companyData.getCstzbPercent());

        activeStudyTV.setText(companyData.getZdrs());
        activeScaleTV.setText(companyData.getZdzbPercent());
        unactiveTV.setText(companyData.getBdrs());
        unactiveScaleTV.setText(companyData.getBdzbPercent());

        finishStudyTV.setText(companyData.getWcrs());
        noFinishTV.setText(companyData.getWxwrs());

        minJoinTV.setText(companyData.getMincxgs());   //人均参学数
        trainScaleTV.setText(companyData.getCxzt());

        // These six views were bound with the generic findViewById and need no cast.
        finishExamTV.setText(companyData.getKswcrs());
        finishExamScaleTV.setText(companyData.getKswclPercent());
        passNumTV.setText(companyData.getZhgrs());
        passScaleTV.setText(companyData.getZhglPercent());
        oneNoPassScaleTV.setText(companyData.getYcbhglPercent());
        noPassScaleTV.setText(companyData.getLcbhglPercent());
    }

    @Override
    public void onClick(View view) {
        // Only the next-level button and the over-average row are registered here, so the default
        // branch does nothing.
        switch (view.getId()) {
            case R.id.btn_look_next:  //查看下一级统计
                // Opens the next-level statistics for the same period, passing the company object
                // under the key "companyCode".
                Intent intent = new Intent(getActivity(), MainStatisticsActivity.class);
                intent.putExtra("period", period);
                intent.putExtra("periodInt", periodInt);
                intent.putExtra("companyCode", companyResult);
                startActivity(intent);
                break;
            case R.id.rl_over_ave_scale:  // 点击 超过平均参学率的公司
                // A null data object or an empty list string leaves an empty list, and the dialog
                // still opens, showing no entries.
                if (companyData == null || TextUtils.isEmpty(companyData.getCgpjcxgs())) {
                    overAvgCompanyList.clear();
                } else {
                    // Splits the comma-joined names: "A,B,C" gives three entries. Spaces after
                    // commas stay part of a name, and trailing empty pieces are dropped, so "A,B,"
                    // gives two.
                    String[] company = companyData.getCgpjcxgs().split(",");
                    overAvgCompanyList.clear();
                    for (int i = 0; i < company.length; i++) {
                        overAvgCompanyList.add(company[i]);
                    }
                }
                // The dialog receives the shared list object itself, which the next click clears
                // and refills.
                StatisticsDialog dialog = new StatisticsDialog(getActivity(), "超过平均参学率公司", overAvgCompanyList);
                dialog.show();
                break;
            default:
                break;
        }
    }

    // 设置传递的标识，为 "total" 时隐藏查看下一级统计
    public void setFlag(String flag) {
        // Any value other than exactly "total", including the default empty string, shows the
        // button and the training participation row.
        this.flag = flag;
    }

    /**
     * Rewrites the figures of an existing view in place. It must run after onCreateView, because
     * it writes into the views bound by initView. It also replaces period, company and data, so
     * later clicks use the new values.
     */
    public void resetData(CompanyDataResult data, CompanyResult company, String period, int periodInt) {
        MyLog.i("statistics", "设置数据");
        this.companyData = data;
        this.period = period;
        this.periodInt = periodInt;
        this.companyResult = company;
        // Logs the participation count, which reads from data before anything else and so requires
        // data to be non-null.
        MyLog.i("设置的数据==", data.getCxrs());

        //  学生数据
        studyTotalTV.setText(data.getZrs());
        studyTV.setText(data.getCxrs());
        noStudyTV.setText(data.getWxrs());
        studyScaleTV.setText(data.getWclPercent());
        aveStudyScaleTV.setText(data.getAvgcxzt());
        mustStudyScaleTV.setText(data.getMaxcxgs());
        // Every view filled in initView is filled again here, with the same getters, though in a
        // different order.
        finishStudyTV.setText(data.getWcrs());
        noFinishTV.setText(data.getWxwrs());
        minJoinTV.setText(data.getMincxgs());
        trainScaleTV.setText(data.getCxzt());

        //  考试数据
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
        allRightTV.setText(data.getQdrs());
        allRightScaleTV.setText(data.getQdzbPercent());
        errorOneTV.setText(data.getCytrs());
        errorOneScaleTV.setText(data.getCytzbPercent());
        errorTwoTV.setText(data.getCltrs());
        errorTwoScaleTV.setText(data.getCltzbPercent());
        errorThreeTV.setText(data.getCstrs());
        errorThreeScaleTV.setText(data.getCstzbPercent());

        activeStudyTV.setText(data.getZdrs());
        activeScaleTV.setText(data.getZdzbPercent());
        unactiveTV.setText(data.getBdrs());
        unactiveScaleTV.setText(data.getBdzbPercent());
        finishExamTV.setText(data.getKswcrs());
        finishExamScaleTV.setText(data.getKswclPercent());
        passNumTV.setText(data.getZhgrs());
        passScaleTV.setText(data.getZhglPercent());
        oneNoPassScaleTV.setText(data.getYcbhglPercent());
        // companyData was set to data above, so this reads the same object as the lines before it.
        noPassScaleTV.setText(companyData.getLcbhglPercent());
    }
}
