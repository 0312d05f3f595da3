/*
 * Binds each SwitchModel row to an icon and a title label, using the Context kept from the
 * constructor to resolve the row's drawable resource.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;

public class TableAdapter extends BaseQuickAdapter<SwitchModel, BaseViewHolder> {
    Context context;

    public TableAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchModel item) {
        TextView title = helper.getView(R.id.tv_title_name);
        ImageView imageView = helper.getView(R.id.iv_icon);
        // item.res must be a valid drawable resource ID; an unknown ID makes getDrawable throw.
        imageView.setImageDrawable(context.getResources().getDrawable(item.res));
        title.setText(item.title);

    }
}
