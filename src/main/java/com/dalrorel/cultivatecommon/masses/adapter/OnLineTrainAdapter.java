/*
 * Binds each OnLineTrainResponse to a caller-supplied row layout. The lesson name and
 * recommendation go into two text views, and the row's icon view is handed to ImageDisplay for
 * loading.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

public class OnLineTrainAdapter extends BaseQuickAdapter<OnLineTrainResponse, BaseViewHolder>{

    public OnLineTrainAdapter(int layout) {
        super(layout);
    }

    @Override
    @TargetApi(23)
    protected void convert(BaseViewHolder helper, OnLineTrainResponse item) {
        TextView tv= helper.getView(R.id.tv_special_title);
        tv.setText(item.getLessonName());

        TextView tvs= helper.getView(R.id.tv_spcial_info);
        tvs.setText(item.getLessonRecommend());

        ImageView iv= helper.getView(R.id.iv_special_icon);
        ImageDisplay.displayImage("ss", iv);
    }
}
