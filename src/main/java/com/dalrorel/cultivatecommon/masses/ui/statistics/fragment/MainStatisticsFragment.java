/*
 * Shows one company's study and exam statistics for one period as numbers and percentages, and
 * opens a detail screen for each statistic the user taps. A CompanyDataResult, a CompanyResult,
 * the period values and an isNext switch are packed into the fragment arguments by newInstance and
 * read back in onCreateView. initView then binds every view, wires this fragment as the shared
 * click listener and copies the data getters into the text views, and resetData repeats that copy
 * for new data on an already built view. onClick forwards the current data, company, period values
 * and FCompanyName as intent extras, using a flag extra when several statistics share one target
 * activity.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.ActiveStudyStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.ErrorStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.EverydayStudyActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.ExamFinishStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.ExamNoPassActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.ExamPassStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.ExamStatisticsNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.FinishStudyStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.MainStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.activity.StudyStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyDataResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;

import java.util.ArrayList;

/**
 * 群众统计数据展示
 */
public class MainStatisticsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Each TextView shows one value copied as-is from a CompanyDataResult getter, and each
	 * RelativeLayout is a tappable row whose id picks the branch in onClick. All of them stay null
	 * until initView runs.
	 */
	private TextView studyTotalTV;
	private TextView studyTV;
	private TextView noStudyTV;
	private TextView studyScaleTV;//完成率
	private TextView aveStudyScaleTV;//平均参学天数
	private TextView mustStudyScaleTV;//参加最多公司
	/*参学率-----------------------------*/
	private RelativeLayout studyLayout;
	private RelativeLayout noStudyLayout;
	private RelativeLayout overAveCompanyLayout;
	
	/*考试率-----------------------------------*/
	private TextView examTotalTV;
	private TextView examTV;
	private TextView noExamTV;
	private TextView examScaleTV;//考试率
	private RelativeLayout examNumLayout;
	private RelativeLayout noExamLayout;

	/*通过情况-----------------------------*/
	private TextView onePassTV;
	private TextView oneNoPassTV;
	private TextView onePassScaleTV;
	private RelativeLayout onePassLayout;
	private RelativeLayout oneNoPassLayout;

	private TextView noPassTV;
	private RelativeLayout noPassLayout;

	private TextView twoPassTV;
	private TextView twoPassScaleTV;
	private RelativeLayout twoPassLayout;

	private TextView allRightTV;
	private TextView allRightScaleTV;
	private RelativeLayout allRightLayout;

	private TextView errorOneTV;
	private TextView errorOneScaleTV;
	private RelativeLayout errorOneLayout;

	private TextView errorTwoTV;
	private TextView errorTwoScaleTV;
	private RelativeLayout errorTwoLayout;

	private TextView errorThreeTV;
	private TextView errorThreeScaleTV;
	private RelativeLayout errorThreeLayout;
	
	/*学习详情-----------------------------*/
	private TextView activeStudyTV;
	private TextView activeScaleTV;
	private TextView unactiveTV;
	private TextView unactiveScaleTV;
	private RelativeLayout activeStudyLayout;
	private RelativeLayout unactiveStudyLayout;

	private String flag = "";
	private Button lookNextBtn;
	
	private UserInfo userInfo;
	/**
	 * Holds the company names split from getCgpjcxgs for the dialog. It is cleared before each
	 * fill, so repeated taps show only the current names and never pile up duplicates.
	 */
	private ArrayList overAvgCompanyList = new ArrayList();//超过平均情况的公司清单

	/************************************首页控件*********************************************************** ***********
	 *******************************************************************************************************************/
	/*学习情况*/
	private RelativeLayout everydayLayout;//每日学习情况
	private TextView studyTimeTV;//学习时间
	private TextView finishStudyTV;//完成人数
	private TextView noFinishTV;//未学习未完成人数
	private TextView minJoinTV;//最少参加培训的公司
	private TextView trainScaleTV;//学习占比
	private RelativeLayout trainLayout;
	
	/*考试情况*/
	private TextView finishExamTV;//已完成人数
	private TextView finishExamScaleTV;//考试完成率
	private TextView passNumTV;//通过人数
	private TextView passScaleTV;//通过占比
	private TextView oneNoPassScaleTV;  //一次不通过率
	private TextView noPassScaleTV;//累计未通过率
	private RelativeLayout finishExamLayout;
	private RelativeLayout passExamLayout;
	
	private RelativeLayout finishStudyLayout;
	private RelativeLayout noFinishStudyLayout;
	
	/************************************参数********************************************************************** ****************
	 *******************************************************************************************************************/
	private CompanyDataResult companyData = new CompanyDataResult();
	private CompanyResult companyResult = new CompanyResult();
	private String period = "";
	private int periodInt = 0;
	private String periodName = "";
	/**
	 * Only the exact string "1" shows the look-next button. A null value (no arguments, or none
	 * passed to newInstance) or any other text hides it.
	 */
	String isNext;
	/**
	 * Sent as the "FName" extra by every detail branch in onClick. It stays an empty string unless
	 * setFCompanyName is called first.
	 */
	private String FCompanyName="";
	
	
	/**
	 * Builds a fragment with its inputs stored in the arguments bundle instead of fields, so they
	 * can be read again whenever the view is created. The keys "data", "company", "period",
	 * "periodInt", "periodName" and "isNext" must match the ones read in onCreateView.
	 */
	public static MainStatisticsFragment newInstance(CompanyDataResult companyData,CompanyResult company,String period, int periodInt,String periodName,String isNext) {
		MainStatisticsFragment newFragment = new MainStatisticsFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("data",companyData);
		bundle.putSerializable("company",company);
		bundle.putSerializable("period",period);
		// The int is boxed and stored as an Integer through putSerializable. The Integer is still
		// what getInt("periodInt", 0) reads back, so the value comes through; the period strings
		// come back through getString the same way.
		bundle.putSerializable("periodInt",periodInt);
		bundle.putSerializable("periodName",periodName);
		bundle.putString("isNext",isNext);
		newFragment.setArguments(bundle);

		return newFragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout params from the XML are not
		// applied against the container.
		View view = inflater.inflate(R.layout.fragment_main_statistics, null);
		userInfo = new UserInfo(getActivity());
		// Arguments are read before initView because initView uses companyData for the texts and
		// isNext for the button. Without a bundle, the field defaults stay: an empty
		// CompanyDataResult, empty period strings, periodInt 0 and a null isNext.
		Bundle bundle = getArguments();
		if(null != bundle) {
			companyData = (CompanyDataResult)bundle.getSerializable("data");
			companyResult = (CompanyResult)bundle.getSerializable("company");
			period = bundle.getString("period");
			periodInt = bundle.getInt("periodInt", 0);
			periodName = bundle.getString("periodName");
			isNext = bundle.getString("isNext");
		}
		initView(view);
		return view;
	}
	
	/**
	 * Binding has to finish before the listeners and texts below are set, and before resetData can
	 * be called, since both use these fields. A view id missing from the layout leaves its field
	 * null and fails at its first use below.
	 */
	private void initView(View view) {
		MyLog.i("statistics", "初始化控件");
		studyTotalTV = (TextView)view.findViewById(R.id.tv_study_total);
		studyTV = (TextView)view.findViewById(R.id.tv_study);
		studyLayout = (RelativeLayout)view.findViewById(R.id.rl_study);
		noStudyTV = (TextView)view.findViewById(R.id.tv_no_study);
		noStudyLayout = (RelativeLayout)view.findViewById(R.id.rl_no_study);
		studyScaleTV = (TextView)view.findViewById(R.id.tv_study_scale);
		aveStudyScaleTV = (TextView)view.findViewById(R.id.tv_ave_study_scale);
		mustStudyScaleTV = (TextView)view.findViewById(R.id.tv_must_study_scale);
		overAveCompanyLayout = (RelativeLayout)view.findViewById(R.id.rl_over_ave_scale);


		examNumLayout = (RelativeLayout)view.findViewById(R.id.rl_exam_num);
		noExamLayout = (RelativeLayout)view.findViewById(R.id.rl_no_exam);
		onePassLayout = (RelativeLayout)view.findViewById(R.id.rl_one_pass);
		oneNoPassLayout = (RelativeLayout)view.findViewById(R.id.rl_one_no_pass);
		noPassLayout = (RelativeLayout)view.findViewById(R.id.rl_no_pass);
		twoPassLayout = (RelativeLayout)view.findViewById(R.id.rl_two_pass);
		activeStudyLayout = (RelativeLayout)view.findViewById(R.id.rl_active_study);
		unactiveStudyLayout = (RelativeLayout)view.findViewById(R.id.rl_unactive_study);

		allRightLayout = (RelativeLayout)view.findViewById(R.id.rl_all_right);
		errorOneLayout = (RelativeLayout)view.findViewById(R.id.rl_error_one);
		errorTwoLayout = (RelativeLayout)view.findViewById(R.id.rl_error_two);
		errorThreeLayout = (RelativeLayout)view.findViewById(R.id.rl_error_three);
		
		examTotalTV = (TextView)view.findViewById(R.id.tv_exam_total);
		examTV = (TextView)view.findViewById(R.id.tv_exam);
		noExamTV = (TextView)view.findViewById(R.id.tv_no_exam);
		examScaleTV = (TextView)view.findViewById(R.id.tv_exam_scale);
		onePassTV = (TextView)view.findViewById(R.id.tv_one_pass);
		oneNoPassTV = (TextView)view.findViewById(R.id.tv_one_no_pass);
		onePassScaleTV = (TextView)view.findViewById(R.id.tv_one_pass_scale);
		twoPassTV = (TextView)view.findViewById(R.id.tv_two_pass);
		twoPassScaleTV = (TextView)view.findViewById(R.id.tv_two_pass_scale);
		noPassTV = (TextView)view.findViewById(R.id.tv_no_pass);
		allRightTV = (TextView)view.findViewById(R.id.tv_all_right);
		allRightScaleTV = (TextView)view.findViewById(R.id.tv_all_right_scale);
		errorOneTV = (TextView)view.findViewById(R.id.tv_error_one);
		errorOneScaleTV = (TextView)view.findViewById(R.id.tv_error_one_scale);
		errorTwoTV = (TextView)view.findViewById(R.id.tv_error_two);
		errorTwoScaleTV = (TextView)view.findViewById(R.id.tv_error_two_scale);
		errorThreeTV = (TextView)view.findViewById(R.id.tv_error_three);
		errorThreeScaleTV = (TextView)view.findViewById(R.id.tv_error_three_scale);
		activeStudyTV = (TextView)view.findViewById(R.id.tv_active_study);
		activeScaleTV = (TextView)view.findViewById(R.id.tv_active_scale);
		unactiveTV = (TextView)view.findViewById(R.id.tv_unactive);
		unactiveScaleTV = (TextView)view.findViewById(R.id.tv_unactive_scale);
		lookNextBtn = (Button)view.findViewById(R.id.btn_look_next);
		
		everydayLayout = (RelativeLayout)view.findViewById(R.id.rl_everyday);
		studyTimeTV = (TextView)view.findViewById(R.id.tv_study_time);
		finishStudyTV = (TextView)view.findViewById(R.id.tv_finish_study);
		noFinishTV = (TextView)view.findViewById(R.id.tv_no_finish);
		minJoinTV = (TextView)view.findViewById(R.id.tv_min_study_scale);
		trainScaleTV = (TextView)view.findViewById(R.id.tv_train_scale);
		trainLayout = (RelativeLayout)view.findViewById(R.id.rl_train_scale);
	
		finishExamTV = (TextView)view.findViewById(R.id.tv_finish_exam);
		finishExamScaleTV = (TextView)view.findViewById(R.id.tv_finish_exam_scale);
		passNumTV = (TextView)view.findViewById(R.id.tv_pass_num);
		passScaleTV = (TextView)view.findViewById(R.id.tv_pass_scale);
		oneNoPassScaleTV = (TextView)view.findViewById(R.id.tv_one_no_pass_scale);
		noPassScaleTV = (TextView)view.findViewById(R.id.tv_no_pass_scale);
		
		finishStudyLayout = (RelativeLayout)view.findViewById(R.id.rl_finish_study);
		noFinishStudyLayout = (RelativeLayout)view.findViewById(R.id.rl_no_finish_study);
		finishExamLayout = (RelativeLayout)view.findViewById(R.id.rl_finish_exam);
		passExamLayout = (RelativeLayout)view.findViewById(R.id.rl_pass_exam);
		
		// The button leads to MainStatisticsActivity for the same company code. GONE also removes
		// its space from the layout, not just its drawing.
		if("1".equals(isNext)) {
			lookNextBtn.setVisibility(View.VISIBLE);
		} else {
			lookNextBtn.setVisibility(View.GONE);
		}
		
		// Every row shares this single listener. onClick tells them apart by view id, so a new row
		// needs both a setOnClickListener call here and a matching case in onClick.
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
		
		lookNextBtn.setOnClickListener(this);
		
		// The start and end dates are joined as "start 至 end". For example, when only the end time
		// is missing, the label shows the start's first ten characters followed by " 至 0".
		String starttime = companyData.getStartTime();
		String startTime = "0";
		if(starttime != null && starttime.length() > 0) {
			startTime = starttime.substring(0, 10);
		}
		String endtime = companyData.getEndTime();
		String endTime = "0";
		if(endtime != null && endtime.length() > 0) {
			endTime = endtime.substring(0, 10);
		}
		studyTimeTV.setText(startTime+" 至 "+endTime);
		
		// These values are passed straight to setText with no formatting or percent sign added, so
		// whatever text the getters return is what the user sees.
		studyTotalTV.setText(companyData.getZrs());
		studyTV.setText(companyData.getCxrs());
		noStudyTV.setText(companyData.getWxrs());
		studyScaleTV.setText(companyData.getWclPercent());
		aveStudyScaleTV.setText(companyData.getAvgcxzt());
		mustStudyScaleTV.setText(companyData.getMaxcxgs());
		
		examTotalTV.setText(companyData.getYkrs());
		examTV.setText(companyData.getSkrs());
		noExamTV.setText(companyData.getWkrs());
		examScaleTV.setText(companyData.getCklPercent());
		
		
		// The pass counts are followed by the error-count and active or passive study rows, each
		// number paired with its share from the matching Percent getter.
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
		
		
		// These fill the summary rows for study and exam completion. resetData repeats the same
		// getter-to-view pairs, so a view added here also has to be added there to keep refreshes
		// complete.
		finishStudyTV.setText(companyData.getWcrs());
		noFinishTV.setText(companyData.getWxwrs());
		minJoinTV.setText(companyData.getMincxgs());
		trainScaleTV.setText(companyData.getCxzt());
		finishExamTV.setText(companyData.getKswcrs());//已完成人数
		finishExamScaleTV.setText(companyData.getKswclPercent());//考试完成率
		passNumTV.setText(companyData.getZhgrs());//通过人数
		passScaleTV.setText(companyData.getZhglPercent());//通过占比
		
		
		oneNoPassScaleTV.setText(companyData.getYcbhglPercent());  //一次不通过率
		noPassScaleTV.setText(companyData.getLcbhglPercent());//累计未通过率
	
	}


	/*
     * 各统计项的点击跳转
     */
    @Override
    public void onClick(View view) {
        // Each case starts one activity, except the over-average row, which opens a dialog. Most
        // cases carry the same core extras: "companyCode" (companyResult), "period", "periodInt",
        // "periodName", "companyData" and "FName". Exam-related targets also get "examId" from
        // getKsId. Activities that serve two or more rows are told which list to show by the
        // "flag" string.
        switch (view.getId()) {
        
        case R.id.rl_over_ave_scale:
        	// A comma-separated name string becomes one list entry per name. For example, "A,B"
        	// gives two entries, and "A,,B" gives three, the middle one empty, because split keeps
        	// inner empty pieces and only drops trailing ones.
        	if(!companyData.getCgpjcxgs().isEmpty()) {
        		String[] company = companyData.getCgpjcxgs().split(",");
        		overAvgCompanyList.clear();
            	for(int i=0;i<company.length;i++){
            		overAvgCompanyList.add(company[i]);
            	}
            } else {
            	// With no names, the list is cleared rather than left holding the names from an
            	// earlier tap, so the dialog opens empty.
            	overAvgCompanyList.clear();
            }
        	// The dialog gets the shared list object itself, built fresh on each tap.
        	new StatisticsDialog(getActivity(), "超过平均参学率公司",overAvgCompanyList).show();
    		break;
        
        // This branch drills down into the same statistics screen for the next company level. It
        // sends only "companyCode", "period" and "periodInt", with no periodName, companyData or
        // FName.
        case R.id.btn_look_next:
        	Intent intentLook = new Intent(getActivity(), MainStatisticsActivity.class);
        	// The organization ID is taken from the data's getGscode and set on companyResult
        	// before the company is attached, so the next screen is keyed by the code of the data
        	// shown here.
        	companyResult.setOrganizationID(companyData.getGscode());
        	intentLook.putExtra("companyCode", companyResult);
        	intentLook.putExtra("period", period);
        	intentLook.putExtra("periodInt", periodInt);
        	startActivity(intentLook);
        	break;
        // StudyStatisticsActivity serves both the "study" and "noStudy" rows and receives no
        // examId.
        case R.id.rl_study:
            Intent intentStudy = new Intent(getActivity(), StudyStatisticsActivity.class);
            intentStudy.putExtra("flag", "study");
            intentStudy.putExtra("companyCode", companyResult);
            intentStudy.putExtra("companyData", companyData);
            intentStudy.putExtra("period", period);
            intentStudy.putExtra("periodInt", periodInt);
            intentStudy.putExtra("periodName", periodName);
            intentStudy.putExtra("FName",FCompanyName);
            startActivity(intentStudy);
            break;
        // ExamStatisticsNewActivity serves the "exam" and "noExam" rows. The examId extra comes
        // from the current companyData, so it follows any later resetData.
        case R.id.rl_exam_num:
            Intent intentExam = new Intent(getActivity(), ExamStatisticsNewActivity.class);
            intentExam.putExtra("flag", "exam");//考试人数
            intentExam.putExtra("companyCode", companyResult);
            intentExam.putExtra("period", period);
            intentExam.putExtra("periodInt", periodInt);
            intentExam.putExtra("periodName", periodName);
            intentExam.putExtra("examId", companyData.getKsId());
            intentExam.putExtra("companyData", companyData);
            intentExam.putExtra("FName",FCompanyName);
            startActivity(intentExam);
            break;
        case R.id.rl_no_exam:
            Intent intentNoExam = new Intent(getActivity(), ExamStatisticsNewActivity.class);
            intentNoExam.putExtra("flag", "noExam");//未考试人数
            intentNoExam.putExtra("companyCode", companyResult);
            intentNoExam.putExtra("period", period);
            intentNoExam.putExtra("periodInt", periodInt);
            intentNoExam.putExtra("periodName", periodName);
            intentNoExam.putExtra("examId", companyData.getKsId());
            intentNoExam.putExtra("companyData", companyData);
            intentNoExam.putExtra("FName",FCompanyName);
            startActivity(intentNoExam);
            break;
        case R.id.rl_no_study:
            Intent intentNoStudy = new Intent(getActivity(), StudyStatisticsActivity.class);
            intentNoStudy.putExtra("flag", "noStudy");
            intentNoStudy.putExtra("companyCode", companyResult);
            intentNoStudy.putExtra("companyData", companyData);
            intentNoStudy.putExtra("period", period);
            intentNoStudy.putExtra("periodInt", periodInt);
            intentNoStudy.putExtra("periodName", periodName);
            intentNoStudy.putExtra("FName",FCompanyName);
            startActivity(intentNoStudy);
            break;
        // ExamPassStatisticsActivity gets flag "one" here and "two" from the rl_two_pass row
        // below.
        case R.id.rl_one_pass:
            Intent intentOnePass = new Intent(getActivity(), ExamPassStatisticsActivity.class);
            intentOnePass.putExtra("flag", "one");
            intentOnePass.putExtra("companyCode", companyResult);
            intentOnePass.putExtra("period", period);
            intentOnePass.putExtra("periodInt", periodInt);
            intentOnePass.putExtra("periodName", periodName);
            intentOnePass.putExtra("examId", companyData.getKsId());
            intentOnePass.putExtra("companyData", companyData);
            intentOnePass.putExtra("FName",FCompanyName);
            startActivity(intentOnePass);
            break;
        // ExamNoPassActivity also uses the flag values "one" and "two": rl_one_no_pass sends "one"
        // and rl_no_pass sends "two". These are the same strings as the pass screen, but each
        // activity reads its own flag.
        case R.id.rl_one_no_pass:
            Intent intentNoOnePass = new Intent(getActivity(), ExamNoPassActivity.class);
            intentNoOnePass.putExtra("flag", "one");//一次未通过
            intentNoOnePass.putExtra("period", period);
            intentNoOnePass.putExtra("periodInt", periodInt);
            intentNoOnePass.putExtra("periodName", periodName);
            intentNoOnePass.putExtra("companyData", companyData);
            intentNoOnePass.putExtra("examId", companyData.getKsId());
            intentNoOnePass.putExtra("companyCode", companyResult);
            intentNoOnePass.putExtra("FName",FCompanyName);
            startActivity(intentNoOnePass);
            break;
        case R.id.rl_no_pass:
            Intent intentNoPass = new Intent(getActivity(), ExamNoPassActivity.class);
            intentNoPass.putExtra("flag", "two");//二次未通过
            intentNoPass.putExtra("period", period);
            intentNoPass.putExtra("periodInt", periodInt);
            intentNoPass.putExtra("periodName", periodName);
            intentNoPass.putExtra("companyData", companyData);
            intentNoPass.putExtra("examId", companyData.getKsId());
            intentNoPass.putExtra("companyCode", companyResult);
            intentNoPass.putExtra("FName",FCompanyName);
            startActivity(intentNoPass);
            break;
        case R.id.rl_two_pass:
            Intent intentTwoPass = new Intent(getActivity(), ExamPassStatisticsActivity.class);
            intentTwoPass.putExtra("flag", "two");
            intentTwoPass.putExtra("companyCode", companyResult);
            intentTwoPass.putExtra("period", period);
            intentTwoPass.putExtra("periodInt", periodInt);
            intentTwoPass.putExtra("periodName", periodName);
            intentTwoPass.putExtra("examId", companyData.getKsId());
            intentTwoPass.putExtra("companyData", companyData);
            intentTwoPass.putExtra("FName",FCompanyName);
            startActivity(intentTwoPass);
            break;
        // ActiveStudyStatisticsActivity receives "active" or "unActive" with the same
        // capitalization as written here, and no examId.
        case R.id.rl_active_study:
        	Intent intentActiveExam = new Intent(getActivity(), ActiveStudyStatisticsActivity.class);
            intentActiveExam.putExtra("flag", "active");
            intentActiveExam.putExtra("companyCode", companyResult);
            intentActiveExam.putExtra("period", period);
            intentActiveExam.putExtra("periodInt", periodInt);
            intentActiveExam.putExtra("periodName", periodName);
            intentActiveExam.putExtra("companyData",companyData);
            intentActiveExam.putExtra("FName",FCompanyName);
            startActivity(intentActiveExam);
            break;
        case R.id.rl_unactive_study:
        	Intent intentNoActiveExam = new Intent(getActivity(), ActiveStudyStatisticsActivity.class);
            intentNoActiveExam.putExtra("flag", "unActive");
            intentNoActiveExam.putExtra("companyCode", companyResult);
            intentNoActiveExam.putExtra("period", period);
            intentNoActiveExam.putExtra("periodInt", periodInt);
            intentNoActiveExam.putExtra("periodName", periodName);
            intentNoActiveExam.putExtra("companyData",companyData);
            intentNoActiveExam.putExtra("FName",FCompanyName);
            startActivity(intentNoActiveExam);
            break;
        
        // ErrorStatisticsActivity is shared by four rows, told apart by the flags "allRight",
        // "errorOne", "errorTwo" and "errorThree". Each row sends the examId.
        case R.id.rl_all_right:
        	Intent intentAllRightExam = new Intent(getActivity(), ErrorStatisticsActivity.class);
        	intentAllRightExam.putExtra("flag", "allRight");
        	intentAllRightExam.putExtra("companyCode", companyResult);
        	intentAllRightExam.putExtra("period", period);
        	intentAllRightExam.putExtra("periodInt", periodInt);
        	intentAllRightExam.putExtra("periodName", periodName);
        	intentAllRightExam.putExtra("examId", companyData.getKsId());
        	intentAllRightExam.putExtra("companyData", companyData);
        	intentAllRightExam.putExtra("FName",FCompanyName);
        	startActivity(intentAllRightExam);
        	break;
        case R.id.rl_error_one:
        	Intent intentErrorOneExam = new Intent(getActivity(), ErrorStatisticsActivity.class);
        	intentErrorOneExam.putExtra("flag", "errorOne");
        	intentErrorOneExam.putExtra("companyCode", companyResult);
        	intentErrorOneExam.putExtra("period", period);
        	intentErrorOneExam.putExtra("periodInt", periodInt);
        	intentErrorOneExam.putExtra("periodName", periodName);
        	intentErrorOneExam.putExtra("examId", companyData.getKsId());
        	intentErrorOneExam.putExtra("companyData", companyData);
        	intentErrorOneExam.putExtra("FName",FCompanyName);
        	startActivity(intentErrorOneExam);
        	break;
        case R.id.rl_error_two:
        	Intent intentErrorTwoExam = new Intent(getActivity(), ErrorStatisticsActivity.class);
        	intentErrorTwoExam.putExtra("flag", "errorTwo");
        	intentErrorTwoExam.putExtra("companyCode", companyResult);
        	intentErrorTwoExam.putExtra("period", period);
        	intentErrorTwoExam.putExtra("periodInt", periodInt);
        	intentErrorTwoExam.putExtra("periodName", periodName);
        	intentErrorTwoExam.putExtra("examId", companyData.getKsId());
        	intentErrorTwoExam.putExtra("companyData", companyData);
        	intentErrorTwoExam.putExtra("FName",FCompanyName);
        	startActivity(intentErrorTwoExam);
        	break;
        case R.id.rl_error_three:
        	Intent intentErrorThreeExam = new Intent(getActivity(), ErrorStatisticsActivity.class);
        	intentErrorThreeExam.putExtra("flag", "errorThree");
        	intentErrorThreeExam.putExtra("companyCode", companyResult);
        	intentErrorThreeExam.putExtra("period", period);
        	intentErrorThreeExam.putExtra("periodInt", periodInt);
        	intentErrorThreeExam.putExtra("periodName", periodName);
        	intentErrorThreeExam.putExtra("examId", companyData.getKsId());
        	intentErrorThreeExam.putExtra("companyData", companyData);
        	intentErrorThreeExam.putExtra("FName",FCompanyName);
        	startActivity(intentErrorThreeExam);
        	break;
        	
        // The daily study screen is the only detail target here that gets no flag extra. It
        // receives just the period values, the data, the company and FName.
        case R.id.rl_everyday://每日学习情况
        	Intent intentEverydayExam = new Intent(getActivity(), EverydayStudyActivity.class);
        	intentEverydayExam.putExtra("period", period);
        	intentEverydayExam.putExtra("periodInt", periodInt);
        	intentEverydayExam.putExtra("periodName", periodName);
        	intentEverydayExam.putExtra("companyData", companyData);
        	intentEverydayExam.putExtra("companyCode", companyResult);
        	intentEverydayExam.putExtra("FName",FCompanyName);
        	startActivity(intentEverydayExam);
        	break;
        // FinishStudyStatisticsActivity gets "finish" here and "noFinish" from the next row, and
        // no examId.
        case R.id.rl_finish_study://完成学习
        	Intent intentFinishStudy = new Intent(getActivity(), FinishStudyStatisticsActivity.class);
        	intentFinishStudy.putExtra("flag", "finish");
        	intentFinishStudy.putExtra("companyCode", companyResult);
        	intentFinishStudy.putExtra("companyData", companyData);
        	intentFinishStudy.putExtra("period", period);
        	intentFinishStudy.putExtra("periodInt", periodInt);
        	intentFinishStudy.putExtra("periodName", periodName);
        	intentFinishStudy.putExtra("FName",FCompanyName);
        	startActivity(intentFinishStudy);
        	break;
        case R.id.rl_no_finish_study://未完成学习
        	Intent intentNoFinishStudy = new Intent(getActivity(), FinishStudyStatisticsActivity.class);
        	intentNoFinishStudy.putExtra("flag", "noFinish");
        	intentNoFinishStudy.putExtra("companyCode", companyResult);
        	intentNoFinishStudy.putExtra("companyData", companyData);
        	intentNoFinishStudy.putExtra("period", period);
        	intentNoFinishStudy.putExtra("periodInt", periodInt);
        	intentNoFinishStudy.putExtra("periodName", periodName);
        	intentNoFinishStudy.putExtra("FName",FCompanyName);
        	startActivity(intentNoFinishStudy);
        	break;
        // ExamFinishStatisticsActivity is shared by the finished-exam row (flag "finish") and the
        // passed row (flag "pass"). The "finish" flag string is also used by the study branch
        // above, but for a different activity.
        case R.id.rl_finish_exam://考试完成率
        	Intent intentFinishExam = new Intent(getActivity(), ExamFinishStatisticsActivity.class);
        	intentFinishExam.putExtra("flag", "finish");
        	intentFinishExam.putExtra("companyCode", companyResult);
        	intentFinishExam.putExtra("period", period);
        	intentFinishExam.putExtra("periodInt", periodInt);
        	intentFinishExam.putExtra("periodName", periodName);
        	intentFinishExam.putExtra("examId", companyData.getKsId());
        	intentFinishExam.putExtra("companyData", companyData);
        	intentFinishExam.putExtra("FName",FCompanyName);
        	startActivity(intentFinishExam);
        	break;
        case R.id.rl_pass_exam://通过人数率
        	Intent intentPassExam = new Intent(getActivity(), ExamFinishStatisticsActivity.class);
        	intentPassExam.putExtra("flag", "pass");
        	intentPassExam.putExtra("companyCode", companyResult);
        	intentPassExam.putExtra("period", period);
        	intentPassExam.putExtra("periodInt", periodInt);
        	intentPassExam.putExtra("periodName", periodName);
        	intentPassExam.putExtra("examId", companyData.getKsId());
        	intentPassExam.putExtra("companyData", companyData);
        	intentPassExam.putExtra("FName",FCompanyName);
        	startActivity(intentPassExam);
        	break;
        // Any other clicked view is ignored. Only the views registered in initView reach this
        // method.
        default:
            break;
        }

    }

	/**
	 * Stores the given string in the flag field and does nothing else.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	/**
	 * Call this before the user taps a row, since onClick reads the field at tap time and sends it
	 * as "FName".
	 */
	public void setFCompanyName(String name) {
		FCompanyName = name;
	}
	
	/**
	 * Swaps in new data and refreshes every text without rebuilding the view. It may only be
	 * called after onCreateView has run initView, because it writes straight into the bound views.
	 * It leaves isNext, the look-next button's visibility and FCompanyName as they are. It also
	 * does not touch the arguments bundle, so if the view is recreated, onCreateView restores the
	 * values first passed to newInstance.
	 */
	public void resetData(CompanyDataResult companyData,CompanyResult companyResult,String period,int periodInt,String periodName) {
		MyLog.i("statistics", "设置数据");
		// The fields are replaced before the texts are set, so clicks after this call send the new
		// company, period and data to the detail screens.
		this.companyData = companyData;
		this.companyResult = companyResult;
		this.period = period;
		this.periodInt = periodInt;
		this.periodName = periodName;
		// As in initView, a null or empty time is shown as "0". Only the first 10
		// characters are kept, so a 19-character "yyyy-MM-dd HH:mm:ss" value becomes its
		// 10-character date part.
		String starttime = companyData.getStartTime();
		String startTime = "0";
		if(starttime != null && starttime.length() > 0) {
			startTime = starttime.substring(0, 10);
		}
		String endtime = companyData.getEndTime();
		String endTime = "0";
		if(endtime != null && endtime.length() > 0) {
			endTime = endtime.substring(0, 10);
		}
		// The same " 至 " separator as in initView keeps the date label looking the same after a
		// refresh.
		studyTimeTV.setText(startTime+" 至 "+endTime);
		studyTotalTV.setText(companyData.getZrs());//参学总人数
		studyTV.setText(companyData.getCxrs());//参学人数
		noStudyTV.setText(companyData.getWxrs());//未参学人数
		studyScaleTV.setText(companyData.getWclPercent());//完成率
		aveStudyScaleTV.setText(companyData.getAvgcxzt());//平均天数
		mustStudyScaleTV.setText(companyData.getMaxcxgs());//参训最多的公司
		
		examTotalTV.setText(companyData.getYkrs());//应考试人数
		examTV.setText(companyData.getSkrs());//参考人数
		noExamTV.setText(companyData.getWkrs());//未参考人数
		examScaleTV.setText(companyData.getCklPercent());//参考率
		
		onePassTV.setText(companyData.getYchgrs());//一次合格人数
		oneNoPassTV.setText(companyData.getYcbhgrs());//一次不合格人数
		onePassScaleTV.setText(companyData.getYchglPercent());//一次通过率
		twoPassTV.setText(companyData.getLchgrs());//累计合格人数
		twoPassScaleTV.setText(companyData.getLchglPercent());//累计通过率
		noPassTV.setText(companyData.getLcbhgrs());//未通过人数
		allRightTV.setText(companyData.getQdrs());//全对人数
		allRightScaleTV.setText(companyData.getQdzbPercent());//占比
		errorOneTV.setText(companyData.getCytrs());//错一题人数
		errorOneScaleTV.setText(companyData.getCytzbPercent());//占比
		errorTwoTV.setText(companyData.getCltrs());//错两题人数
		errorTwoScaleTV.setText(companyData.getCltzbPercent());//占比
		errorThreeTV.setText(companyData.getCstrs());//错三题以上人数
		errorThreeScaleTV.setText(companyData.getCstzbPercent());//占比
		activeStudyTV.setText(companyData.getZdrs());//主动学习人数
		activeScaleTV.setText(companyData.getZdzbPercent());//占比
		unactiveTV.setText(companyData.getBdrs());//被动学习人数
		unactiveScaleTV.setText(companyData.getBdzbPercent());//占比
		
		// These last rows mirror the summary block at the end of initView, pair for pair, so a
		// refresh leaves no view showing values from the previous data.
		finishStudyTV.setText(companyData.getWcrs());
		noFinishTV.setText(companyData.getWxwrs());
		minJoinTV.setText(companyData.getMincxgs());
		trainScaleTV.setText(companyData.getCxzt());
		finishExamTV.setText(companyData.getKswcrs());//已完成人数
		finishExamScaleTV.setText(companyData.getKswclPercent());//考试完成率
		passNumTV.setText(companyData.getZhgrs());//通过人数
		passScaleTV.setText(companyData.getZhglPercent());//通过占比
		
		
		oneNoPassScaleTV.setText(companyData.getYcbhglPercent());  //一次不通过率
		noPassScaleTV.setText(companyData.getLcbhglPercent());//累计未通过率
	}
}
