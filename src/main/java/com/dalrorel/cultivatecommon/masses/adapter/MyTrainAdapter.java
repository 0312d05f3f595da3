/*
 * Multi-type adapter for training entries. The constructor maps view type 1 to the my_train_item
 * layout. On each bind, convert reads the row's view type and routes type 1 to train(), which
 * fills the image, name and body. Any other type falls through the switch and leaves its row
 * unbound.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.JsonModel;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

import java.util.List;

/**
 * 我的培训
 */
public class MyTrainAdapter extends BaseMultiItemQuickAdapter<JsonModel, BaseViewHolder> {

    public MyTrainAdapter(List<JsonModel> data) {
        super(data);
        addItemType(1,R.layout.my_train_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonModel item) {
        // The view type comes from the JsonModel's item type as resolved by
        // BaseMultiItemQuickAdapter, matching the key registered with addItemType.
        int viewtype = helper.getItemViewType();

        switch (viewtype){
            case 1:
                train(helper, item);
                break;
        }

    }

    private void train(BaseViewHolder helper, JsonModel item) {
        TextView title = helper.getView(R.id.tv_title_name);
        ImageView imageView = helper.getView(R.id.tv_pic);
        ImageDisplay.displayImage(item.getImage(), imageView);
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        title.setText("" + item.getName());
        TextView time = helper.getView(R.id.tv_study_pro);
        // The body is parsed as HTML and then flattened to a plain String by the concatenation, so
        // tags are stripped but no styling spans reach the view.
        time.setText(""+ Html.fromHtml(item.getBody()));
    }
}
