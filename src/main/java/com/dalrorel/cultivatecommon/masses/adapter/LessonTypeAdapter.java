/*
 * Binds training type rows by writing each RowsBean's type name into tv_type, using the layout
 * passed in by the caller.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.TrainTypeResponse;

/*
* 课程的分类
* */

public class LessonTypeAdapter extends BaseQuickAdapter<TrainTypeResponse.RowsBean, BaseViewHolder> {
    /**
     * The layout must contain a TextView with id tv_type.
     */
    public LessonTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTypeResponse.RowsBean item) {
        TextView title = (TextView) helper.getView(R.id.tv_type);
        title.setText(item.getVTrainTypeName());
    }
}
