/*
 * Binds each SpecialListResponse lesson to a caller-supplied row layout. It shows the lesson name,
 * renders the recommendation as HTML, and loads the lesson picture through ImageDisplay.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialListResponse;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

public class SpecialListAdapter extends BaseQuickAdapter<SpecialListResponse, BaseViewHolder> {
    public SpecialListAdapter(int layout) {
        super(layout);
    }

    @Override
    @TargetApi(23)
    protected void convert(BaseViewHolder helper, SpecialListResponse item) {
        TextView tv = helper.getView(R.id.tv_special_title);
        // The "" prefix turns a null lesson name into the text "null" rather than passing null to
        // setText.
        tv.setText("" + item.getLessonName());

        TextView tvs = helper.getView(R.id.tv_spcial_info);
        // The "" prefix guarantees fromHtml gets a non-null string. The resulting Spanned keeps
        // HTML styling, unlike a plain toString.
        tvs.setText(Html.fromHtml("" + item.getLessonRecommend()));

        ImageView iv = helper.getView(R.id.iv_special_icon);
        ImageDisplay.displayImage(item.getLessonPicture(), iv);
    }
}
