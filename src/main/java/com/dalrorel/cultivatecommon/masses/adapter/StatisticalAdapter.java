/*
 * Adapter for statistics rows such as total headcount and training rate. Each row has a label and
 * two counts. A flag chosen at construction picks which fields fill them, and it is the same for
 * every row.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.MyDetailReuqest;

/**
 * 总人数,培训率的adapter
 */
public class StatisticalAdapter extends BaseQuickAdapter<MyDetailReuqest, BaseViewHolder> {
    /**
     * Fixed for the adapter's life, so every row takes the same branch of the switch in convert.
     */
    int mFlag;

    /**
     * @param flag 显示方式，取值1、2、3
     */
    public StatisticalAdapter(int layout, int flag) {
        super(layout);
        mFlag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDetailReuqest item) {
        TextView content = helper.getView(R.id.tv_region);
        TextView title = helper.getView(R.id.tv_num);
        TextView time = helper.getView(R.id.tv_num1);
        TextView tv_hint = helper.getView(R.id.tv_hint);
        TextView tv_hint1 = helper.getView(R.id.tv_hint1);
        View view = helper.getView(R.id.view);
        // Flags 1 and 2 differ only in the label source, company name versus industry type. Any
        // value outside 1-3 leaves the row's views as they were, which on a recycled row means the
        // previous item's text.
        switch (mFlag) {
            case 1:
                content.setText(item.getQymc());
                title.setText(item.getCpqy());
                time.setText(item.getYprs());
                break;
            case 2:
                content.setText(item.getIndustryType());
                title.setText(item.getCpqy());
                time.setText(item.getYprs());
                break;
            case 3:
                content.setText(item.getQymc());
                // Flag 3 relabels the first count as the total headcount and hides the rate label,
                // the rate value and the divider view. The "0%" is written into a view that is
                // then hidden.
                tv_hint.setText("总人数:");
                title.setText(item.getYprs());
                tv_hint1.setText("完成培训率:");
                time.setText("0%");
                tv_hint1.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                break;

        }

    }
}
