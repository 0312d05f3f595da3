/*
 * Lists the child types of a database category as chips. A checked child shows white text on the
 * selected background; any other shows the normal text colour on the normal background.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseClassResponse;

public class DataTypeAdapter extends BaseQuickAdapter<DatabaseClassResponse.ChildrenBean,BaseViewHolder> {
    public DataTypeAdapter(int layoutResId){
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, DatabaseClassResponse.ChildrenBean item) {
        TextView titleTV = helper.getView(R.id.tv_type);
        titleTV.setText(item.getName());
        // Text colour and background are set together in both branches, so a recycled view never
        // keeps a previous item's selected look.
        if(item.getCheck()){
            titleTV.setTextColor(mContext.getResources().getColor(R.color.white));
            titleTV.setBackground(mContext.getResources().getDrawable(R.drawable.database_type_selected_bg));
        }else{
            titleTV.setTextColor(mContext.getResources().getColor(R.color.text_color));
            titleTV.setBackground(mContext.getResources().getDrawable(R.drawable.database_type_normal_bg));
        }
    }
}
