/*
 * Shows the text of each saved search entry in the history view of a row. The row layout id is
 * supplied by the caller through the constructor.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.SearchEntity;

public class DatabaseHistoryAdapter extends BaseQuickAdapter<SearchEntity,BaseViewHolder> {
    public DatabaseHistoryAdapter(int layoutResId){
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchEntity item) {
        helper.setText(R.id.tv_history,item.getSearch());
    }
}
