/*
 * Renders expert column course rows with the course image, lesson name, grade text and a five-star
 * rating parsed from that grade. Rows whose isFrist flag is set also show the section header and
 * the more link; all other rows hide both.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ExpCourseResponse;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

/**
 * @描述： 专栏适配器
 */
public class ExpertColumnAdapter extends BaseQuickAdapter<ExpCourseResponse, BaseViewHolder> {
    public ExpertColumnAdapter(int layoutResId) {
        super(layoutResId);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder helper, ExpCourseResponse item) {
        // Visibility is set in both branches, because a recycled row would otherwise keep the
        // header of the row it last showed.
        if (item.isFrist) {
            helper.setVisible(R.id.tv_nav, true);
            helper.setVisible(R.id.tv_more, true);
        } else {
            helper.setVisible(R.id.tv_more,false);
            helper.setVisible(R.id.tv_nav,false);
        }

        TextView title = helper.getView(R.id.tv_title_name);
        ImageView imageView = helper.getView(R.id.tv_pic);
        ImageDisplay.displayImage(item.getImgUrl(),imageView);
        title.setText(item.getLessonName());
        TextView time = helper.getView(R.id.tv_study_pro);
        time.setText(item.getGrade());

        RatingBar ratingBar = helper.getView(R.id.rb_score);
        // Fixes the bar at five stars. The grade string is parsed as a float and passed straight
        // to the bar, so it is expected to hold a number.
        ratingBar.setNumStars(5);
        ratingBar.setRating(Float.parseFloat(item.getGrade()));
    }
}
