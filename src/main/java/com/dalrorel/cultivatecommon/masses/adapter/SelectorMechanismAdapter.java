/*
 * Binds each GetMechansmResponse to a caller-supplied row layout by writing its organization name
 * into the text view tv_reginon, the same view id used by the company selector rows.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.GetMechansmResponse;

public class SelectorMechanismAdapter extends BaseQuickAdapter<GetMechansmResponse, BaseViewHolder> {
    public SelectorMechanismAdapter(int layout) {
        super(layout);
    }

    @Override
    @TargetApi(23)
    protected void convert(BaseViewHolder helper, GetMechansmResponse item) {
        TextView tv= helper.getView(R.id.tv_reginon);
        tv.setText(item.getOrganizationName());
    }
}
