/*
 * Binds study tab cells, putting each SwitchModel's title in tv_title_name and its content text in
 * tv_train_num.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;

/*
* 我的学习Tab适配器
* */


public class MineTabAdapter extends BaseQuickAdapter<SwitchModel, BaseViewHolder> {
    public MineTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchModel item) {
        TextView title = (TextView) helper.getView(R.id.tv_title_name);
        TextView num = (TextView) helper.getView(R.id.tv_train_num);

        title.setText(item.title);
        // content is shown as given, so it must already be text, such as a count.
        num.setText(item.content);

    }
}
