/*
 * Binds the home list, where each SwitchModel reports its own view type. Type 1 rows use
 * home_type_item and show the title, the start date, vote, visitor and share counts, and a nested
 * picture grid. Type 2 rows use empty_view_layout as a 150dp spacer. convert dispatches on the
 * type; setCon fills the text and calls setPicType, which splits the comma-separated picture
 * string, picks one to three columns and a height from the picture count, and binds a fresh inner
 * myAdapter. A tap on any picture posts an EventBus event carrying the whole row item.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.base.DividerGridItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.BizCallback;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 首页的适配
 * */

public class HomeNewAdapter extends BaseMultiItemQuickAdapter<SwitchModel, BaseViewHolder> {

 public HomeNewAdapter(Context context, List<SwitchModel> data) {
  super(data);
  // Type keys 1 and 2 must match what each SwitchModel returns as its item type, and the switch in
  // convert dispatches on the same numbers.
  addItemType(1, R.layout.home_type_item);
  addItemType(2, R.layout.empty_view_layout);
  this.context = context;
 }

 Context context;
 DividerGridItemDecoration dividerItemDecoration;


 @Override
 @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
 protected void convert(BaseViewHolder helper, SwitchModel item) {
  int itemType = helper.getItemViewType();

  switch (itemType) {
   case 1:
    setCon(helper, item);
    break;
   case 2:
    RelativeLayout relativeLayout = helper.getView(R.id.rl_layout);
    ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
    // Only the height of the existing params object is changed, and the dp value is converted to
    // pixels for the device density.
    params.height = DeviceUtil.dipToPX(context,150);
    break;
  }
 }


 @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
 private void setCon(BaseViewHolder helper, SwitchModel item) {
  TextView content = helper.getView(R.id.tv_consultation_content);
  content.setText(item.getTitle());
  TextView time = helper.getView(R.id.tv_time);
  // The server time pattern with a 'T' separator is reformatted to date only, so the row shows
  // just the day.
  String startTime = StringUtils.formatDate(item.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
  time.setText(startTime);

  String votes;
  // Missing or empty counts are shown as 0, and the share count below gets the same fallback
  // inline.
  if (TextUtils.isEmpty(item.getVotes())) {
   votes = "0";
  } else {
   votes = item.getVotes();
  }
  helper.setText(R.id.tv_zan, votes);
  String Visitors;
  if (TextUtils.isEmpty(item.getVisitors())) {
   Visitors = "0";
  } else {
   Visitors = item.getVisitors();
  }
  helper.setText(R.id.tv_read, Visitors);
  helper.setText(R.id.tv_share, TextUtils.isEmpty(item.getShares()) ? "0" : item.getShares());

  setPicType(helper, item);

 }


 @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
 private void setPicType(BaseViewHolder helper, final SwitchModel item) {
  RecyclerView recyclerView = helper.getView(R.id.rv_picture);
  int width = DeviceUtil.getScreenWidth(mContext);
  DeviceUtil.getScreenHeight(mContext);

  String picture = item.getPicture();
  // A null or empty picture string hides the grid entirely; otherwise the grid is shown and sized
  // below.
  if (picture == null || "".equals(picture)) {
   recyclerView.setVisibility(View.GONE);
  } else {
   recyclerView.setVisibility(View.VISIBLE);
   ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
   String[] pictureStr = picture.split(",");
   // The length can be 0 when the string holds only commas, since split drops trailing empty
   // strings, and that case falls to the wrap-content height.
   if (pictureStr.length > 0) {
    int GRID_NUMBER = 1;
    // Height scales with screen width. On a 1080px-wide screen, 2 pictures give 1080*5/16 = 337px,
    // 3 give 270px, and 1 or 4 and more give a single column at 607px; integer division drops the
    // fraction.
    if (pictureStr.length == 2) {
     GRID_NUMBER = 2;
     layoutParams.height = width * 5 / 16;
    } else if (pictureStr.length == 3) {
     GRID_NUMBER = 3;
     layoutParams.height = width * 4 / 16;
    } else {
     GRID_NUMBER = 1;
     layoutParams.height = width * 9 / 16;
    }
    GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_NUMBER);
    recyclerView.setLayoutManager(layoutManager);
    // A new inner adapter is built on every bind, and it gets the column count so it knows where
    // the first row ends.
    myAdapter adapter = new myAdapter(R.layout.con_item_layout, GRID_NUMBER);
    recyclerView.setAdapter(adapter);


    adapter.setNewData(Arrays.asList(pictureStr));

    adapter.setOnItemClickListener(new OnItemClickListener() {
     @Override
     public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // The clicked position is not used. The event always carries the outer row item tagged
      // item_click, so subscribers learn which entry was tapped, not which picture.
      EventBus.getDefault().post(new MyEvent("item_click", item));
     }
    });
   } else {
    // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
    layoutParams.height = -2;
   }
  }
 }


 BizCallback mCallback;

 public void setmCallback(BizCallback mCallback) {
  this.mCallback = mCallback;
 }


 /**
  * Inner adapter for one row's picture URLs; number holds the grid column count, not a position.
  */
 class myAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  int number;

  public myAdapter(int layoutResId, int position) {
   super(layoutResId);
   number = position;
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
   ImageView imageView = helper.getView(R.id.imageView);
   ImageDisplay.displayImage(item, imageView);
   int position = helper.getAdapterPosition();
   // Hides the divider only on the item at index number-1, the last cell of the first row: index 2
   // with 3 columns, index 0 with 1 column.
   if (position == number - 1) {
    helper.setVisible(R.id.view_line, false);
   } else {
    helper.setVisible(R.id.view_line, true);
   }
  }
 }
}
