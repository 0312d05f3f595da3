/*
 * Renders search result entries with the picture, title, grade as text and as a rating, and the
 * visitor count followed by 人浏览. Glide loads the picture, with the default background shown while
 * loading and on failure.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;

public class DatabaseSearchResultAdapter extends BaseQuickAdapter<DatabaseDataResponse.RowsBean,BaseViewHolder> {
    public DatabaseSearchResultAdapter(int layoutResId){
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, DatabaseDataResponse.RowsBean item) {
        Glide.with(mContext).load(item.getPicture()).placeholder(R.drawable.bg_default).error(R.drawable.bg_default).into((ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_title_name,item.getTitle());
        // The grade and the visitor count are concatenated with strings so they bind as text and
        // not as resource ids.
        helper.setText(R.id.tv_score,""+item.getGrade());
        helper.setText(R.id.tv_data_look,item.getVisitors()+"人浏览");
        helper.setRating(R.id.rb_score,item.getGrade());
    }
}
