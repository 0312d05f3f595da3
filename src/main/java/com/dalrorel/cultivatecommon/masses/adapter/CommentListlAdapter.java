/*
 * Renders comment rows with the avatar and the nickname, which falls back to 匿名 when empty or
 * null. Each row also shows the creation time cut to minutes, the content, and the grade both as
 * text and as a star rating.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.VideoCclResponse;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;

public class CommentListlAdapter extends BaseQuickAdapter<VideoCclResponse, BaseViewHolder> {
    public CommentListlAdapter(int layoutResId) {
        super(layoutResId);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder helper, VideoCclResponse item) {
        ImageView iv = helper.getView(R.id.tv_head);
        ImageDisplay.displayUserImage(item.getHeadImg(),iv);
        String nickName = item.getNickName();
        if(TextUtils.isEmpty(nickName)){
            nickName="匿名";
        }
        helper.setText(R.id.tv_username,nickName);
        // Reformats the timestamp to the date plus hours and minutes, which drops the seconds.
        String time = StringUtils.formatDate(item.getCreationTime(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_date,time);
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_num,item.getGrade());

        RatingBar ratingBar = helper.getView(R.id.rb_score);
        String s = item.getGrade();
        float f = 0;
        // An empty or null grade gives zero stars.
        if(TextUtils.isEmpty(s)){
           f =0;
        }else{
            f = Float.parseFloat(s);
        }
        // Rounds the parsed grade to a whole number before passing it to the bar: 4.5 becomes 5
        // and 3.4 becomes 3. The text view still shows the exact grade string.
        int starNum = Math.round(f);
        ratingBar.setRating(starNum);
    }
}
