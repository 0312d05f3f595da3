/*
 * Shows a paged list of training plans for the logged-in user's organization, limited to a start
 * and end date, and opens a plan's web page when a row is tapped. getPlanList posts a JSON request
 * built from the user info and the current dates; its callback appends the rows to dataList,
 * recomputes dataCount and switches between the list and the empty layout. Pull-down and every
 * onResume restart at page 1, while pull-up asks for the next page only while onFooterLoad's page
 * count allows it. The filter panel is inflated lazily by setScreenView, and the dates picked
 * there take effect only when the right title button confirms and reloads.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.ui.DateTimePicker.SlideDateTimeListener;
import com.dalrorel.cultivatecommon.common.ui.DateTimePicker.SlideDateTimePicker;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.TrainPlanListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.TrainPlanResult;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TrainPlanActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView planLV;
	private LinearLayout screenLayout;
	private ViewStub screenViewStub;
	private TextView startTV;
	private TextView endTV;
	private View otherView;
	private RelativeLayout nodataLayout;
	
	/**
	 * Rows behind MyAdapter; getPlanList empties it for page 1 and appends every later page to it.
	 */
	private ArrayList<TrainPlanResult> dataList = new ArrayList<>();
	private MyAdapter myAdapter = new MyAdapter();
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Not a server total but an estimate set in getPlanList: one more than the rows loaded
	 * whenever the last page came back full, so onFooterLoad sees one more page.
	 */
	private int dataCount = 0;
	/**
	 * True while the filter panel is open; setScreenView flips it and the outside-tap case resets
	 * it.
	 */
	private Boolean isShow = false;

	private View view;
	private HttpClient httpClient;
	private MyApplication application;
	private UserInfo userInfo;

	/**
	 * Start and end dates are kept as strings in this pattern; the pickers parse them back to get
	 * their initial date, and the same strings go into each request.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private SlideDateTimePicker startTimeDialog;
	private SlideDateTimePicker endTimeDialog;
	private String startTime = Utils.getStartTime();
	private String endTime = Utils.getDate();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_plan);
		// Starts an analytics event that onDestroy ends, so it spans the life of the activity.
		StatService.onEventStart(this, "plan", "培训计划");

		application = MyApplication.getsInstance();
		application.addActivity(this);
		userInfo = LoginAcacheUtil.getLoginData();

		httpClient = new HttpClient(mContext);

		initPull();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on every return, such as back from a plan's web page, so
		// the list is always reloaded from page 1.
		pageIndex = 1;
		getPlanList(false, pageIndex);
	}

	private void initView() {
		initTitle(TitleStyle.BOTH, "培训计划", "筛选");

		planLV = (ListView) findViewById(R.id.list_view);
		screenLayout = (LinearLayout) findViewById(R.id.ll_screen);
		nodataLayout = (RelativeLayout) findViewById(R.id.layout_no_data);
		titleLeftLayout.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		planLV.setAdapter(myAdapter);
	}

	private void initPull() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// When the panel is open, this hides it, restores the filter label and reloads page 1
			// with the chosen dates; when closed, it shows the panel with the confirm label.
			// setScreenView then flips isShow and inflates the panel on first use.
			case R.id.tv_right:
				if (isShow) {
					screenLayout.setVisibility(View.INVISIBLE);
					titleRightText.setText("筛选");
					pageIndex = 1;
					getPlanList(false,pageIndex);
				} else {
					screenLayout.setVisibility(View.VISIBLE);
					titleRightText.setText("确定");
				}
				setScreenView();
				break;
			case R.id.tv_start_time:
				try {
					// The picker opens on the current start date; if that string fails to parse,
					// the exception is only logged and no picker appears.
					startTimeDialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
							.setListener(startListener)
							.setInitialDate(mFormatter.parse(startTime))
							.build();
					startTimeDialog.show();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_end_time:
				try {
					endTimeDialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
							.setListener(endListener)
							.setInitialDate(mFormatter.parse(endTime))
							.build();
					endTimeDialog.show();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// Closes the panel and resets isShow directly, without reloading, so any changed dates
			// wait until the next confirm.
			case R.id.view_other:
				screenLayout.setVisibility(View.GONE);
				titleRightText.setText("筛选");
				isShow = false;
				break;
			default:
				break;
		}
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Pages are dataCount divided by pageSize, rounded up: with dataCount 11 and pageSize 10,
		// totalPage is 1 plus 1 for the remainder, so page 2 is requested.
		int totalPage = dataCount / pageSize;
		if (dataCount % pageSize > 0){
			totalPage ++;
		}
		if (pageIndex < totalPage) {
			pageIndex ++;
			getPlanList(true, pageIndex);
		} else {
			Toast.makeText(mContext, "无更多数据", Toast.LENGTH_SHORT).show();
			// Both finish signals are sent so whichever animation the gesture started stops even
			// though nothing is loaded.
			headerHandler.sendEmptyMessage(0);
			footerHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageIndex = 1;
		getPlanList(true, pageIndex);
	}

	/**
	 * Built at field init on the main thread, so its messages run on the UI thread; getPlanList's
	 * callbacks send to both handlers after every response, whichever gesture started it.
	 */
	private Handler headerHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	};

	private Handler footerHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	};

	private void getPlanList(Boolean isRefresh, int pageIndex) {
		// Page 1 empties the list at once so old rows vanish while the request is pending.
		if (pageIndex == 1){
			dataList.clear();
			myAdapter.notifyDataSetChanged();
		}
		// Captured as a final copy because the callback below can't read the non-final parameter.
		final boolean firstPage = pageIndex == 1;
		showLoading();
		String url = NetConstans.URL_CONFIG.train_plan_list_url;
		TrainPlanListRequest request = new TrainPlanListRequest();
		request.setOrganizationID(userInfo.getOrganizationID());
		request.setPlanType(-1);
		request.setPageIndex(pageIndex);
		// Sent as 10, the same value pageSize holds for the page arithmetic in onFooterLoad.
		request.setPageSize(10);
		request.setPlanTitle("");
		request.setUserCode(userInfo.getUserCode());
		request.setStartTime(startTime);
		request.setEndTime(endTime);
		Map<String, String> map = new Hashtable<>();
		// NetParamtProvider fills the shared request fields into map, and the serialized request
		// is added under the "data" key.
		NetParamtProvider.getRequestMessage(map, TrainPlanActivity.this);
		Gson gson = new Gson();
		String data = gson.toJson(request);
		map.put("data", data);
		OkhttpManager okhttpManager = OkhttpManager.getInstance();
		okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<TrainPlanResult>>() {
			@Override
			public void onSuccess(final List<TrainPlanResult> list) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
						headerHandler.sendEmptyMessage(0);
						footerHandler.sendEmptyMessage(0);
						// Cleared again when page 1 arrives, so rows appended after the request
						// was sent don't stay ahead of the new first page.
						if (firstPage){
							dataList.clear();
							myAdapter.notifyDataSetChanged();
						}
						dataList.addAll(list);
						// If page 1 returns 10 rows, dataCount is 11 and another page is allowed;
						// if page 2 then returns 4, dataCount is 14, two pages in all, so paging
						// stops.
						dataCount = dataList.size() + (list.size() < pageSize ? 0 : 1);
						if (dataList.size() > 0){
							planLV.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.GONE);
							myAdapter.notifyDataSetChanged();
						} else {
							planLV.setVisibility(View.GONE);
							nodataLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onFail(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the rows are left as they were; only the loading state and
						// the refresh animations end before the error text is shown.
						dismissLoading();
						headerHandler.sendEmptyMessage(0);
						footerHandler.sendEmptyMessage(0);
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public Type getType() {
				return new TypeToken<List<TrainPlanResult>>() {
				}.getType();
			}
		});
	}

	public void setScreenView() {
		// The stub can be inflated only once, so later calls skip this block and just flip isShow;
		// the date views exist only after inflate, which is why they are looked up here.
		if (screenViewStub == null) {
			screenViewStub = (ViewStub) findViewById(R.id.vs_screen);
			view = screenViewStub.inflate();
			startTV = (TextView) findViewById(R.id.tv_start_time);
			endTV = (TextView) findViewById(R.id.tv_end_time);
			otherView = findViewById(R.id.view_other);
			startTV.setOnClickListener(this);
			endTV.setOnClickListener(this);
			otherView.setOnClickListener(this);
			startTV.setText(startTime);
			endTV.setText(endTime);
		}

		isShow = !isShow;
	}

	private SlideDateTimeListener startListener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// Accepts the new start date only when Utils.getTimeSize ranks it no later than the
			// end date, so equal dates pass; the list changes only after the next confirm.
			if (Utils.getTimeSize(mFormatter.format(date)) <= Utils.getTimeSize(endTime)) {
				startTime = mFormatter.format(date);
				startTV.setText(startTime);
			} else {
				Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDateTimeCancel() {

		}
	};

	private SlideDateTimeListener endListener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// Mirrors the start check: the end date must rank no earlier than the start date, and
			// an equal date is accepted.
			if (Utils.getTimeSize(mFormatter.format(date)) >= Utils.getTimeSize(startTime)) {
				endTime = mFormatter.format(date);
				endTV.setText(endTime);
			} else {
				Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDateTimeCancel() {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatService.onEventEnd(this, "plan", "培训计划");
	}
	/*======================================================适配器===========================================================*/
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {//返回数据长度
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; convertView is not reused.
			View view = View.inflate(mContext, R.layout.item_train_plan, null);
			TextView titleTV = (TextView) view.findViewById(R.id.tv_title_name);
			ImageView redIV = (ImageView) view.findViewById(R.id.iv_red);
			TextView contentTV = (TextView) view.findViewById(R.id.tv_content);
			TextView authorTV = (TextView) view.findViewById(R.id.tv_author);
			TextView timeTV = (TextView) view.findViewById(R.id.tv_time);
			NetworkImageView photoIV = (NetworkImageView) view.findViewById(R.id.niv_photo);
			titleTV.setText(dataList.get(position).getPlanTitle());
			// The red marker appears only when the visit flag is exactly "0"; any other value,
			// null included, hides it.
			if ("0".equals(dataList.get(position).getIsVisit())){
				redIV.setVisibility(View.VISIBLE);
			} else {
				redIV.setVisibility(View.GONE);
			}
			authorTV.setText(dataList.get(position).getOrganizationName());
			timeTV.setText(Utils.getTime(dataList.get(position).getWarnTime()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Opens the plan's web page with its title, link and ID; on return onResume
					// reloads page 1.
					Intent intent = new Intent(mContext,MyWebActivity.class);
					intent.putExtra("title","计划详情");
					intent.putExtra("link",dataList.get(position).getWebUrl());
					intent.putExtra("courseId",dataList.get(position).getID());
					startActivity(intent);

				}
			});
			return view;
		}
	}
}
