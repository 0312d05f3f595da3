/*
 * Binds each SpecialTypeListResponse to a caller-supplied row layout. It writes the type name and
 * summary into two text views and gives the item's image value to ImageDisplay.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialTypeListResponse;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

public class SpecialAdapter extends BaseQuickAdapter<SpecialTypeListResponse, BaseViewHolder> {

    public SpecialAdapter(int layout) {
        super(layout);
    }

    @Override
    @TargetApi(23)
    protected void convert(BaseViewHolder helper, SpecialTypeListResponse item) {
        TextView tv= helper.getView(R.id.tv_special_title);
        tv.setText(item.getThematicTypeName());

        TextView tvs= helper.getView(R.id.tv_spcial_info);
        tvs.setText(item.getSummary());

        ImageView iv= helper.getView(R.id.iv_special_icon);
        // Loading of the image is left entirely to ImageDisplay, which receives the item's image
        // value and the target view.
        ImageDisplay.displayImage(item.getImg(), iv);
    }
}
