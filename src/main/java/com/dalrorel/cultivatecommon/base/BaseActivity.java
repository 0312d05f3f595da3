/*
 * Base screen that every subclass extends to share a title bar, a portrait lock, one loading
 * overlay and back handling. onCreate keeps the application context, keeps the soft keyboard
 * hidden on entry and reads the package and process names. Subclasses call an initTitle overload
 * after their layout is set; it looks up the title views through findTitleText, applies a
 * TitleStyle, then fills in text or backgrounds. showLoading builds one KProgressHUD on first use,
 * and dismissLoading and onBackPressed share it. onResume forces portrait unless setCreateFlag was
 * given FLAG_DONT_LOCK_SCREEN_CHANGE first.
 */
package com.dalrorel.cultivatecommon.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.common.utils.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 基础类
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Passing this to setCreateFlag makes onResume keep the current orientation instead of forcing
	 * portrait.
	 */
	public static final String FLAG_DONT_LOCK_SCREEN_CHANGE = "DONT_LOCK_SCREEN_CHANGE";
	/**
	 * Null by default, and null leads onResume to lock the screen to portrait.
	 */
	private String flag;
	

	protected boolean close = true;
	/**
	 * Holds the application context, not the activity, so the loading overlay is built with
	 * BaseActivity.this instead.
	 */
	protected Context mContext;

	protected TextView titleText;
	protected TextView titleLeftText ;
	protected TextView titleRightText;
	/**
	 * findTitleText assigns only titleText, titleLeftText, titleRightText and titleLeftLayout; the
	 * image and other layout fields stay null unless a subclass sets them, which is why
	 * titleLeftImage is null-checked.
	 */
	protected ImageView titleLeftImage;
	protected ImageView titleRightImage;
	protected RelativeLayout titleLeftLayout,titleRightLayout, titleCenterLayout;

	@SuppressLint("HardwareIds")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Acts only on request code 1 with exactly one granted result; other codes or a denial
		// leave NetConfig.IMEI as it was.
		if (requestCode == 1) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // PERMISSION_GRANTED
				TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				NetConfig.IMEI = TelephonyMgr.getDeviceId();
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mContext = getApplicationContext();
		// Keeps the keyboard closed when the screen opens, even if a text field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.initBugManage();
		
	}
	/**
	 * Must run before the first onResume, for example in a subclass onCreate, or that resume still
	 * locks to portrait.
	 */
	public void setCreateFlag(String flag) {
		this.flag = flag;
	}
	
	/**
	 * Looks the title views up again on every call, so the layout must already contain
	 * title_layout. It only toggles the side texts and leaves the centre title alone. style must
	 * not be null, because switching on a null enum throws.
	 */
	protected void initTitle(TitleStyle style) {
		findTitleText();
		switch (style) {
		case NEITHER:
			if (titleLeftImage != null) {
				titleLeftImage.setVisibility(View.GONE);
			}
			titleLeftText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.GONE);
			break;
		case LEFT:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.GONE);
			break;
		case RIGHT:
			titleLeftText.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		case BOTH:
			titleLeftText.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	protected void initTitle(TitleStyle style, Integer centerString) {
		initTitle(style);
		// -1 works like null here and keeps the layout's own title, so initTitle(LEFT, -1) only
		// sets visibility; the String overload has no such value.
		if (centerString != null && centerString != -1) {
			titleText.setText(centerString);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString) {
		initTitle(style);
		if (centerString != null ) {
			titleText.setText(centerString);
		}
	}

	
	/**
	 * The left text comes from a resource id. Its background is cleared to transparent so that
	 * only the text shows, and any left image is hidden.
	 */
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString) {
		initTitle(style, centerString);
		if (leftString != null) {
			if (titleLeftImage != null) {
				titleLeftImage.setVisibility(View.GONE);
			}
			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
	}
	
	/**
	 * Unlike the other right-text overloads, this one leaves the right background as it is.
	 */
	protected void initTitle(TitleStyle style, String centerString, String rightString) {
		initTitle(style, centerString);
		if (rightString != null) {
			titleRightText.setText(rightString);
		}
	}
	
	/**
	 * Same as the Integer-title version, except that the left image is not hidden.
	 */
	protected void initTitle(TitleStyle style, String centerString, Integer leftString) {
		initTitle(style, centerString);
		if (leftString != null) {
			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
	}
	
	
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, String rightString) {
		initTitle(style, centerString, leftString);
		if (rightString != null) {
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString, Integer leftString, String rightString) {
		initTitle(style, centerString, leftString);
		if (rightString != null) {
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString,String leftString, String rightString) {
		initTitle(style, centerString);
		// An empty leftString keeps the layout's left text. leftString must not be null, because
		// isEmpty is called on it.
		if ((titleLeftText !=null)&&(!leftString.isEmpty())) {
			if (titleLeftImage != null) {
				titleLeftImage.setVisibility(View.GONE);
			}
			titleLeftText.setBackgroundResource(R.color.transparent);
			titleLeftText.setText(leftString);
		}
		if (rightString != null) {
			titleRightText.setBackgroundResource(R.color.transparent);
			titleRightText.setText(rightString);
		}
	}
	
	
	/**
	 * rightResource becomes the right view's background, and the text is cleared first so that
	 * only the image shows.
	 */
	protected void initTitle(TitleStyle style, Integer centerString, Integer leftString, Integer rightResource) {
		initTitle(style, centerString, leftString);
		if (rightResource != null) {
			titleRightText.setText("");
			titleRightText.setBackgroundResource(rightResource);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString, Integer leftString, Integer rightResource) {
		initTitle(style, centerString, leftString);
		if (rightResource != null) {
			titleRightText.setText("");
			titleRightText.setBackgroundResource(rightResource);
		}
	}
	
	protected void initTitle(TitleStyle style, String centerString, Integer rightString,Boolean isIconfont) {
		initTitle(style, centerString);
		// isIconfont must not be null, because it is unboxed. The right text is set only when it
		// is true and rightString is given, and is then drawn at size 30 in scaled pixels.
		if (isIconfont) {
			if (rightString != null) {
				titleRightText.setText(rightString.intValue());
				titleRightText.setTextSize(30);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Calling equals on the constant keeps a null flag from throwing; null goes to the
		// portrait branch.
		if (BaseActivity.FLAG_DONT_LOCK_SCREEN_CHANGE.equals(flag)) {
			super.onResume();
		} else {
			// 锁定为竖屏
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			super.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 释放标题控件引用
	 * */
	protected void recycle() {
		// After this call, initTitle must run again before the title fields are used. System.gc is
		// only a request to the runtime.
		titleText = null;
		titleLeftText = null;
		titleRightText = null;
		System.gc();
	}

	/**
	 * 抽取控件的点击事件
	 */

	@Override
	public void onClick(View v) {
		// Only the left title layout is handled: it hides the keyboard, then closes the screen.
		// Subclasses that override onClick must call super to keep this.
		switch (v.getId()) {

		case R.id.layout_title_left:
			Utils.hideSoftWindow(this);
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 初始化titleLayout
	 */
	protected void findTitleText() {
		// Each lookup goes through title_layout, so a layout without it throws
		// NullPointerException. The centre title here is tv_title_name, while BaseFragment uses
		// tv_subject_title.
		titleText = ((TextView) findViewById(R.id.title_layout).findViewById(R.id.tv_title_name));
		titleLeftText = ((TextView) findViewById(R.id.title_layout).findViewById(R.id.tv_title_left));
		titleRightText = ((TextView) findViewById(R.id.title_layout).findViewById(R.id.tv_right));
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_layout).findViewById(R.id.layout_title_left);
	}
	
	/**
	 * 隐藏手机屏幕键盘
	 */
	protected void hideKeybord() {

		View v = getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}


	

	/**
	 * 读取当前包名和进程名
	 */
	private void initBugManage() {
		// Reads the package name and, through getProcessName, the name of the process with this
		// pid.
		Context context = getApplicationContext();
		// 获取当前包名
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = getProcessName(android.os.Process.myPid());
	}

	// 获取当前进程名
	private static String getProcessName(int pid) {
		// Reads the first line of /proc/<pid>/cmdline; pid 1234 gives /proc/1234/cmdline. trim
		// removes any character up to U+0020, which includes the NUL separators at the end. The
		// result is null if the read fails or if the file is empty, since readLine then returns
		// null. The reader is closed in finally on every path.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Created lazily by either showLoading overload and reused for the life of the activity.
	 */
	KProgressHUD kProgressHUD;
	public  void showLoading() {
		// The first call builds the HUD around an ImageView whose background must be an
		// AnimationDrawable, or the cast throws. Later calls only show the same HUD again.
		if(kProgressHUD == null) {
			ImageView loading = new ImageView(BaseActivity.this);
			loading.setBackgroundResource(R.drawable.bga_refresh_loding);
			// 通过ImageView对象拿到背景显示的AnimationDrawable
			AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
			animationDrawable.start();
			kProgressHUD = KProgressHUD.create(BaseActivity.this)
					.setCustomView(loading)
					.setLabel("\u6b63\u5728\u8f7d\u5165\u4e2d...",0xFF737373)
					.setBackgroundColor(Color.TRANSPARENT)
					.setMaxProgress(100);
		}
		kProgressHUD.show();
	}
	public  void showLoading(String titleString) {
		// The label is fixed when the HUD is created, so titleString takes effect only if no
		// earlier showLoading call has built it.
		if(kProgressHUD == null) {
			ImageView loading = new ImageView(BaseActivity.this);
			loading.setBackgroundResource(R.drawable.bga_refresh_loding);
			// 通过ImageView对象拿到背景显示的AnimationDrawable
			AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
			animationDrawable.start();
			kProgressHUD = KProgressHUD.create(BaseActivity.this)
					.setCustomView(loading)
					.setLabel(titleString,0xFF737373)
					.setBackgroundColor(Color.TRANSPARENT)
					.setMaxProgress(100);
		}
		kProgressHUD.show();
	}

	public  void dismissLoading() {
		// Does nothing when no HUD exists yet or it is already hidden.
		if(kProgressHUD!=null) {
			if (kProgressHUD.isShowing()) {
				kProgressHUD.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the overlay is showing, Back only dismisses it; a second press runs the normal
		// back handling.
		if(kProgressHUD!=null) {
			if (kProgressHUD.isShowing()) {
				kProgressHUD.dismiss();
			}else {
				super.onBackPressed();
			}

		}
		else{
			super.onBackPressed();
		}
	}


}
