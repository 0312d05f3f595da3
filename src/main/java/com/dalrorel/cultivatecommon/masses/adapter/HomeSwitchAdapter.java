/*
 * Binds home navigation entries. Each SwitchModel supplies title text plus color and drawable
 * resource ids, which are resolved through the context. A child click on rl_onclick is registered
 * so the host's child-click listener handles taps.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;

/*
 * 首页的导航切换的适配器
 * */

public class HomeSwitchAdapter extends BaseQuickAdapter<SwitchModel, BaseViewHolder> {
 public HomeSwitchAdapter(int layoutResId, Context context) {
  super(layoutResId);
  this.context = context;
 }

 Context context;

 @Override
 @TargetApi(23)
 protected void convert(BaseViewHolder helper, SwitchModel item) {

  TextView tv = helper.getView(R.id.tv_train_title);
  tv.setText(item.title);
  // textcolor and res must be resource ids, not color or image values.
  tv.setTextColor(context.getResources().getColor(item.textcolor));
  ImageView iv = helper.getView(R.id.iv_online_train);
  iv.setImageDrawable(context.getResources().getDrawable(item.res));
  helper.addOnClickListener(R.id.rl_onclick);
 }
}
