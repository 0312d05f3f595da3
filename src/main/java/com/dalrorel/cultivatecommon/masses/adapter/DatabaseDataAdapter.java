/*
 * Renders database entries with a Glide-loaded picture, title, visitor count, the grade as a
 * rating, and a study-status label. The label is shown only when the exam state equals "1".
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseDataResponse;

public class DatabaseDataAdapter extends BaseQuickAdapter<DatabaseDataResponse.RowsBean,BaseViewHolder> {
    public DatabaseDataAdapter(int layoutResId){
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, DatabaseDataResponse.RowsBean item) {
        // The default background serves as both the placeholder and the error image, so a row
        // shows it until, or instead of, the picture.
        Glide.with(mContext).load(item.getPicture()).placeholder(R.drawable.bg_default).error(R.drawable.bg_default).into((ImageView)helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_title_name,item.getTitle());
        // Appending an empty string turns the count into text, so the String overload of setText
        // is used and the count is not read as a resource id.
        helper.setText(R.id.tv_data_look,item.getVisitors()+"");
        helper.setRating(R.id.rb_score,item.getGrade());
        // A null exam state compares unequal to "1" and hides the label. Both branches set
        // visibility because row views are recycled.
        if(TextUtils.equals(item.getExamState(),"1")){
            helper.setVisible(R.id.tv_study_status,true);
        }else{
            helper.setVisible(R.id.tv_study_status,false);
        }
    }
}
