/*
 * Binds consultation items in a multi-type list where view type 1 is the only type registered and
 * filled: title, start date, counts for likes, reads and shares, and a picture sized to the
 * screen. BaseMultiItemQuickAdapter picks the layout from the item type. convert switches on that
 * same type, so rows of any other type are left unbound.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.HomeConListResponse;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;

import java.util.List;

/**
 * 类描述：支持类型的适配器
 */
public class TypeAdapter extends BaseMultiItemQuickAdapter<HomeConListResponse, BaseViewHolder> {

    public TypeAdapter(List<HomeConListResponse> data) {
        super(data);
        // Type 1 is tied to the type_item layout, and items must report this type to be drawn with
        // it.
        addItemType(1, R.layout.type_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeConListResponse item) {
        int viewtype = helper.getItemViewType();
        switch (viewtype) {
            case 1:
                TextView content = helper.getView(R.id.tv_consultation_content);
                content.setText(item.getTitle());

                // 时间
                TextView time = helper.getView(R.id.tv_time);
                // The server timestamp is reduced to its date, e.g. a yyyy-MM-dd'T'HH:mm:ss value
                // becomes yyyy-MM-dd.
                String startTime = StringUtils.formatDate(item.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
                time.setText(startTime);
                //点赞
                String votes = TextUtils.isEmpty(item.getVotes()) ? "0" : item.getVotes();
                helper.setText(R.id.tv_zan, votes);
                //阅读
                String Visitors = TextUtils.isEmpty(item.getVisitors()) ? "0" : item.getVisitors();
                helper.setText(R.id.tv_read, Visitors);
                //分享
                String Shares = TextUtils.isEmpty(item.getShares()) ? "0" : item.getShares();
                helper.setText(R.id.tv_share, Shares);
                //图片
                ImageView imageView = helper.getView(R.id.rv_picture);
                String picture = item.getPicture();
                //获取屏幕的宽度
                int width = DeviceUtil.getScreenWidth(mContext);
                DeviceUtil.getScreenHeight(mContext);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // When picture is null the height is not touched, so a recycled row keeps whatever
                // height its previous binding set.
                if (picture != null) {
                    // Only the first comma-separated URL is shown. split drops trailing empty
                    // strings, so a value made only of commas yields an empty array and falls back
                    // to WRAP_CONTENT.
                    String[] pictureStr = picture.split(",");
                    if (pictureStr != null && pictureStr.length > 0) {
                        String pic0 = pictureStr[0];
                        // A 16:9 box the width of the screen, with integer division, e.g. a width
                        // of 1080 gives 607.
                        params.height = width * 9 / 16;
                        ImageDisplay.displayImage(pic0, imageView);
                    } else {
                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    }
                }
                break;

            default:
                break;

        }
    }

}
