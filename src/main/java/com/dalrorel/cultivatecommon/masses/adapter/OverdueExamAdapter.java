/*
 * Renders finished or expired exams. Each row shows the title, a status label, duration, time
 * window, total score, companies, question count and accuracy. Taps open the wrong-answer review,
 * expand or collapse the company list, or act on the retake button. The retake action is chosen by
 * the item's isStart code: "1" starts the exam, "-1" shows an InfoDialog, and anything else shows
 * a toast.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ui.dialog.InfoDialog;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;
import com.dalrorel.cultivatecommon.masses.ui.exam.StartExamActivity;
import com.dalrorel.cultivatecommon.masses.utils.Utility;

/**
 * 已完成和已过期的考试
 */
public class OverdueExamAdapter extends BaseQuickAdapter<ExamListModel, BaseViewHolder> {
    /**
     * Used to start activities, build the dialog and toast, and resolve colors, so it must be a
     * context able to launch activities.
     */
    Context context;

    public OverdueExamAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExamListModel data) {
        TextView tvTitle = helper.getView(R.id.tv_exam_title);
        TextView tvIsExam = helper.getView(R.id.tv_exam_is_finish);
        TextView tvKssc = helper.getView(R.id.tv_exam_kssc);
        TextView tvSjzf = helper.getView(R.id.tv_exam_sjzf);
        TextView tvKssj = helper.getView(R.id.tv_exam_kssj);
        final TextView tvSygs = helper.getView(R.id.tv_exam_sygs);
        TextView tvStart = helper.getView(R.id.tv_exam_start);
        TextView tvKt = helper.getView(R.id.tv_exam_ksts);
        TextView tvZql = helper.getView(R.id.tv_exam_zql);
        TextView tvEnd = helper.getView(R.id.tv_exam_end);
        final ImageView imgText = helper.getView(R.id.train_imgbtn);

        // 考试标题
        tvTitle.setText(data.getExamName());
        // isExam is a string code: "0" is not yet taken, "1" is a normal exam, and any other
        // value, including null, is labelled abnormal.
        if ("0".equals(data.getIsExam())) {
            tvIsExam.setText("暂未考试");
        } else if ("1".equals(data.getIsExam())) {
            tvIsExam.setText("正常考试");
        } else {
            tvIsExam.setText("异常考试");

        }
        // 查看考试错题
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wrong-answer review for this exam, identified only by the "examId"
                // extra.
                Intent in = new Intent(context, ExamineErrorActivity.class);
                in.putExtra("examId", data.getID());
                context.startActivity(in);
            }
        });
        // 考试分钟数
        tvKssc.setText(Integer.parseInt(data.getTimeCount()) / 60 + "分钟");
        // 考试起始时间
        tvKssj.setText(data.getStartTime().replace("T", " ").substring(0, 16) + " 至 " + data.getEndTime().replace("T", " ").substring(0, 16));
        // 试卷总分
        tvSjzf.setText(data.getTotalScore() + "分");
        // 适用公司
        tvSygs.setText(data.getOrganizationNames());
        // 题数
        tvKt.setText(data.getTotalSubjectNum());
        // 正确率
        int tmpPer = (int) (Float.parseFloat(data.getUserAccuracy()) * 100);
        tvZql.setText(tmpPer + "%");

        // 处理适用公司
        imgText.setTag(true);
        Utility.TvOverFlowed(tvSygs, imgText);
        imgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state: a collapsed text switches to multi-line with the up
                // arrow, and an expanded one returns to single-line with the down arrow.
                if ((boolean) imgText.getTag()) {
                    imgText.setImageResource(R.mipmap.ic_jypx_up);
                    tvSygs.setSingleLine(false);
                    imgText.setTag(false);

                } else {
                    imgText.setImageResource(R.mipmap.ic_jypx_down);
                    tvSygs.setSingleLine(true);
                    imgText.setTag(true);

                }
            }
        });

        // 处理重考按钮
        String userScore = data.getUserScore();
        String passMark = data.getPassMark();
        // TextUtils.isEmpty is true for both null and "", so either case becomes "0" and the
        // parseFloat comparison below cannot fail on a missing value.
        if (TextUtils.isEmpty(userScore)) {//考试成绩
            userScore = "0";
        }
        if (TextUtils.isEmpty(passMark)) {//及格线
            passMark = "0";
        }
        // The button is shown when the exam was never taken or the score is under the pass mark,
        // e.g. 55 against 60. With both values missing the comparison is 0 < 0, so the button
        // shows only if isExam is "0".
        if (TextUtils.equals(data.getIsExam(), "0") || Float.parseFloat(userScore) < Float.parseFloat(passMark)) {//从未考试或未及格
            tvEnd.setVisibility(View.VISIBLE);
            // Visible buttons are styled as an active retake when isStart is "1" and as a grey
            // "exam ended" label otherwise.
            if ("1".equals(data.getIsStart())) {
                tvEnd.setText("补考");
                tvEnd.setBackgroundResource(R.drawable.examed_button_bg);
                tvEnd.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            } else {
                tvEnd.setText("考试结束");
                tvEnd.setBackgroundResource(R.drawable.exam_unstart_bg);
                tvEnd.setTextColor(ContextCompat.getColor(context, R.color.gray_text_color));
            }
        } else {
            tvEnd.setVisibility(View.GONE);//隐藏
        }
        // The listener is attached whether or not the button is visible, and it branches on
        // isStart again at tap time.
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // “1”: 为正常可以考试
                if ("1".equals(data.getIsStart())) {
                    Intent toStartExamIntent = new Intent(context, StartExamActivity.class);
                    toStartExamIntent.putExtra("examId", data.getID());
                    toStartExamIntent.putExtra("examName", data.getExamName());
                    // This passes the pass mark as received, not the "0" substituted above for an
                    // empty value.
                    toStartExamIntent.putExtra("passMark", data.getPassMark());
                    // Both counts must parse as longs, otherwise the tap throws before the
                    // activity starts.
                    Long totalTime = Long.parseLong(data.getTimeCount());
                    Long useTime = Long.parseLong(data.getUseTimeCount());
                    toStartExamIntent.putExtra("useTime", useTime);
                    toStartExamIntent.putExtra("timeCount", totalTime);
                    toStartExamIntent.putExtra("FaceMinutes", data.getFaceMinutes());
                    toStartExamIntent.putExtra("PicturesSeconds", data.getPicturesSeconds());
                    toStartExamIntent.putExtra("FaceCount", data.getFaceCount());

                    context.startActivity(toStartExamIntent);
                } else if ("-1".equals(data.getIsStart())) {
                    // “-1”：弹窗提示信息
                    InfoDialog infoDialog = new InfoDialog(context, data.getTipMsg(), "提示", "立即学习", "取消", data);
                    infoDialog.show();

                } else {
                    // Any isStart other than "1" or "-1", including null, only shows the server
                    // tip message.
                    Toast.makeText(context, data.getTipMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
