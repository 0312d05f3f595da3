/*
 * Renders an expert list with two registered row types. Type 1 is an expert card; type 2 is an
 * empty placeholder layout that convert leaves exactly as inflated. Cards show the expert name, an
 * HTML summary and the avatar. They also show two styled labels built by setBuidlerStyle: the
 * lesson count with its caption and the student count with its caption.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.ExpertListResponse;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

import java.util.List;

import org.liushui.textstyleplus.StyleBuilder;

public class ExpertColumnListAdapter extends BaseMultiItemQuickAdapter<ExpertListResponse,BaseViewHolder> {
    public ExpertColumnListAdapter(List<ExpertListResponse> data){
        super(data);
        // Each item picks its layout by reporting type 1 or 2. The empty layout needs no binding,
        // so convert checks only for type 1.
        addItemType(1, R.layout.expert_item);
        addItemType(2,R.layout.empty_view_layout);
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder helper, ExpertListResponse item) {
        if(helper.getItemViewType()==1){
            TextView tv = helper.getView(R.id.tv_exp_name);
            tv.setText(item.getExpertName());
            TextView tvs = helper.getView(R.id.tv_works_name);
            tvs.setText(Html.fromHtml(item.getSummary()));
            ImageView iv = helper.getView(R.id.tv_exp_head);
            ImageDisplay.displayUserImage(item.getExpertHeadImg(),iv);

            // The count gets a measure word appended (门 for lessons, 位 for people), and that
            // becomes the highlighted value. The word for courses or students is passed as the
            // plain label.
            setBuidlerStyle(item.getLessonNum()+"门","课程",(TextView)helper.getView(R.id.tv_course_num));
            setBuidlerStyle(item.getStudyNum()+"位","学员",(TextView)helper.getView(R.id.tv_student_num));
        }
    }

    /**
     * Builds two styled segments and shows them in the given view. The value uses the theme colour
     * at 12dp, converted to pixels for this device. The label uses the back_222222 colour at the
     * view's own size. newLine is called after both segments are committed.
     */
    private void setBuidlerStyle(String value,String label,TextView textView){
        StyleBuilder builder = new StyleBuilder();
        builder.addTextStyle(value).textColor(ContextCompat.getColor(mContext,R.color.theme_color)).textSize(DeviceUtil.dipToPX(mContext,12))
                .commit()
                .addTextStyle(label).textColor(ContextCompat.getColor(mContext,R.color.back_222222))
                .commit().newLine();
        builder.show(textView);
    }
}
