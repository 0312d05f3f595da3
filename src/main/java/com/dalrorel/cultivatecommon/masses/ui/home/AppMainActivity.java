/*
 * Main screen that hosts four tab fragments in a view pager and keeps a sliding indicator bar and
 * a custom radio group in step with the selected page. onActivityCreate measures the screen width
 * and then calls init, which builds the pager, the fragment list and the bar before jumping to the
 * first page. Tapping a radio button only moves the pager; the pager's onPageSelected then calls
 * setCurrentItem, which animates the bar and checks the matching button. On start it also asks the
 * server for the latest version, and it may show an update dialog that starts the download
 * service.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.MyViewPager;
import com.dalrorel.cultivatecommon.base.PagerFragmentAdapter;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.CustomRadioButton;
import com.dalrorel.cultivatecommon.common.ui.CustomRadioGroup;
import com.dalrorel.cultivatecommon.common.ui.dialog.InfoDialog;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.service.UpdateIntentService;
import com.dalrorel.cultivatecommon.masses.ui.database.DatabaseFragment;
import com.dalrorel.cultivatecommon.masses.ui.mine.MineCenterFragment;
import com.dalrorel.cultivatecommon.masses.ui.train.MyTrainFragment;
import com.dalrorel.cultivatecommon.masses.utils.ActivityManagerUtil;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:程序的主界面,程序的入口
 */
public class AppMainActivity extends BaseActivity implements
		CustomRadioGroup.IOnCheckChangedListener, IInfoDialogClickListener {

	/**
	 * Fragments in tab order; index 0 to 3 matches the radio buttons, and index 3 receives
	 * forwarded activity results.
	 */
	protected List<Fragment> list = new ArrayList<Fragment>();
	protected MyViewPager pager;
	protected PagerFragmentAdapter myPagerAdapter;
	protected ImageView view;
	/**
	 * X offset where the bar ended after the last animation, used as the start of the next one.
	 */
	protected int currentX = 0;
	/**
	 * pageCount is set from list.size() in initScrollBar and is a divisor in setCurrentItem. dx is
	 * the bar's inset on each side, 0 unless changed.
	 */
	protected int pageCount, layoutWidth, currIndex = 0, dx = 0;

	// 是否平滑切换
	private boolean smoothScroll = false;

	/**
	 * Page shown after init; it stays 0 unless set elsewhere.
	 */
	protected int remindPage;
	protected CustomRadioGroup radioGroup;
	protected CustomRadioButton radioButtonOne, radioButtonTwo,
			radioButtonThree, radioButtonFour;

	@Override
	protected int setLayout() {
		return R.layout.activity_main_layout;
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		MyApplication.getsInstance().addActivity(this);
		ActivityManagerUtil.getInstance().pushOneActivity(this);
		// Must be measured before init, because the bar width and every bar position are fractions
		// of it.
		layoutWidth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Swiping between pages is disabled, but tab taps scroll smoothly.
		init(false, true);
		setTtlebarVisiable(false);
		checkVersion();
	}

	/**
	 * Order matters: initFragment sets the adapter on the pager, so the pager must be found first.
	 * initScrollBar reads list.size(), so it needs the fragments. setCurrentItem needs the bar
	 * view and a nonzero pageCount.
	 */
	protected void init(boolean scrollAble, boolean smoothScroll) {
		currentX = dx;
		this.smoothScroll = smoothScroll;
		initViewPager(scrollAble);
		initFragment();
		initScrollBar();
		setCurrentItem(remindPage, 0);
	}

	/**
	 * Same sequence as the two-argument form, but swiping is enabled and currentX is not reset.
	 */
	protected void init() {
		this.smoothScroll = true;
		initViewPager(true);
		initFragment();
		initScrollBar();
		setCurrentItem(remindPage, 0);
	}

	protected void initViewPager(boolean scrollAble) {
		pager = (MyViewPager) this.findViewById(R.id.viewpager);
		pager.setScroll(scrollAble);
		pager.setOffscreenPageLimit(0);
		// A layout without the radio group is tolerated: the buttons are looked up only when the
		// group exists, and setCurrentItem checks radioGroup for null before using them.
		try {
			radioGroup = (CustomRadioGroup) findViewById(R.id.radiogroup);
			if (radioGroup != null) {
				radioGroup.setOnCheckedChangeListener(this);
				radioButtonOne = (CustomRadioButton) findViewById(R.id.radioButtonOne);
				radioButtonTwo = (CustomRadioButton) findViewById(R.id.radioButtonTwo);
				radioButtonThree = (CustomRadioButton) findViewById(R.id.radioButtonThree);
				radioButtonFour = (CustomRadioButton) findViewById(R.id.radioButtonFour);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initScrollBar() {
		pageCount = list.size();
		view = (ImageView) this.findViewById(R.id.view_bar);
		// The bar fills one page slot, e.g. 1080 px / 4 pages - 0 = 270 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				layoutWidth / pageCount - (int) (dx * 2), 0);
		view.setLayoutParams(lp);
	}

	protected void initFragment() {
		// 依次配置所有fragment
		list.add(new HomeFragment());
		// The order of these adds fixes which page index each tab and radio button maps to.
		list.add(new DatabaseFragment());
		list.add(new MyTrainFragment());
		list.add(new MineCenterFragment());
		myPagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(),
				list);
		pager.setAdapter(myPagerAdapter);
		pager.setOnPageChangeListener(new MyOnPagerChangerLister());
	}

	protected void setCurrentItem(int page, int duration) {
		// The bar slides from currentX to layoutWidth * page / pageCount + dx; e.g. page 2 at 1080
		// px wide with 4 pages gives 540.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(currentX,
				layoutWidth * page / pageCount + dx, 0, 0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		// A jump of more than one slot is shown instantly. For example, from 0 to page 2 the
		// distance is 540 > 270, so the duration becomes 0, while an adjacent move uses the given
		// duration.
		if (Math.abs(currentX - layoutWidth * page / pageCount) > layoutWidth
				/ pageCount) {
			animationSet.setDuration(0);
		} else {
			animationSet.setDuration(duration);
		}

		view.startAnimation(animationSet);
		// Moving the pager may fire onPageSelected, which re-enters this method with the same
		// page.
		pager.setCurrentItem(page);
		currentX = layoutWidth * page / pageCount + dx;

		// 设置按钮选中状态
		if (radioGroup != null) {
			// Checking a button may fire onCheckedChanged, which asks the pager for the page it is
			// already on. Landing on page 1 or 3 also logs a statistics event each time.
			switch (page) {
			case 0:
				radioButtonOne.setChecked(true);
				break;
			case 1:
				radioButtonTwo.setChecked(true);
				StatService.onEvent(this,"specialColumn","公司专栏");
				break;
			case 2:
				radioButtonThree.setChecked(true);
				break;
			case 3:
				radioButtonFour.setChecked(true);
				StatService.onEvent(this,"person","我的");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButtonOne:
			doWhenCheckedChange(0);
			break;
		case R.id.radioButtonTwo:
			doWhenCheckedChange(1);
			break;
		case R.id.radioButtonThree:
			doWhenCheckedChange(2);
			break;
		case R.id.radioButtonFour:
			doWhenCheckedChange(3);
			break;
		default:
			break;
		}
	}

	protected void doWhenCheckedChange(int page) {
		// Only moves the pager; the bar and buttons follow through onPageSelected.
		pager.setCurrentItem(page, smoothScroll);
	}

	private class MyOnPagerChangerLister implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			// A 100 ms slide for neighbouring pages.
			setCurrentItem(position, 100);
		}
	};

	/**
	 * 检查软件版本
	 */
	private void checkVersion() {
		String url = NetConstans.URL_CONFIG.check_version_url;
		Map<String, String> map = new Hashtable<String, String>();
		// Common request fields are filled in first, then the app's version code is sent as
		// "data".
		NetParamtProvider.getRequestMessage(map, this);
		map.put("data", NetConfig.versionCode);
		OkhttpManager okhttpManager = OkhttpManager.getInstance();
		okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

			@Override
			public void onSuccess(Object t) {
				// The response is a JSON string carrying a boolean "code", a "Message" and a
				// "ResultJson" object.
				JSONObject jsonObject = JSON.parseObject((String) t);
				LogUtil.i("AppMainActivity", "version==>" + (String) t);
				final boolean isCode = jsonObject.getBoolean("code");
				final String message = jsonObject.getString("Message");
				final JSONObject resultJson = jsonObject
						.getJSONObject("ResultJson");
				// The callback may arrive off the UI thread, so the dialog and toast are posted to
				// it.
				AppMainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isCode) {
							String isNew = resultJson.getString("isnew");
							// "isnew" equal to "0" means an update exists; "isforce" equal to "1"
							// makes the dialog impossible to dismiss.
							if ("0".equals(isNew)) {
								// 版本需要更新
								String summarry = resultJson
										.getString("summarry");
								String url = resultJson
										.getString("downloadurl");
								String isforce = resultJson
										.getString("isforce");
								if ("1".equals(isforce)) {
									// 强制更新
									infoDialog = new InfoDialog(
											AppMainActivity.this, summarry,
											"强制更新", url);
									infoDialog.setCancelable(false);
								} else {
									infoDialog = new InfoDialog(
											AppMainActivity.this, summarry,
											"版本更新", url);
								}
								infoDialog.show();

							}
						} else {
							// 请求失败
							ToastUtils.showShortToast(AppMainActivity.this,
									message);
						}
					}
				});

			}

			@Override
			public void onFail(int code, String error) {

			}

			@Override
			public Type getType() {
				return null;
			}
		});
	}

	private InfoDialog infoDialog;

	@Override
	public void onInfoDialogClick(Object obj) {
		// Uses the clicked object's string form as the download URL.
		toIntentServiceUpdate(obj.toString());
	}

	/**
	 * 升级
	 */
	private void toIntentServiceUpdate(String downUrl) {

		// Starts UpdateIntentService with the update action, a fixed app name and the URL as
		// extras.
		Intent updateIntent = new Intent(this, UpdateIntentService.class);
		updateIntent.setAction("com.dalrorel.cultivatecommon.action.UPDATE");
		updateIntent.putExtra("appName", "ues");
		updateIntent.putExtra("downUrl", downUrl);
		this.startService(updateIntent);
	}

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at t shows the toast, and a second press at t+1500 ms exits. A
			// second press at t+2500 ms instead shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
			// Back is consumed in both branches, so the default finish never runs.
			bool = true;
			break;

		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}

		return bool;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the fragment at index 3 receives activity results, and only when the list holds at
		// least four fragments.
		if (list != null && list.size() > 3) {
			list.get(3).onActivityResult(requestCode, resultCode, data);
		}
	}

}
