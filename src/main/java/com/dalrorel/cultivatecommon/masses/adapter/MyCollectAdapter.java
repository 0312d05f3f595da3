/*
 * Binds collected course rows: the cover image is loaded from the item's image URL through
 * ImageDisplay, then the course name and a type label are set.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

/*
* 我的收藏的适配
* */

public class MyCollectAdapter extends BaseQuickAdapter<VideoListModel, BaseViewHolder> {
    public MyCollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListModel item) {
        TextView title = (TextView) helper.getView(R.id.tv_title_name);
        ImageView imageView = (ImageView) helper.getView(R.id.niv_img);

        ImageDisplay.displayImage(item.getImgUrl(), imageView);

        title.setText(item.getCourseName());

        TextView time = (TextView) helper.getView(R.id.tv_type);
        // Only type "1" is labelled as video; any other value, null included, is labelled as file.
        if ("1".equals(item.getType())) {
            time.setText("视频");
        } else {
            time.setText("文件");
        }
    }
}
