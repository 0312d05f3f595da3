/*
 * Base fragment with the same title bar and loading overlay as BaseActivity, but it finds views
 * inside mView. Subclasses must set mView, as PullToRefreshFragment does in onCreateView, before
 * any initTitle call. onAttach keeps the host activity as mContext and casts it to
 * IFragmentClickListener, so every host must implement that interface. Subclasses supply doBack
 * for their back handling.
 */
package com.dalrorel.cultivatecommon.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;

/**
 * 基础类
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected View mView;
	protected IFragmentClickListener mListener;

	protected TextView titleText;
	protected TextView titleLeftText;
	protected TextView titleRightText;
	protected ImageView titleLeftImage;
	protected RelativeLayout titleLeftLayout, titleRightLayout;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Throws ClassCastException at attach time if the host activity does not implement
		// IFragmentClickListener.
		mListener = (IFragmentClickListener) activity;
	}

	/**
	 * 控制头布局部分的显示内容
	 * 
	 * @param style
	 *            哪种样式
	 */
	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style) {
		// These rules differ from BaseActivity. NEITHER hides the left text and left layout but
		// leaves the right text as it is. LEFT only shows the left text. RIGHT hides the whole
		// left layout.
		findTitleText();
		switch (style) {
		case NEITHER:
			titleLeftText.setVisibility(View.GONE);
			titleLeftLayout.setVisibility(View.GONE);
			break;
		case LEFT:
			titleLeftText.setVisibility(View.VISIBLE);
			break;
		case BOTH:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		case RIGHT:
			titleLeftLayout.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style, Integer centerString) {
		initTitle(style);
		// There is no -1 value here; any non-null id is set as the title.
		if (centerString != null) {
			titleText.setText(centerString);
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style, String centerString) {
		initTitle(style);
		if (centerString != null) {
			titleText.setText(centerString);
		}
	}

	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString) {
		initTitle(style, centerString);
		if (leftString != null) {
			
			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style, String centerString, String rightString) {
		initTitle(style, centerString);

		// Clears the right background to transparent before setting the text.
		if (rightString != null) {
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, String rightString) {
		initTitle(style, centerString, leftString);

		if (rightString != null) {
			// titleLeftImage is hidden only if a subclass assigned it; findTitleText never sets
			// it.
			if (titleLeftImage != null) {
				titleLeftImage.setVisibility(View.GONE);
			}
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, Integer rightResource) {
		initTitle(style, centerString, leftString);

		// rightResource becomes the right view's background, and the text is cleared first.
		if (rightResource != null) {
			titleRightText.setText("");
			titleRightText.setBackgroundResource(rightResource);
		}
	}

	/**
	 * 初始化titleLayout
	 */
	protected void findTitleText() {
		// Looks inside mView, so a call made before mView is set throws NullPointerException.
		titleText = ((TextView) mView.findViewById(R.id.title_layout).findViewById(R.id.tv_subject_title));
		titleLeftText = ((TextView) mView.findViewById(R.id.title_layout).findViewById(R.id.tv_title_left));
		titleRightText = ((TextView) mView.findViewById(R.id.title_layout).findViewById(R.id.tv_right));
		titleLeftLayout = (RelativeLayout) mView.findViewById(R.id.title_layout).findViewById(R.id.layout_title_left);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 子类必须实现doBack，处理后退逻辑
	 */
	public abstract void doBack();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}




	/**
	 * Built lazily with getContext(), so the fragment must be attached when showLoading first
	 * runs. Later calls reuse the HUD, and its label stays the one set at creation.
	 */
	KProgressHUD kProgressHUD;
	public  void showLoading() {
		if(kProgressHUD == null) {
			ImageView loading = new ImageView(getContext());
			loading.setBackgroundResource(R.drawable.bga_refresh_loding);
			// 通过ImageView对象拿到背景显示的AnimationDrawable
			AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
			animationDrawable.start();
			kProgressHUD = KProgressHUD.create(getContext())
					.setCustomView(loading)
					.setLabel("\u6b63\u5728\u8f7d\u5165\u4e2d...",0xFF737373)
					.setBackgroundColor(Color.TRANSPARENT)
					.setMaxProgress(100);
		}
		kProgressHUD.show();


	}
	public  void showLoading(String titleString) {
		if(kProgressHUD == null) {
			ImageView loading = new ImageView(getContext());
			loading.setBackgroundResource(R.drawable.bga_refresh_loding);
			// 通过ImageView对象拿到背景显示的AnimationDrawable
			AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
			animationDrawable.start();
			kProgressHUD = KProgressHUD.create(getContext())
					.setCustomView(loading)
					.setLabel(titleString,0xFF737373)
					.setBackgroundColor(Color.TRANSPARENT)
					.setMaxProgress(100);
		}
		kProgressHUD.show();
	}

	/**
	 * Does nothing if no HUD exists or it is hidden.
	 */
	public  void dismissLoading() {
		if(kProgressHUD!=null) {
			if (kProgressHUD.isShowing()) {
				kProgressHUD.dismiss();
			}
		}
	}

}
