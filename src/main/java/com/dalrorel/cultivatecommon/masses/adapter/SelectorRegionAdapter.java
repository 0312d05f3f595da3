/*
 * Binds each CityResponse to a caller-supplied row layout, writing its name into tv_reginon after
 * a fixed city prefix.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.CityResponse;

public class SelectorRegionAdapter extends BaseQuickAdapter<CityResponse, BaseViewHolder> {
    public SelectorRegionAdapter(int layout) {
        super(layout);
    }

    @Override
    @TargetApi(23)
    protected void convert(BaseViewHolder helper, CityResponse item) {
        TextView tv= helper.getView(R.id.tv_reginon);
        // The prefix is constant, so an item named "X" shows "重庆市X"; a null name shows the prefix
        // followed by "null".
        tv.setText("重庆市"+item.getName());
    }
}
