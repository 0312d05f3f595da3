/*
 * Renders each course item of a list as a row showing a video or file label, the title, the
 * lecturer, the duration and a study-status line. Study time comes from two sources: the count on
 * the item and the seconds cached on the device for the current user and course. The larger of the
 * two drives the progress percentage. The isPay flag passed in at construction decides whether a
 * row prompts for preview or subscription, or shows completion and progress.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.VideoTimeShare;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.math.BigDecimal;

public class VideoCoursewareAdapter extends BaseQuickAdapter<VideoListModel, BaseViewHolder> {

    Context context;
    /**
     * Only the string "0" selects the unpaid branch in convert; any other value, null included,
     * takes the paid branch.
     */
    String isPay;
    OnLineTrainResponse onLineTrainResponse;

    public VideoCoursewareAdapter(Context context,
                                  int layoutResId,String isPay, OnLineTrainResponse onLineTrainResponse) {
        super(layoutResId);
        this.context = context;
        this.isPay=isPay;
        this.onLineTrainResponse=onLineTrainResponse;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoListModel item) {
        ImageView iv_look = helper.getView(R.id.iv_look);
        iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String see=item.getSeeSeconds();
                if (getType(item.getFileType()) && !TextUtils.isEmpty(see) && Float.parseFloat(see) > 0) {
                }
            }
        });
        TextView title = helper.getView(R.id.tv_video_title);
        TextView tv_type = helper.getView(R.id.tv_type);
        if (getType(item.getFileType())) {
            tv_type.setText("视频");
        } else {
            tv_type.setText("文件");
        }
        title.setText(item.getCourseTitle());
        TextView lecturer = helper.getView(R.id.tv_video_lecturer);
        lecturer.setText("讲师: " + item.getTeacher());
        TextView time = helper.getView(R.id.tv_video_time);
        // An empty length counts as 0, and non-numeric text throws NumberFormatException. The
        // length is multiplied by 1000 before it is passed to DateUtils.formatTime.
        Long vl=TextUtils.isEmpty(item.getVideoLength()) ? 0L : Long.parseLong(item.getVideoLength());
        String videotime= DateUtils.formatTime(vl*1000);
        time.setText("时长: " + videotime);
        // Only videos show the duration; for files, GONE removes the line from the layout instead
        // of leaving a blank gap.
        if (getType(item.getFileType())) {
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
        TextView tv_stuty_pro = helper.getView(R.id.tv_stuty_pro);

        //读取本地缓存时长
        UserInfo userInfo= LoginAcacheUtil.getLoginData();
        // The cached time is keyed by user code and course ID, so each user keeps separate local
        // progress for the same course.
        VideoTimeShare timeShare=new VideoTimeShare(mContext,userInfo.getUserCode(),item.getCourseID());
        Log.i("获取本地的真实数据",timeShare.getTime()+"-"+timeShare.getId());
        int timeout=timeShare.getTime();
        int studytimecont=item.getStudyTimeCount();
        // The larger of the local and server counts wins; for example, local 300 and server 120
        // gives 300.
        if(timeout>studytimecont){
            studytimecont=timeout;
        }
        int videolength=0;
        if(TextUtils.isEmpty(item.getVideoLength())){
            videolength=0;
        }else {
            videolength=Integer.parseInt(item.getVideoLength());
        }
        double pro = 0;
        // This guard avoids dividing by zero when there is no length. The float ratio is rounded
        // HALF_UP to two decimals, so 250 of 600 gives 0.4166… and becomes 0.42.
        if (videolength!=0) {
            pro=new BigDecimal((float) studytimecont / videolength)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        int see=0;
        if(TextUtils.isEmpty(item.getSeeSeconds())){
            see=0;
        }else {
            see=Integer.parseInt(item.getSeeSeconds());
        }
        if ("0".equals(isPay)){

            // A video with a positive preview time gets the play icon and a preview prompt; every
            // other item gets the subscribe prompt.
            if (getType(item.getFileType()) && see > 0) {
                iv_look.setBackgroundResource(R.mipmap.look_paly);
                tv_stuty_pro.setVisibility(View.VISIBLE);
                tv_stuty_pro.setText("点击试看");
            } else {
                iv_look.setBackgroundResource(R.mipmap.ic_see);
                tv_stuty_pro.setVisibility(View.VISIBLE);
                tv_stuty_pro.setText("点击订阅");
            }
            iv_look.setVisibility(View.VISIBLE);
        }else {
            iv_look.setVisibility(View.INVISIBLE);
            // A completion flag of "1" takes priority over any computed percentage.
            if ("1".equals(item.getIsComplete())){
                tv_stuty_pro.setText("已完成");
            }else {
                if(getType(item.getFileType())){
                    // The percentage is capped at 99, so 100% is never shown and only the
                    // completion flag reports an item as done; for example, 650 of 600 gives a
                    // ratio of 1.08 and shows 99%, and 0.42 shows 42%.
                    int percent=pro*100>=100?99:(int) (pro*100);
                    tv_stuty_pro.setText("已学习"+percent+"%");
                }else {
                    tv_stuty_pro.setText("未完成");
                }

            }
        }
    }

    /**
     * A fileType of "1" means video; null or any other value is treated as a file.
     */
    private boolean getType(String fileType) {
        return "1".equals(fileType);
    }
}
