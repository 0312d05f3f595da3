/*
 * Binds online training cards, each with a stage name, learner count, study and payment status, a
 * type icon, an action button and a live countdown. convert first cancels any CountDownTimer left
 * on a recycled row, then fills the texts. It wires the button to open a video detail, file or
 * multi-course screen. It then starts a new CoutTimer that counts to the end time if the training
 * has started, or to the start time otherwise. The timer is stored as a tag on the row view so the
 * next bind of that view can cancel it, and a finished countdown to the start calls the
 * RefreshCallback so the host can reload.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.callback.RefreshCallback;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.VideoCourseDetailActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.FileTrainWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.liushui.textstyleplus.StyleBuilder;

public class HomeTrainAdapter extends BaseQuickAdapter<OnLineTrainResponse, BaseViewHolder> {

    Context mContext;

    /**
     * This constructor leaves showTime true, so the countdown area is shown.
     */
    public HomeTrainAdapter(Context context, boolean flag, int layoutResId) {
        super(layoutResId);
        mContext = context;
        mFlag = flag;
    }

    RefreshCallback mCallback;
    CoutTimer timer = null;
    boolean mFlag;
    boolean showTime = true;

    /**
     * showTime false hides the countdown area and marks the training as ended; the value is
     * unboxed, so it must not be null.
     */
    public HomeTrainAdapter(Context context, boolean flag, int layoutResId, Boolean showTime) {
        super(layoutResId);
        mContext = context;
        mFlag = flag;
        this.showTime = showTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnLineTrainResponse item) {

        // Views are recycled, so the row may still carry the timer from an earlier item; without
        // cancelling it, two timers would write into the same TextViews.
        Object oldTimer = helper.itemView.getTag(R.id.ll_time);
        if (oldTimer instanceof CoutTimer) {
            ((CoutTimer) oldTimer).cancel();
        }
        LinearLayout timeLayout = (LinearLayout) helper.getView(R.id.ll_time);
        timeLayout.setVisibility(showTime ? View.VISIBLE : View.GONE);
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        tv_date.setText(item.getStageName());

        TextView tv_total = (TextView) helper.getView(R.id.tv_total);
        TextView tv_task = (TextView) helper.getView(R.id.tv_task);
        TextView tv_pay = (TextView) helper.getView(R.id.tv_pay);
        TextView tv_day = (TextView) helper.getView(R.id.tv_day);

        tv_total.setText(item.getLessonCompleteNum() + "人已学习");
        String study;
        // isStudy "0" means not finished; any other value, null included, counts as finished and
        // selects the label for its selected style.
        if ("0".equals(item.getIsStudy())) {
            study = "未完成";
        } else {
            study = "已完成";
        }
        if ("0".equals(item.getIsStudy())) {
            tv_task.setSelected(false);
        } else {
            tv_task.setSelected(true);
        }
        tv_task.setText(study);

        String pay;
        if ("0".equals(item.getIsPay())) {
            pay = "未支付";
        } else {
            pay = "已支付";
        }
        if ("0".equals(item.getIsPay())) {
            tv_pay.setSelected(false);
        } else {
            tv_pay.setSelected(true);
            // A paid item whose price parses to zero, such as "0.00", is shown as free; the price
            // must be a numeric string here, or parseDouble throws.
            if (Double.parseDouble(item.getLessonPrice()) == 0) {
                pay = "免费";
            }
        }
        tv_pay.setText(pay);

        TextView tv_remain_time = (TextView) helper.getView(R.id.tv_remain_time);
        // tv_remain_time is also handed to the timer as its label view, and each tick rewrites it.
        if (!showTime) {
            tv_remain_time.setText("本次培训已结束");
        }
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_branch = (TextView) helper.getView(R.id.tv_branch);
        TextView tv_second = (TextView) helper.getView(R.id.tv_second);
        ImageView iv_train_type = (ImageView) helper.getView(R.id.iv_train_type);

        Glide.with(mContext).load(item.getTrainTypeIcon()).into(iv_train_type);

        Button btn_jump = (Button) helper.getView(R.id.btn_jump);
        final String isStart = item.getIsStart();

        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a custom statistics event before any navigation, whatever the outcome.
                StatService.onEvent(mContext, "onLineStudy", "在线培训");

                // Navigation needs isStart "1" and isExpire "0"; otherwise the server-sent start
                // tip is shown, with + "" turning a null tip into the text null.
                if ("1".equals(isStart) && "0".equals(item.getIsExpire())) {
                    // A lesson with exactly one course opens that course directly, and any other
                    // count goes to the course list screen.
                    if ("1".equals(item.getLessonCourseCount())) {
                        if ("1".equals(item.getFileType())) {
                            Intent intent = new Intent(mContext, VideoCourseDetailActivity.class);
                            intent.putExtra("data1", item);
                            intent.putExtra("LessonCourseCount", item.getLessonCourseCount());
                            // Unpaid users get the flag look, which is passed on to the detail
                            // screen.
                            if (TextUtils.equals(item.getIsPay(), "0")) {
                                intent.putExtra("flag", "look");
                            }
                            mContext.startActivity(intent);
                        } else {

                            // Non-video single courses open in the file viewer with a
                            // VideoListModel built from the lesson's price, id and name, and with
                            // fileCount 1.
                            VideoListModel model = new VideoListModel();
                            Intent intent = new Intent(mContext, FileTrainWebActivity.class);
                            model.setCourseFee(item.getLessonPrice());
                            model.setLessonID(item.getID());
                            model.setLessonName(item.getLessonName());
                            intent.putExtra("data", model);
                            intent.putExtra("data1", item);
                            intent.putExtra("tag", "train");
                            intent.putExtra("myflag", "train");//自定义得课程
                            intent.putExtra("fileCount", 1);
                            mContext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, SpecialItemActivity.class);
                        intent.putExtra("data", item);
                        mContext.startActivity(intent);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, item.getStartTip() + "");
                }
            }
        });
        if ("1".equals(isStart)) {
            // Remaining milliseconds until the end. The value is 0 when the end has passed or
            // cannot be parsed, which labels the button as expired.
            long diffe = getDifferyDate(item.getEndTime());
            if (diffe > 0) {
                if ("1".equals(item.getIsStudy())) {
                    btn_jump.setSelected(false);
                    btn_jump.setText("重复学习");
                } else {
                    btn_jump.setSelected(true);
                    btn_jump.setText("立即学习");
                }
            } else {
                btn_jump.setSelected(false);
                btn_jump.setText("培训已过期");
            }
            // The final false means this countdown to the end triggers no refresh when it
            // finishes; the timer field holds only the timer made by the latest bind.
            timer = new CoutTimer(mCallback, isStart, diffe, 1000, tv_remain_time, tv_time, tv_branch, tv_second, tv_day, false);
        } else {
            // Counts down to the start; the final true makes onFinish call the refresh callback
            // once the start time is reached.
            long diffe = getDifferyDate(item.getStartTime());
            btn_jump.setSelected(false);
            btn_jump.setText("培训未开始");
            timer = new CoutTimer(mCallback, isStart, diffe, 1000, tv_remain_time, tv_time, tv_branch, tv_second, tv_day, true);
        }
        timer.start();
        // The tag is keyed by the ll_time id so the next bind of this view finds the timer at the
        // top of convert.
        helper.itemView.setTag(R.id.ll_time, timer);
    }


    /**
     * Per-row countdown that writes days, hours, minutes and seconds into the row's views once a
     * second; mDay is the label view and tvDay is the day count view.
     */
    class CoutTimer extends CountDownTimer {
        private TextView mDay, mTime, mBranch, mSecond;
        String isStart;
        private TextView tvDay;
        RefreshCallback myCallback;

        boolean mFlag = false;

        public CoutTimer(RefreshCallback callback, String isStart, long millisInFuture, long countDownInterval, TextView day, TextView time, TextView branch, TextView second, TextView tvDay, boolean flag) {
            super(millisInFuture, countDownInterval);
            mDay = day;
            mTime = time;
            mBranch = branch;
            mSecond = second;
            this.isStart = isStart;
            this.tvDay = tvDay;
            myCallback = callback;
            mFlag = flag;
        }

        @Override
        public void onTick(long l) {
            formatTime(l);
        }

        @Override
        public void onFinish() {
            // Only the countdown to the start (flag true) asks for a refresh; a finished countdown
            // to the end leaves the row as it is.
            if (mFlag) {
                if (myCallback != null) {
                    myCallback.refresh();
                }
            }
        }

        /**
         * Splits the remaining milliseconds into units. For example, 90061000 gives 1 day, 1 hour,
         * 1 minute and 1 second, shown as 1, 01, 01, 01; days are not zero-padded.
         */
        public void formatTime(long ms) {
            int ss = 1000;
            int mi = ss * 60;
            int hh = mi * 60;
            int dd = hh * 24;

            long day = ms / dd;
            long hour = (ms - day * dd) / hh;
            long minute = (ms - day * dd - hour * hh) / mi;
            long second = (ms - day * dd - hour * hh - minute * mi) / ss;
            long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

            String strDay = day < 10 ? "" + day : "" + day;
            String strHour = hour < 10 ? "0" + hour : "" + hour;
            String strMinute = minute < 10 ? "0" + minute : "" + minute;
            String strSecond = second < 10 ? "0" + second : "" + second;
            String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;
            strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
            // The label depends on whether the countdown targets the end or the start.
            if ("1".equals(isStart)) {
                mDay.setText("距离本次培训结束还剩");
            } else {
                mDay.setText("距离本次培训开始还剩");

            }
            setBuidlerStyle(strDay, tvDay);
            mTime.setText(strHour);
            mBranch.setText(strMinute);
            mSecond.setText(strSecond);
        }
    }

    /**
     * Returns the milliseconds from now until the given server time, or 0 if that time is not in
     * the future or parsing fails; it is used for both start and end times.
     */
    private long getDifferyDate(String endtime) {
        long diffe = 0;
        SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops the current milliseconds, so the difference is
        // in whole seconds; a target 90 seconds ahead gives exactly 90000.
        String nowDateStr = tempDate.format(new Date());
        //转换为固定格式的时间日期
        String starttime = StringUtils.formatDate(endtime, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date endDate = format.parse(starttime);
            Date nowDate = format.parse(nowDateStr);
            // A time at or before now leaves diffe at 0.
            if (endDate.getTime() >= nowDate.getTime()) {
                diffe = endDate.getTime() - nowDate.getTime();
            }
        } catch (ParseException e) {
        }

        return diffe;
    }

    /**
     * Shows the day count large in the theme color, followed by the day unit in smaller dark text;
     * sizes are converted from dp to pixels.
     */
    private void setBuidlerStyle(String day, TextView textView) {

        StyleBuilder builder = new StyleBuilder();
        builder.addTextStyle(day).textColor(ContextCompat.getColor(mContext, R.color.theme_color)).textSize(DeviceUtil.dipToPX(mContext, 20)).commit().addTextStyle(" 天 ").textColor(ContextCompat.getColor(mContext, R.color.back_222222)).textSize(DeviceUtil.dipToPX(mContext, 14)).commit().newLine();
        builder.show(textView);
    }

    /**
     * Must be set for start countdowns to trigger a reload when they finish; a null callback is
     * allowed and simply skipped.
     */
    public void setCallback(RefreshCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setNewData(@Nullable List<OnLineTrainResponse> data) {
        // Cancels the timer from the most recent bind before the rows are replaced; timers on
        // other rows are cancelled when their views are bound again.
        if (timer != null) {
            timer.cancel();
        }
        super.setNewData(data);
    }
}
