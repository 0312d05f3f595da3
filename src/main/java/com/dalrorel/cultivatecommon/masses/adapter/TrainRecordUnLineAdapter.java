/*
 * Binds one offline training record per row: study content, organization, a date range, and a
 * qualified or unqualified icon taken from the learning result.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.TrainRecordUnLineResponse;

public class TrainRecordUnLineAdapter extends BaseQuickAdapter<TrainRecordUnLineResponse, BaseViewHolder> {

    public TrainRecordUnLineAdapter(int layoutResId) {
        super(layoutResId);


    }

    @Override
    protected void convert(BaseViewHolder helper, TrainRecordUnLineResponse item) {
        TextView titleTV = helper.getView(R.id.tv_train_title);
        titleTV.setText(item.getStudyContent());
        TextView companyTV = helper.getView(R.id.tv_company);
        companyTV.setText(item.getOrganizationName());
        TextView timeTV = helper.getView(R.id.tv_time);
        // Both times are cut to their first ten characters, the date part; each must be non-null
        // and at least that long, or binding throws.
        timeTV.setText(item.getStartTime().substring(0,10)+" 至 "+item.getEndTime().substring(0,10));
        ImageView iv = helper.getView(R.id.iv_qualified);
        // Only the exact value "合格" selects the qualified icon; a null or any other result shows
        // the unqualified one.
        if("合格".equals(item.getLearnSituation())){
            iv.setImageResource(R.mipmap.ic_qualified);
        }else {
            iv.setImageResource(R.mipmap.ic_unqualified);
        }
    }
}
