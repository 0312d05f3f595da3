/*
 * Builds a list screen with pull to refresh. onCreateView inflates fragment_pulltorefresh and sets
 * mView, so the BaseFragment title helpers work afterwards. It registers this fragment as header
 * and footer listener, then calls initListView and initAdapter before attaching mAdapter, so
 * initAdapter must assign mAdapter. Item clicks send their position to the host through mListener.
 * Subclasses override onHeaderRefresh and onFooterLoad, then send any message to headerHandler or
 * footerHandler to end that animation.
 */
package com.dalrorel.cultivatecommon.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;

public abstract class PullToRefreshFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	protected ListView mListView;
	protected AbPullToRefreshView mAbPullToRefreshView = null;
	
	protected LayoutInflater mInflater;
	protected BaseAdapter mAdapter;

	protected RelativeLayout noDataLayout;
	protected TextView noDataText;	
	protected boolean mLock = false; 
	
	
	//是否是最后一页
	protected boolean isLastPage = false;
	protected int mPage = 0;
	
	/**
	 * Any message ends the header refresh; the Handler uses the looper of the thread that
	 * constructs the fragment.
	 */
	protected Handler headerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mAbPullToRefreshView != null) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		}
	};
	
	protected Handler footerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mAbPullToRefreshView != null) {
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		mInflater = inflater;
		// Inflated with a null parent, so the root's XML layout params are not applied against the
		// container.
		mView = inflater.inflate(R.layout.fragment_pulltorefresh, null);
		mListView = (ListView) mView.findViewById(R.id.list_view);
		noDataLayout = (RelativeLayout) mView.findViewById(R.id.layout_no_data);
		noDataText = (TextView) mView.findViewById(R.id.text_no_data);

		initPull();
		initListView();
		// Must come before setAdapter, which reads mAdapter right after.
		initAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					int position, long id) {
				// The view is passed as null, so only the position reaches the host.
				mListener.onFragmentClick(null, position);
			}
		});
		// Runs last, when the views, listeners and adapter are all in place.
		doAfterLoaded();

		return mView;
	}
	
	@Override
	public void onClick(View arg0) {
		
	}
	
	@Override
	public void doBack() {
		
	}

	/**
	 * 视图初始化完成后调用，子类可重写
	 */
	protected void doAfterLoaded() {
	}

	protected abstract void initListView();

	protected abstract void initAdapter();

	private void initPull() {

		mAbPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.mPullRefreshView);
		
		// Both listeners are this fragment, so the empty onHeaderRefresh and onFooterLoad below
		// run unless a subclass overrides them.
		mAbPullToRefreshView.setOnHeaderRefreshListener(this); 
        mAbPullToRefreshView.setOnFooterLoadListener(this);
	    mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));  
	    mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));  
	}
	

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
		
		
	}
	
	


}
