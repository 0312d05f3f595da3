/*
 * Fills an exam row from an ExamListResponse. The view IDs of the course row are reused: the title
 * shows the exam name, the lecturer line shows the total score, the duration line shows the pass
 * mark, and the progress line shows the exam state.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListResponse;

public class VideoExamListAdapter extends BaseQuickAdapter<ExamListResponse, BaseViewHolder> {

    Context context;

    public VideoExamListAdapter(Context context,
                                  int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExamListResponse item) {

        TextView title = helper.getView(R.id.tv_video_title);
        title.setText(item.getExamName());
        TextView lecturer = helper.getView(R.id.tv_video_lecturer);
        // The view named for the lecturer carries the total score here; the label text is the only
        // thing that tells the two row types apart.
        lecturer.setText("总分: " + item.getTotalScore());
        TextView time = helper.getView(R.id.tv_video_time);
        time.setText("及格分数: "+ item.getPassMark());
        TextView tv_stuty_pro = helper.getView(R.id.tv_stuty_pro);

        tv_stuty_pro.setText("考试状态: " + item.getStateStr());
    }


}
