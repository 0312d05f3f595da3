/*
 * Lists database category names and colours each name by the item's check flag: light blue when
 * set, the normal text colour otherwise.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.DatabaseClassResponse;

public class DataClassAdapter extends BaseQuickAdapter<DatabaseClassResponse,BaseViewHolder> {
    public DataClassAdapter(int layoutResId){
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, DatabaseClassResponse item) {
        TextView titleTV = helper.getView(R.id.tv_class);
        titleTV.setText(item.getName());
        // Both branches set a colour, because a recycled row view would otherwise keep the colour
        // from its previous item.
        if(item.getCheck()){//选中的
            titleTV.setTextColor(mContext.getResources().getColor(R.color.blue_light));
        }else{
            titleTV.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
    }
}
