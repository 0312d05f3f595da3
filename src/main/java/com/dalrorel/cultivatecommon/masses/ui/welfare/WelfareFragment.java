/*
 * Shows the "活动" list screen with pull-down refresh and pull-up paging over the same activity list
 * request. onFragmentViewCreate binds the views, sets the title, wires the refresh handler and
 * adapter, and then loads page 1. The pageIndex field is shared by the refresh handler, the
 * request builder and the reply callback. A refresh resets it to 1 and a load-more advances it.
 * The callback replaces rows for page 1 and appends them otherwise, and switches to refresh-only
 * mode once a page comes back empty. A tap opens WebActivity for the row's URL, or shows a notice
 * when the row has none.
 */
package com.dalrorel.cultivatecommon.masses.ui.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.masses.adapter.ActionAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseWithTitleFragement;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.request.ActionListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ActionListResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WelfareFragment extends BaseWithTitleFragement implements BaseQuickAdapter.OnItemClickListener {
	
	private RecyclerView mRecyclerView;
	private PtrClassicFrameLayout mRefreshLayout;
	@Override
	protected int setLayout() {
		
		return R.layout.ptrclassicframe_refresh_layout;
	}

	@Override
	protected void onFragmentViewCreate(View rootView, Bundle savedInstanceState) {
		
		mRecyclerView = (RecyclerView)rootView.findViewById(R.id.rv_layout);
		mRefreshLayout = (PtrClassicFrameLayout)rootView.findViewById(R.id.ptr_layout);
		setTtle("活动");
		setTtleLeftView(false);
		initializ();
		// initializ must run first, since the reply callbacks use the adapter and refresh layout
		// it sets up.
		initData();
	}
	
	ActionAdapter adapter;
	
	private void initializ() {
		
		// Gives the refresh layout an object to key its stored last-update time on, which the time
		// header can display.
		mRefreshLayout.setLastUpdateTimeRelateObject(this);
		// header
		final TimeRefreshHeader materialHeader = new TimeRefreshHeader(getActivity());
		mRefreshLayout.setHeaderView(materialHeader);
		// Registered as a UI handler as well as set as the header view, so the header receives
		// pull and refresh state changes.
		mRefreshLayout.addPtrUIHandler(materialHeader);
		mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
			
			
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				
				// Advances before the request is built, so a pull-up from page 2 asks for page 3.
				pageIndex++;
				initData();
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				
				pageIndex = 1;
				initData();
				// Restores BOTH mode so pull-up paging works again after an empty page switched
				// the layout to refresh-only.
				mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
			}
		});
		
		LinearLayoutManager lm = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(lm);
		
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),1,R.drawable.bg_divider);
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		adapter = new ActionAdapter(new ArrayList<ActionListResponse>());
		
		mRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}

	/**
	 * One-based page number, read by the reply callback when it runs, not when the request was
	 * sent.
	 */
	int pageIndex = 1;

	@Override
	protected void initData() {
		
		
		
		String url = NetConstans.URL_CONFIG.action_list_url;
		
		ActionListRequest request = new ActionListRequest();
		request.setPageIndex(pageIndex);
		request.setActivityID(0L);
		request.setStartTime("");
		request.setEndTime("");
		request.setActivityName("");
		
		Map<String, String> map = new Hashtable<>();
		NetParamtProvider.getRequestMessage(map,getContext());
		String data = new Gson().toJson(request);
		map.put("data", data);
		
		OkhttpManager okhttpManager = OkhttpManager.getInstance();
		
		okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ActionListResponse>>() {
			
			@Override
			public void onSuccess(final List<ActionListResponse> list) {
				
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoading();
						// Ends whichever pull animation is running, header or footer, before the
						// list changes.
						mRefreshLayout.refreshComplete();
						
						
						if (list!=null&&list.size()>0) {
							for (int i = 0; i < list.size(); i++) {
								ActionListResponse vo = list.get(i);
								vo.setItemType(1);
								
							}
							
							// Page 1 replaces all rows, which clears old data after a refresh;
							// later pages are appended below the existing rows.
							if (pageIndex == 1) {
								adapter.setNewData(list);
							}else{
								adapter.addData(list);
							}
							
						}else{
							// An empty later page leaves existing rows in place; only an empty
							// first page shows the empty layout.
							if (pageIndex == 1) {
								adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup)mRecyclerView.getParent());
							}
							
							// Refresh-only mode disables pull-up loading until the next pull-down
							// refresh restores BOTH.
							mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
						}
					}
				});
				
			}
			
			@Override
			public void onFail(final int code, String error) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoading();
						mRefreshLayout.refreshComplete();
						View view = LayoutInflater.from(activity).inflate(R.layout.empty_view_layout, (ViewGroup)mRecyclerView.getParent(), false);
						ImageView iv = (ImageView)view.findViewById(R.id.iv_loading);
						// code 1: no network
						if (code == 1) {
							iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nowifi));
						}else{
							iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nothing));
						}
						
						adapter.setEmptyView(view);
					}
				});
			}

			@Override
			public Type getType() {

				// Supplies the full generic list type, which erasure would otherwise drop, so the
				// reply can be parsed into ActionListResponse items.
				return new TypeToken<List<ActionListResponse>>() {
				}.getType();
			}
		});
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		ActionListResponse response = (ActionListResponse)adapter.getData().get(position);
		// Rows without an activity URL show an info notice instead of opening an empty page.
		if (TextUtils.isEmpty(response.getActivityUrl())) {
			new SVProgressHUD(getActivity()).showInfoWithStatus("暂无活动详情");
		}else{
			Intent intent  = new Intent(getActivity(),WebActivity.class);
			intent.putExtra("link", response.getActivityUrl());
			// The whole row is attached as "data" as well as the link; WebActivity as shown reads
			// only "title", "link", "courseId" and "ColumnId".
			intent.putExtra("data", response);
			startActivity(intent);
		}
		
	}



}
