/*
 * Binds each CompanyResponse to a caller-supplied row layout by writing its organization name into
 * the single text view tv_reginon; no other fields and no click handling are bound here.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.CompanyResponse;

public class SelectorCompanyAdapter extends BaseQuickAdapter<CompanyResponse, BaseViewHolder> {
    public SelectorCompanyAdapter(int layout) {
        super(layout);
    }

    @Override
    @TargetApi(23)
    protected void convert(BaseViewHolder helper, CompanyResponse item) {
        TextView tv= helper.getView(R.id.tv_reginon);
        tv.setText(item.getOrganizationName());
    }
}
