/*
 * Binds each catalog section as a nested list with an exam footer. When the section has exam data
 * and the lesson has exactly one course ("1"), the nested list shows that single exam; otherwise
 * it shows the section's courseware items and forwards their clicks to the registered
 * ParameterCallback. The footer works out the exam state and writes it back into the exam object,
 * then wires two actions. The detail text opens a dialog built from that object, and the action
 * area starts an exam, opens the answer record, or shows the server's tip message.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.Periods1Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表的数据适配器
 */
public class VideoCatalogAdapter extends BaseQuickAdapter<SwitchModel, BaseViewHolder> {
    /**
     * Activity used to build nested adapters, inflate the footer and start the exam screens.
     */
    Activity mContext;
    String isPay;
    ParameterCallback callback;
    OnLineTrainResponse onLineTrainResponse;
    /**
     * Holds the most recently shown detail dialog; each detail tap replaces it.
     */
    Periods1Dialog dialog;

    public VideoCatalogAdapter(Activity context, int layoutResId, String isPay, OnLineTrainResponse onLineTrainResponse) {
        super(layoutResId);
        this.mContext = context;
        this.isPay = isPay;
        this.onLineTrainResponse = onLineTrainResponse;
    }

    /**
     * Affects only sections bound after the call, since each bind passes isPay to a newly created
     * courseware adapter.
     */
    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchModel item) {
        final RecyclerView recyclerView = helper.getView(R.id.rv_layout);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(lm);
        // The inner list does not take part in nested scrolling, so scrolling is left to the outer
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        VideoExamListAdapter examAdapter = null;
        VideoCoursewareAdapter tableAdapter = null;
        // 如果课程数量 == 1  展示考试数据  数据来源 item.getExamListResponse()
        // examAdapter
        if (item.getExamListResponse() != null && TextUtils.equals(onLineTrainResponse.getLessonCourseCount(), "1")) {
            examAdapter = new VideoExamListAdapter(mContext, R.layout.video_exam_info_item);
            recyclerView.setAdapter(examAdapter);
        } else {
            tableAdapter = new VideoCoursewareAdapter(mContext, R.layout.video_info_item, isPay, onLineTrainResponse);
            recyclerView.setAdapter(tableAdapter);
        }

        // Inflated against the list's parent to get layout params but not attached, because the
        // nested adapter adds it as a footer.
        View footerViw = mContext.getLayoutInflater().inflate(R.layout.video_catalog_item, (ViewGroup) recyclerView.getParent(), false);
        RelativeLayout rlOnclick = footerViw.findViewById(R.id.rl_onclick);
        final TextView detailTextView =  footerViw.findViewById(R.id.detail);
        TextView tv_exam = footerViw.findViewById(R.id.tv_exam);
        // Held final so both click listeners below read the same exam object whose state text is
        // set next.
        final ExamListResponse response = item.getExamListResponse();
        final boolean myIsExamFnish;
        if (response != null) {
            rlOnclick.setVisibility(View.VISIBLE);
            boolean isExamFnish = false;
            String isstart = response.getIsStart();//补考1   考试0
            String userScore = response.getUserScore();
            String passmake = response.getPassMark();
            // States are tested in order. isStart "1" with at least one attempt means a retake.
            // isStart "0" with a score below the pass mark means finished and failed, and with a
            // passing score it offers the answer record. Anything else invites the exam. For
            // isStart "0" both scores must be numeric text or parseFloat throws; e.g. a score of
            // "58" against "60" gives "考试结束".
            if ("1".equals(isstart) && response.getUserExamCount() >= 1) {//补考状态
                tv_exam.setText("补考");
                // The state text is stored on the response because the detail dialog shows it as
                // the 状态 row.
                response.setStateStr("不合格");
                rlOnclick.setSelected(true);
                isExamFnish = true;
            } else if ("0".equals(isstart) && (Float.parseFloat(userScore) < Float.parseFloat(passmake))) {  //考试 结束
                tv_exam.setText("考试结束");
                response.setStateStr("不合格");
                rlOnclick.setSelected(false);
                isExamFnish = true;
            } else if ("0".equals(isstart) && Float.parseFloat(userScore) >= Float.parseFloat(passmake)) { // 考试通过
                response.setStateStr("合格");
                tv_exam.setText("查看答题记录");
                rlOnclick.setSelected(true);
                isExamFnish = true;
            } else {//正式考试
                // In the not-yet-taken state the action area is selected only when isStart is "1".
                if ("1".equals(isstart)) {
                    rlOnclick.setSelected(true);
                } else {
                    rlOnclick.setSelected(false);
                }
                tv_exam.setText("立即考试");
                response.setStateStr("未考试");
            }
            // Copied into a final local so the detail listener can pass it to the dialog.
            myIsExamFnish = isExamFnish;
        } else {
            rlOnclick.setVisibility(View.GONE);
            myIsExamFnish = false;
        }

        if (item.getExamListResponse() != null && TextUtils.equals(onLineTrainResponse.getLessonCourseCount(), "1")) {
            // The exam adapter shows just this one exam, wrapped in a new list.
            examAdapter.addFooterView(footerViw);
            List<ExamListResponse> list = new ArrayList<>();
            list.add(item.getExamListResponse());
            examAdapter.setNewData(list);
        } else {
            tableAdapter.addFooterView(footerViw);
            final List<VideoListModel> list = item.getInfoList();
            tableAdapter.setNewData(list);
            // The callback field is read at click time, so a callback set after binding still
            // receives clicks, with the inner adapter and the position within it. With no callback
            // set, clicks are ignored.
            tableAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (callback != null) {
                        callback.parameterInfo(adapter, position);
                    }

                }
            });
        }

        detailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeatilDialog(response,myIsExamFnish);
            }
        });
        rlOnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without exam data the action area is hidden and a click does nothing.
                if (response != null) {
                    doExam(response);
                }
            }
        });


    }

    /**
     * 考试详情
     *
     * @param response
     */
    private void showDeatilDialog(ExamListResponse response,boolean isExamFnish) {
        // Eight label and value rows describe the exam in a fixed order. The state row uses the
        // text set in convert, so convert must run before this.
        List<SwitchModel> newList = new ArrayList<>();
        SwitchModel switchModel0 = new SwitchModel("考试名称", response.getExamName());
        SwitchModel switchModel1 = new SwitchModel("总分", response.getTotalScore());
        SwitchModel switchModel2 = new SwitchModel("得分", response.getUserScore());
        SwitchModel switchModel3 = new SwitchModel("及格分数", response.getPassMark());
        SwitchModel switchModel4 = new SwitchModel("状态", response.getStateStr());
        SwitchModel switchModel5 = new SwitchModel("总题数", response.getTotalSubjectNum());
        //考试开始 结束时间
        String startTime = StringUtils.formatDate(response.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        SwitchModel switchModel6 = new SwitchModel("考试开始时间", startTime);
        String endTime = StringUtils.formatDate(response.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        SwitchModel switchModel7 = new SwitchModel("考试结束时间", endTime);
        newList.add(switchModel0);
        newList.add(switchModel1);
        newList.add(switchModel2);
        newList.add(switchModel3);
        newList.add(switchModel4);
        newList.add(switchModel5);
        newList.add(switchModel6);
        newList.add(switchModel7);
        // The dialog also receives the exam ID and whether the exam counts as finished.
        dialog = new Periods1Dialog(mContext, newList,response.getID(),isExamFnish);
        dialog.show();
    }

    /**
     * Routes the action tap. isStart "1" opens the exam screen for both a retake and a first
     * sitting, and isStart "0" with a passing score opens the answer record. Any other case only
     * shows the tip message. Unlike convert, no attempt count is checked here.
     */
    private void doExam(ExamListResponse response) {
        String isstart = response.getIsStart();//补考1 考试0
        String userScore = response.getUserScore();
        String passmake = response.getPassMark();
        if ("1".equals(isstart)) {//补考状态 或者  正式考试
            Intent intent = new Intent(mContext, StartExamActivity.class);
            intent.putExtra("examId", response.getID());
            intent.putExtra("examName", response.getExamName());
            intent.putExtra("passMark", response.getPassMark());
            // Total and used time must be numeric text, or parseLong throws before the exam screen
            // starts.
            Long totalTime = Long.parseLong(response.getTimeCount());
            Long useTime = Long.parseLong(response.getUseTimeCount());
            intent.putExtra("useTime", useTime);
            intent.putExtra("timeCount", totalTime);
            intent.putExtra("FaceMinutes", response.getTargetTable());
            intent.putExtra("PicturesSeconds", response.getPhotoSeconds());
            intent.putExtra("FaceCount", response.getFaceCount());
            mContext.startActivity(intent);
        } else if ("0".equals(isstart) && Float.parseFloat(userScore) >= Float.parseFloat(passmake)) {
            // 考试通过
            Intent in = new Intent(mContext, ExamineErrorActivity.class);
            // Only the exam ID is passed to open the answer record.
            in.putExtra("examId", response.getID());
            mContext.startActivity(in);

        } else {
            // Concatenating with "" shows the text "null" when there is no tip message.
            ToastUtils.showShortToast(mContext, "" + response.getTipMsg());

        }


    }

    public ParameterCallback getCallback() {
        return callback;
    }

    public void setCallback(ParameterCallback callback) {
        this.callback = callback;
    }
}
