/*
 * Binds each course-file row of a lesson list: title, lecturer, a video or file label, duration
 * for videos, and either a preview control or a learning-progress label depending on the isPay
 * flag. Progress for a video is the larger of the server's studied seconds and a locally saved
 * playback time, divided by the video length; the local time counts only while it does not exceed
 * that length. Callers can change isPay through setIsPay and can hand over a ParameterCallback.
 * BaseQuickAdapter inflates the layout passed to the constructor for every row.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.VideoTimeShare;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.math.BigDecimal;

public class TabViedoAdapter extends BaseQuickAdapter<ExpCourseResponse, BaseViewHolder> {
    /**
     * Activity used to open the per-user local playback store in convert.
     */
    Activity mContext;
    /**
     * Pay flag compared with "0" in convert to choose between the preview control and the progress
     * label.
     */
    String isPay;
    SpecialListResponse response;
    ParameterCallback callback;
    String myflag;

    public TabViedoAdapter(Activity context, int layoutResId, String isPay, SpecialListResponse response, String flag) {
        super(layoutResId);
        this.mContext = context;
        this.isPay = isPay;
        this.response = response;
        this.myflag = flag;
    }

    /**
     * Only rows bound after this call see the new value; nothing here asks the list to redraw rows
     * already shown.
     */
    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExpCourseResponse item) {
        final ImageView iv_look = helper.getView(R.id.iv_look);
        iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String see = item.getSeeSeconds();
                // A null or empty seeSeconds counts as 0; any other value must be numeric text or
                // parseInt throws.
                int i = TextUtils.isEmpty(see) ? 0 : Integer.parseInt(see);
                if ("1".equals(item.getFileType())&&i>0) {
                }

            }
        });
        TextView title = helper.getView(R.id.tv_video_title);
        title.setText(item.getTitle());
        TextView lecturer = helper.getView(R.id.tv_video_lecturer);
        lecturer.setText("讲师: " + item.getExpertName());
        TextView time = helper.getView(R.id.tv_video_time);
        TextView tv_type = helper.getView(R.id.tv_type);
        if ("1".equals(item.getFileType())) {
            tv_type.setText("视频");
        }else {
            tv_type.setText("文件");
        }

        // Length in seconds; an empty or null value means 0. It is a long, so the multiplication
        // by 1000 below runs in long arithmetic and formatTime receives milliseconds, e.g. 90
        // becomes 90000.
        long videoLenght = TextUtils.isEmpty(item.getVideoLength()) ? 0 : Integer.parseInt(item.getVideoLength());
        time.setText("时长: " + DateUtils.formatTime(videoLenght * 1000));
        // The duration line is shown only for videos (fileType "1").
        if ("1".equals(item.getFileType())) {
            time.setVisibility(View.VISIBLE);
        }else {
            time.setVisibility(View.GONE);
        }

        TextView tv_stuty_pro = helper.getView(R.id.tv_stuty_pro);

        // Local playback time is stored per user code and course ID, so two users on one device
        // keep separate values.
        VideoTimeShare videoTimeShare = new VideoTimeShare(mContext, LoginAcacheUtil.getLoginData().getUserCode()
                , item.getID() + "");
        int mysavetime = videoTimeShare.getTime();
        // Only null counts as 0 here; any other value must be numeric text or parseInt throws.
        int studytimecont = item.getStudyTimeCount() == null ? 0 : Integer.parseInt(item.getStudyTimeCount()); // 服务器返回的秒数
        //取服务器和本地两个时长的最大值（本地时长不超过视频时长）
        if (mysavetime <= videoLenght && mysavetime > studytimecont) {
            studytimecont = mysavetime;
        }

        float pro = 0.0F;
        int videolength = TextUtils.isEmpty(item.getVideoLength()) ? 0 : Integer.parseInt(item.getVideoLength());
        // Files with no length skip the division and keep 0 progress.
        if (videolength != 0) {
            // The ratio is rounded half-up to two places, e.g. 300 of 600 gives 0.50, later shown
            // as 50%.
            pro = new BigDecimal((float) studytimecont / videolength).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        int see = TextUtils.isEmpty(item.getSeeSeconds()) ? 0 : Integer.parseInt(item.getSeeSeconds());
        // With isPay "0" the row offers a preview. A video with a positive seeSeconds gets the
        // play icon and "点击试看"; every other file gets the plain view icon and no label.
        if ("0".equals(isPay)) {
            if ("1".equals(item.getFileType()) && see > 0) {
                tv_stuty_pro.setVisibility(View.VISIBLE);
                iv_look.setBackgroundResource(R.mipmap.look_paly);
                tv_stuty_pro.setText("点击试看");
            } else {
                tv_stuty_pro.setVisibility(View.GONE);
                iv_look.setBackgroundResource(R.mipmap.ic_see);
            }
            iv_look.setVisibility(View.VISIBLE);
        } else {
            // For any other isPay value the icon is hidden but keeps its space (INVISIBLE). The
            // label reports completion, and isComplete "1" takes priority over any percentage.
            iv_look.setVisibility(View.INVISIBLE);
            tv_stuty_pro.setVisibility(View.VISIBLE);
            //已完成
            if ("1".equals(item.getIsComplete())) {
                tv_stuty_pro.setText("已完成");
            } else {
                if ("1".equals(item.getFileType())) {
                    // The float is truncated, not rounded, when turned into a whole percentage.
                    tv_stuty_pro.setText("已学习" + (int) (pro * 100) + "%");
                } else {
                    tv_stuty_pro.setText("未完成");
                }
            }

        }


    }

    public ParameterCallback getCallback() {
        return callback;
    }

    public void setCallback(ParameterCallback callback) {
        this.callback = callback;
    }

    private VideoListModel toVideoListModel(ExpCourseResponse model1) {
        VideoListModel videoListModel = new VideoListModel();
        videoListModel.setVideoUrl(model1.getVideoUrl());
        videoListModel.setCourseID(model1.getID() + "");
        videoListModel.setCourseTitle(model1.getTitle());
        videoListModel.setDescribe(model1.getDescribe());
        videoListModel.setCourseType(model1.getCourseType());
        videoListModel.setLessonID(model1.getLessonID());
        videoListModel.setLessonName(model1.getLessonName());
        videoListModel.setVideoLength(model1.getVideoLength());
        videoListModel.setImgUrl(model1.getImgUrl());
        videoListModel.setFileType(model1.getFileType());
        videoListModel.setGrade(model1.getGrade());
        videoListModel.setVisitors(model1.getVisitors());
        videoListModel.setStudys(model1.getStudys());
        videoListModel.setCollects(model1.getCollects());
        videoListModel.setVotes(model1.getVotes());
        videoListModel.setIsStudy(model1.getIsStudy());
        videoListModel.setStudyTimeCount(Integer.parseInt(model1.getStudyTimeCount()));
        videoListModel.setCourseFee(response.getLessonPrice());
        videoListModel.setIsComment(model1.getIsComment());
        videoListModel.setIsComplete(model1.getIsComplete());
        videoListModel.setIsCollect(model1.getIsCollect());
        videoListModel.setIsVote(model1.getIsVote());
        videoListModel.setRemark(model1.getRemark());
        videoListModel.setSeeSeconds(model1.getSeeSeconds());

        return videoListModel;
    }

    private OnLineTrainResponse restData(SpecialListResponse response) {
        OnLineTrainResponse onLineTrainResponse = new OnLineTrainResponse();
        onLineTrainResponse.setLessonName(response.getLessonName());
        onLineTrainResponse.setLessonPrice(response.getLessonPrice());
        onLineTrainResponse.setID(response.getID());
        onLineTrainResponse.setIsAgainLearn(response.getIsAgainLearn());
        return onLineTrainResponse;
    }

}
