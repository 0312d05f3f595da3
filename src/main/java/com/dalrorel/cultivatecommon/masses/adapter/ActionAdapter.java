/*
 * Binds activity list entries to rows of a multi-type list in which only view type 1 is registered
 * and filled. Each row shows the activity image, the HTML summary, the name, a start-to-end date
 * range cut down to the day, and the browse count. Items that report any other type still reach
 * convert, but the switch does nothing for them.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ActionListResponse;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;

import java.util.List;

/**
 * @描述： 活动适配器
 */
public class ActionAdapter extends BaseMultiItemQuickAdapter<ActionListResponse,BaseViewHolder> {
    public ActionAdapter(List<ActionListResponse> data){
        super(data);
        // Type 1 maps to the activity row layout, so each item must report item type 1 to be drawn
        // with it.
        addItemType(1, R.layout.action_type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActionListResponse item) {
        int viewtype =helper.getItemViewType();
        switch (viewtype){
            case 1:
                TextView content = helper.getView(R.id.tv_consultation_content);
                TextView title = helper.getView(R.id.tv_consultation_title);
                ImageView imageView = helper.getView(R.id.tv_action_pic);
                ImageDisplay.displayImage(item.getActivityImg(),imageView);
                content.setText(Html.fromHtml(item.getActivitySummary()));
                title.setText(item.getActivityName());
                TextView time = helper.getView(R.id.tv_time);
                // Parses the timestamp with the date-time pattern and keeps only year-month-day.
                // The end date is reduced the same way, and the two are joined with 至 between
                // them.
                String startTime = StringUtils.formatDate(item.getStartTime(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                String endTime = StringUtils.formatDate(item.getEndTime(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
                time.setText(startTime+"至"+endTime);
                helper.setText(R.id.tv_share,item.getBrowseNum());
                break;
        }
    }
}
