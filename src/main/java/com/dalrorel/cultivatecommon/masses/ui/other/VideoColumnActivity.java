/*
 * Shows a paged grid of video column entries fetched from the server, filtered by a start and end
 * date. onCreate sets up the pull-to-refresh view and the grid, then requests page 1. Each request
 * reports back through mHandler, which parses the JSON "data" array into ColumnResult objects. It
 * replaces dataList when the pageIndex field is 1 and appends to it otherwise, then refreshes the
 * adapter. The title's right button toggles a lazily inflated filter panel whose date pickers edit
 * startTime and endTime, and tapping a cell opens ColumnVideoActivity with that entry.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.ui.DateTimePicker.SlideDateTimeListener;
import com.dalrorel.cultivatecommon.common.ui.DateTimePicker.SlideDateTimePicker;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习专栏的视频专区
 */
public class VideoColumnActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener{
	private MyApplication application;

	private Dialog dialog;
	private GridView videoGV;
	private View view,otherView;
	private TextView startTV,endTV;
	private ViewStub screenViewStub;
	private LinearLayout screenLayout;
	/**
	 * Written only by mHandler and read by VideoGridAdapter, so the grid shows whatever pages have
	 * been merged here so far.
	 */
	private ArrayList<ColumnResult> dataList = new ArrayList<>();
	private VideoGridAdapter myAdapter = new VideoGridAdapter();
	private RelativeLayout nodataLayout;
	private SlideDateTimePicker startTimeDialog, endTimeDialog;

	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * Every caller of getVideoList sets this field first and passes it in, so the field and the
	 * parameter agree when the response handler checks the field for page 1.
	 */
	private int pageIndex = 1;//当前加载页
	private int pageSize= 10;
	/**
	 * Overwritten from the response's "total" on each successful load; onFooterLoad uses it to
	 * work out how many pages exist.
	 */
	private int dataCount = 0;//数据总条数

	/**
	 * Read by the filter button before setScreenView flips it, so a true value means the panel is
	 * open and the tap should apply the filter.
	 */
	private Boolean isShow = false;
	/**
	 * startTime and endTime are the filter sent with every request; onClick parses them with
	 * mFormatter, so a value that does not parse is caught there and no picker is shown.
	 */
	private String startTime = Utils.getStartTime();
	private String endTime = Utils.getDate();
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

	private UserInfo userInfo;
	private com.dalrorel.cultivatecommon.common.Http.HttpClient httpClient;

	/**
	 * 刷新 Handler
	 */
	private Handler headerHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 刷新头完成
			mAbPullToRefreshView.onHeaderRefreshFinish();
		};
	};

	/**
	 * 加载 Handler
	 */
	private Handler footerHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 加载底部完成
			mAbPullToRefreshView.onFooterLoadFinish();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_column);
		application = MyApplication.getsInstance();
		application.addActivity(this);

		// userInfo must be loaded before the first getVideoList call, which reads its user code.
		userInfo = LoginAcacheUtil.getLoginData();
		httpClient = new com.dalrorel.cultivatecommon.common.Http.HttpClient(mContext);

		// initPull must run before initView, because initView queries mAbPullToRefreshView and
		// would hit a null reference otherwise.
		initPull();
		initView();
		// Passing false shows the loading dialog for the first load.
		getVideoList(false,pageIndex);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTitle(TitleStyle.BOTH,"视频专区","筛选");

		videoGV = (GridView)findViewById(R.id.gv_video);
		nodataLayout = (RelativeLayout)findViewById(R.id.layout_no_data);
		screenLayout = (LinearLayout)findViewById(R.id.ll_screen);

		titleLeftLayout.setOnClickListener(this);
		titleRightText.setOnClickListener(this);

		videoGV.setAdapter(myAdapter);

        if (mAbPullToRefreshView.isEnablePullRefresh()){
            MyLog.d("下拉刷新 ====","打开");
        }else {
            MyLog.d("下拉刷新 ====","关闭");
        }
	}

	private void initPull() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 *	上拉加载
	 * @param view
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Rounds the page count up, e.g. dataCount 25 and pageSize 10 gives 25 / 10 = 2, remainder
		// 5, so totalPage is 3. With dataCount 0, totalPage is 0 and no further page is ever
		// requested.
		int totalPage = dataCount / pageSize;
		if (dataCount % pageSize > 0) {
			totalPage++;
		}
		if (pageIndex < totalPage) {
			pageIndex++;
			getVideoList(true,pageIndex);
		} else {
			// No pages remain, so nothing is requested and the spinners are just stopped.
			headerHandler.sendEmptyMessage(0);
			footerHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 刷新
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes mHandler clear dataList, so the response replaces the list rather
		// than being appended.
		pageIndex = 1;// 初始化页码
		getVideoList(true,pageIndex);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_end_time:// 结束时间
				try {
					// The picker opens on the current endTime; the listener checks the chosen date
					// against startTime.
					endTimeDialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
							.setListener(endListener)
							.setInitialDate(mFormatter.parse(endTime))
							.build();
					endTimeDialog.show();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// Tapping outside the panel closes it without reloading, and resets isShow directly
			// instead of through setScreenView.
			case R.id.view_other:// 关闭筛选
				screenLayout.setVisibility(View.GONE);
				titleRightText.setText("筛选");
				isShow = false;
				break;
			case R.id.tv_right:// 筛选
				// A second tap confirms the filter: it hides the panel and reloads from page 1
				// with the chosen dates. The first tap only shows the panel and relabels the
				// button.
				if (isShow) {
					screenLayout.setVisibility(View.INVISIBLE);
					titleRightText.setText("筛选");
					pageIndex = 1;// 初始化页面
					getVideoList(false,pageIndex);// 筛选视频列表（刷新列表）
				}else {
					screenLayout.setVisibility(View.VISIBLE);
					titleRightText.setText("确定");
				}
				// Runs after both branches so the panel exists on first use and isShow is flipped
				// to match the new state.
				setScreenView();
				break;
			case R.id.tv_start_time:// 开始时间
				try {
					startTimeDialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
							.setListener(startListener)
							.setInitialDate(mFormatter.parse(startTime))
							.build();
					startTimeDialog.show();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * 视频列表
	 * @param isRefresh
	 */
	private void getVideoList(Boolean isRefresh, int pageIndex) {
		// Page 1 means a first load, refresh or new filter, so the response replaces the list.
		// Later pages append to it.
		HashMap<String, Object> paramMap = new HashMap<>();
		// Fixed criteria; only the user code, the date range and the paging values vary between
		// calls.
		paramMap.put("ColumnId","0");
		paramMap.put("ColumnType","0");
		paramMap.put("FileType","1");
		paramMap.put("UserCode",userInfo.getUserCode());
		paramMap.put("Flag","pagelist");
		paramMap.put("ColumnTitle","");
		paramMap.put("StartTime",startTime);
		paramMap.put("EndTime",endTime);
		paramMap.put("PageIndex",pageIndex);
		paramMap.put("PageSize",pageSize);

		String jsonParam = Utils.hashMapToJson(paramMap);
		MyLog.out(jsonParam);

		// A new dialog replaces the field on every call, and mHandler dismisses whichever one the
		// field holds when the response arrives.
		dialog = Utils.createLoadingDialog(VideoColumnActivity.this,"加载中...");
		if (!isRefresh) {// 下拉时不需要 加载圈
			dialog.show();
		}
		// The response goes to mHandler as a ResponseParser, with what set to 0 on success or -1
		// on failure.
		new HttpClient(mContext, mHandler, NetConfig.RequestType.COLUMN_LIST, jsonParam, true).getRequestToArrayNew();
	}

	public void setScreenView() {
		// The stub is inflated only once; after that it stays non-null, so later calls only flip
		// isShow.
		if (screenViewStub == null) {

			screenViewStub = (ViewStub)findViewById(R.id.vs_screen);
			view = screenViewStub.inflate();
			// The inflated children are found through the activity, and these views only exist
			// once the stub has been inflated.
			startTV = (TextView)findViewById(R.id.tv_start_time);
			endTV = (TextView)findViewById(R.id.tv_end_time);
			otherView = findViewById(R.id.view_other);

			startTV.setOnClickListener(this);
			endTV.setOnClickListener(this);
			otherView.setOnClickListener(this);

			// The labels start from the current filter values; the pickers update them after that.
			startTV.setText(startTime);
			endTV.setText(endTime);
		}
		isShow =! isShow;
	}

	/**
	 * 返回数据的处理
	 */
	private Handler mHandler = new MyHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before any checks, so the loading dialog closes even for an empty or
			// unparsable result.
			dialog.dismiss();

			// An empty-string result returns here, before the refresh and load indicators are told
			// to finish.
			if (msg == null || "".equals(msg.obj)){
				return;
			}

			ResponseParser parser = null;
			try {
				// If the cast fails, parser stays null and is passed on as it is.
				parser = (ResponseParser)msg.obj;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any what value other than 0 or -1 is ignored.
			switch (msg.what) {
				case 0:// 成功
					headerHandler.sendEmptyMessage(0);
					footerHandler.sendEmptyMessage(0);
					try {
						JSONObject result = ResponseParser.getResultJson(parser);
						dataCount = result.getInt("total");
						JSONArray data = result.getJSONArray("data");
						// Reads the field, not getVideoList's parameter, to decide whether this
						// response starts a new list.
						if (VideoColumnActivity.this.pageIndex == 1) {
							dataList.clear();
						}
						// Each key is read with getString. A missing key throws JSONException,
						// which ends the loop but keeps the entries already added, and the
						// visibility update below still runs.
						for (int i = 0; i < data.length(); i++) {
							ColumnResult column=new ColumnResult();
							column.setCompanyID(data.getJSONObject(i).getString("CompanyID"));
							column.setCompanyName(data.getJSONObject(i).getString("CompanyName"));
							column.setID(data.getJSONObject(i).getString("ID"));
							column.setColumnTitle(data.getJSONObject(i).getString("ColumnTitle"));
							column.setDescribe(data.getJSONObject(i).getString("Describe"));
							column.setTeacher(data.getJSONObject(i).getString("Teacher"));
							column.setColumnType(data.getJSONObject(i).getString("ColumnType"));
							column.setFileType(data.getJSONObject(i).getString("FileType"));
							column.setVideoID(data.getJSONObject(i).getString("VideoID"));
							column.setVideoUrl(data.getJSONObject(i).getString("VideoUrl"));
							column.setVideoLength(data.getJSONObject(i).getString("VideoLength"));
							column.setFileSize(data.getJSONObject(i).getString("FileSize"));
							column.setImgUrl(data.getJSONObject(i).getString("ImgUrl"));
							column.setTarget(data.getJSONObject(i).getString("Target"));
							column.setContent(data.getJSONObject(i).getString("Content"));
							column.setPoints(data.getJSONObject(i).getString("Points"));
							column.setIsWarn(data.getJSONObject(i).getString("IsWarn"));
							column.setWarnTime(data.getJSONObject(i).getString("WarnTime"));
							column.setStartTime(data.getJSONObject(i).getString("StartTime"));
							column.setEndTime(data.getJSONObject(i).getString("EndTime"));
							column.setGrade(data.getJSONObject(i).getString("Grade"));
							column.setVisitors(data.getJSONObject(i).getString("Visitors"));
							column.setCollects(data.getJSONObject(i).getString("Collects"));
							column.setVotes(data.getJSONObject(i).getString("Votes"));
							column.setRemark(data.getJSONObject(i).getString("Remark"));
							column.setIsCollect(data.getJSONObject(i).getString("IsCollect"));
							column.setIsVote(data.getJSONObject(i).getString("IsVote"));
							column.setIsVisit(data.getJSONObject(i).getString("IsVisit"));
							column.setIsShow(data.getJSONObject(i).getString("IsShow"));
							column.setCreationTime(data.getJSONObject(i).getString("CreationTime"));
							column.setIsComment(data.getJSONObject(i).getString("IsComment"));

							dataList.add(column);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An empty list, for example page 1 of a filter with no matches, swaps the
					// grid for the no-data layout.
					if (dataList.size() > 0) {
						videoGV.setVisibility(View.VISIBLE);
						myAdapter.notifyDataSetChanged();
						nodataLayout.setVisibility(View.GONE);
					}else {
						videoGV.setVisibility(View.GONE);
						nodataLayout.setVisibility(View.VISIBLE);
					}
					break;

				case -1:// 失败
					headerHandler.sendEmptyMessage(0);
					footerHandler.sendEmptyMessage(0);
					// Shows the server's message from the parser.
					Toast.makeText(mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};


	/**
	 * 开始时间选择监听
	 */
	private SlideDateTimeListener startListener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			//开始时间
			MyLog.d("开始结束时间",Utils.getTimeSize(mFormatter.format(date))+"---"+Utils.getTimeSize(endTime));
			// The date is compared through Utils.getTimeSize, and an equal start and end are
			// accepted. Accepting only updates the field and label; the list reloads when the
			// filter is confirmed.
			if (Utils.getTimeSize(mFormatter.format(date)) <= Utils.getTimeSize(endTime)) {
				startTime = mFormatter.format(date);
				startTV.setText(startTime);
			}else {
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
			// 结束时间
			if (Utils.getTimeSize(mFormatter.format(date)) >= Utils.getTimeSize(startTime)) {
				endTime = mFormatter.format(date);
				endTV.setText(endTime);
			}else {
				Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDateTimeCancel() {
		}
	};

	/**
	 * 视频列表适配器
	 */
	private class VideoGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id, since entries have no numeric key here.
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated for every call; the recycled view parameter is not reused.
			View view1 = View.inflate(mContext, R.layout.item_video_list, null);
			ImageView imageNIV = (ImageView)view1.findViewById(R.id.niv_image);
			TextView titleTV = (TextView)view1.findViewById(R.id.tv_subject_title);
			TextView timeTV = (TextView)view1.findViewById(R.id.tv_time);
			TextView videoSizeTV = (TextView)view1.findViewById(R.id.tv_video_size);

			// A null, empty or literal "null" URL falls back to the bundled default photo.
			if (dataList.get(i).getImgUrl() != null
					&& !"null".equals(dataList.get(i).getImgUrl())
					&& !TextUtils.isEmpty(dataList.get(i).getImgUrl())) {
				Glide.with((Context) mContext)
						.load(dataList.get(i).getImgUrl())
						.placeholder(R.drawable.bg_default)
						.into(imageNIV);
			}else {
				Glide.with((Context) mContext)
						.load(R.mipmap.ic_default_photo)
						.placeholder(R.drawable.bg_default)
						.into(imageNIV);
			}

			titleTV.setText(dataList.get(i).getColumnTitle());
			// The 'T' separator of the creation timestamp becomes a space for display.
			timeTV.setText("更新时间：" + dataList.get(i).getCreationTime().replace("T", " "));

			//视频大小
			Double videoSize = Double.parseDouble(dataList.get(i).getFileSize());
			DecimalFormat df = new DecimalFormat("##0.00");

			// A zero or negative size hides the label instead of showing "0.00MB".
			if (videoSize > 0) {
				videoSizeTV.setText(df.format(videoSize / 1024 / 1024) + "MB");
				videoSizeTV.setVisibility(View.VISIBLE);
			}else{
				videoSizeTV.setText("");
				videoSizeTV.setVisibility(View.GONE);
			}

			view1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ColumnVideoActivity.class);
					// The entry is cast to Serializable so it matches putExtra's Serializable
					// overload; ColumnVideoActivity receives it under the "data" key.
					intent.putExtra("data",(Serializable) dataList.get(i));
					startActivity(intent);
				}
			});

			return view1;
		}
	}

}
