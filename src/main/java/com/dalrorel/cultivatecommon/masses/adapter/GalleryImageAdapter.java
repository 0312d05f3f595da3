/*
 * Feeds banner images to a Gallery as an endless carousel. A non-empty list reports
 * Integer.MAX_VALUE items, and each position is folded back onto the list with a modulo. Each view
 * call inflates a fresh banner layout and stretches its NetworkImageView to fill. It then asks the
 * adapter's HttpClient to load the banner URL, using the default drawable while loading and on
 * error.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	private List<BannerData> dataArrayList;
	private LayoutInflater mInflater;
	private HttpClient httpClient;
	private Context mContext;
	public GalleryImageAdapter(Context context, List<BannerData> bannerData) {
		this.dataArrayList = bannerData;		
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// A single HttpClient is built per adapter and reused for every image request.
		httpClient = new HttpClient(mContext);
	}

	@Override
	public int getCount(){
		// Reporting Integer.MAX_VALUE lets the gallery scroll as if it had no end. A null or empty
		// list reports zero, so no views are requested.
		return dataArrayList != null && dataArrayList.size() > 0 ? Integer.MAX_VALUE
				: 0;
	}
	

	@Override
	public Object getItem(int position) {
		try {
			if (dataArrayList != null && dataArrayList.size() > 0) {
				// Java's % keeps the sign of the left operand, so a negative position is first
				// raised by one list length. With 3 banners, -1 becomes 2, and position 7 becomes
				// 7 % 3 = 1.
				if (position < 0) {
					position += dataArrayList.size();
				}
				position = position % dataArrayList.size();
				return dataArrayList.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for a null or empty list, or when the lookup throws.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The unfolded position is the id, so the same banner shown at different positions has
		// different ids.
		return position;
	}
	
	//重写数据适配器进行返回界面UI设计
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		try {
			// Folds the position before calling getItem, which folds it again. The second modulo
			// leaves an already folded value unchanged.
			position = position % dataArrayList.size();
			final BannerData banInfo = (BannerData) getItem(position);
			// convertView is not reused; each call inflates a new row with no parent.
			convertView = mInflater.inflate(R.layout.item_feature, null);
			NetworkImageView ivPoster = null;
			ivPoster = (NetworkImageView) convertView.findViewById(R.id.niv_banner);			
			ivPoster.setScaleType(ImageView.ScaleType.FIT_XY);//图片自适应大小
			// Children of a Gallery take Gallery.LayoutParams. The row fills the width and wraps
			// its height.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.WRAP_CONTENT));
			String strImageUrl = banInfo.getImgUrl();
			httpClient.setImageRes(strImageUrl, ivPoster, R.drawable.bg_default, R.drawable.bg_default);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a step throws, the view is returned as far as it got. That is the passed-in
		// convertView when inflation was never reached.
		return convertView;
	}
}
