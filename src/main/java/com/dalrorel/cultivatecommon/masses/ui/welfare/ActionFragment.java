/*
 * Shows one list of activities fetched by a single POST and lets the user open an item's web page.
 * initView inflates the recycler layout and initializ attaches a layout manager, divider and an
 * initially empty adapter. initData sends a fixed first-page request, and its callbacks switch to
 * the UI thread to fill the adapter or show an empty view. A tap on a row starts WebActivity with
 * that row's activity URL.
 */
package com.dalrorel.cultivatecommon.masses.ui.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.ActionAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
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

public class ActionFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
	
	private RecyclerView mRecyclerView;
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.base_recylerview_layout, container,false);
		mRecyclerView = (RecyclerView)rootView.findViewById(R.id.rv_layout);
		initializ();
		return rootView;
	}

	/**
	 * Starts with an empty list; the success callback replaces its data and both callbacks may
	 * install an empty view.
	 */
	ActionAdapter adapter;
	
	private void initializ() {
		LinearLayoutManager lm = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(lm);
		
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),1,R.drawable.bg_divider);
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		adapter = new ActionAdapter(new ArrayList<ActionListResponse>());
		
		mRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}


	@Override
	protected void initData() {
		
		String url = NetConstans.URL_CONFIG.action_list_url;
		
		ActionListRequest request = new ActionListRequest();
		// The request is fixed at page 1 with activity id 0 and empty name and time filters, so
		// only the first page is ever loaded here.
		request.setPageIndex(1);
		request.setActivityID(0L);
		request.setStartTime("");
		request.setEndTime("");
		request.setActivityName("");
		
		// Hashtable rejects null keys and values, so every entry placed here, including the
		// provider's, must be non-null.
		Map<String, String> map = new Hashtable<>();
		// The provider adds its common fields to the map, and the request object is then sent as
		// JSON under the single key "data".
		NetParamtProvider.getRequestMessage(map,getContext());
		String data = new Gson().toJson(request);
		map.put("data", data);
		
		OkhttpManager okhttpManager = OkhttpManager.getInstance();
		
		okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ActionListResponse>>() {
			
			@Override
			public void onSuccess(final List<ActionListResponse> list) {
				
				// The reply may arrive after the fragment is detached; getActivity() is then null
				// and the result is dropped.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// Views and the adapter are touched below, so the work is posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissLoading();
						if (list!=null&&list.size()>0) {
							for (int i = 0; i < list.size(); i++) {
								ActionListResponse vo = list.get(i);
								// Every returned entry is set to item type 1 in place before the
								// list goes to the adapter.
								vo.setItemType(1);
							}
							
							adapter.setNewData(list);
							
						}else{
							// A null or empty reply shows the empty layout inside the recycler's
							// parent instead of rows.
							adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup)mRecyclerView.getParent());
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

				// The anonymous TypeToken subclass keeps the generic List<ActionListResponse> type
				// that erasure would drop, so the reply can be parsed into that list type.
				return new TypeToken<List<ActionListResponse>>() {
				}.getType();
			}
		});
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Only the "link" extra is passed, so WebActivity falls back to the page's own title for
		// its bar.
		ActionListResponse response = (ActionListResponse)adapter.getData().get(position);
		Intent intent  = new Intent(getActivity(),WebActivity.class);
		intent.putExtra("link", response.getActivityUrl());
		startActivity(intent);
	}



}
