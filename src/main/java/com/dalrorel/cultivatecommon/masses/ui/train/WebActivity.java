/*
 * Shows a web page in a WebView whose address comes from the "link" intent extra, with the
 * logged-in user's code and organization ids appended as query parameters. initView configures the
 * WebView, builds the URL and installs an inner client that keeps every navigation inside the
 * view. That client shows the loading dialog while each page loads. The activity is exposed to
 * page scripts under the name "android", so a page can call LoginOut to close the screen with
 * RESULT_OK. The title bar uses the "title" extra, or the page's own title when no extra was
 * given.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

public class WebActivity extends BaseActivity {
	
	
	private MyApplication application;
	
	private Dialog dialog;
	
	private WebView webview;
	
	private UserInfo userInfo;
	
	//记录科目id courseId
	private String courseId = "0";
	
	//公告折叠栏目 id
	private String ColumnId = "0";
	
	/**
	 * Stays empty unless the "title" extra is present; onPageFinished relies on this to decide
	 * whether the page title may replace the bar text.
	 */
	private String title = "";
	private RelativeLayout layout_title_left;
	private TextView titleTV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_web);
		application = MyApplication.getsInstance();
		application.addActivity(this);
		userInfo = LoginAcacheUtil.getLoginData();
		// Created once per activity; the page client shows and cancels this same dialog on every
		// load, and onDestroy dismisses it if it is still up.
		dialog = Utils.createLoadingDialog(this,"加载中...");
		initView();
	}
	
	
	@SuppressLint("JavascriptInterface")
	private void initView() {
		layout_title_left = (RelativeLayout)findViewById(R.id.layout_title_left);
		titleTV = (TextView)findViewById(R.id.tv_title_name);
		webview = (WebView)findViewById(R.id.webview);
		webview.clearView();
		WebSettings settings = webview.getSettings();
		
        settings.setJavaScriptEnabled(true);  
        //设置 缓存模式   
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
        
        //设置 viewport，使网页图像可以适应webview的大小  
        settings.setUseWideViewPort(true);     
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDefaultTextEncodingName("UTF-8");
        // 关闭Zoom按钮
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // 开启 DOM storage API 功能   
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API level 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
        	settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
        	title = intent.getStringExtra("title");
        	titleTV.setText(title);
		}
		String url = intent.getStringExtra("link");
		if (url.contains("?")) {
			url += "&";
		}else{
			url += "?";
		}
        // With no stored login the URL is loaded with only the trailing separator added; otherwise
        // four parameters follow, e.g. "...?UserCode=u1&OrgID=5&OrganizationID=7&UserID=9".
        if (userInfo != null)
        url = url + "UserCode=" + userInfo.getUserCode() + "&OrgID=" + userInfo.getOrgID() + "&OrganizationID=" + userInfo.getOrganizationID() + "&UserID=" + userInfo.getUserID() ;
        // A courseId extra takes precedence; ColumnId is read only when courseId is absent, so at
        // most one of them changes from "0".
        if ( intent.hasExtra("courseId")) {
        	courseId = getIntent().getStringExtra("courseId");
        	addUserPlanRecord();
		}else if (intent.hasExtra("ColumnId")) {
			ColumnId = getIntent().getStringExtra("ColumnId");
			addUserNoticeRecord();
		}
        MyLog.d("url ====== courseId",url+" === "+ courseId);
        // The client is installed before loadUrl, so the dialog already appears for the first
        // page.
        webview.setWebViewClient(new webViewClient());
        webview.loadUrl(url);
        // Makes this activity reachable from page scripts as window.android; on API 17 and later
        // only methods marked @JavascriptInterface, here LoginOut, are callable.
        webview.addJavascriptInterface(this, "android");
        layout_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, in case a page was still loading
		// when the screen closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void addUserPlanRecord() {
		
	}
	
	private void addUserNoticeRecord() {
		
	}
	
	
	/**
	 * Invoked from page JavaScript on a WebView background thread, not the UI thread; it hands
	 * RESULT_OK to the caller and closes the screen.
	 */
	@JavascriptInterface
	public void LoginOut() {
		setResult(RESULT_OK);
		finish();
	}
	
	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.cancel();
			String webTitle = view.getTitle();
			// A caller-supplied title always wins; the page title is used only when none was
			// passed and the page has a non-empty one.
			if (TextUtils.isEmpty(title)&&!TextUtils.isEmpty(webTitle)) {
				titleTV.setText(webTitle);
			}
			
		}
		
		
		
	}
	
	private Handler mHandler = new MyHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages whose obj equals the empty string are dropped before the cast.
			if (msg == null||"".equals(msg.obj)) {
				return;
			}
			ResponseParser parser = null;
			try {
				parser = (ResponseParser)msg.obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			// what == -1 reports the server message carried by the parsed response as a short
			// toast; other codes are ignored.
			case -1:
				Toast.makeText(WebActivity.this.mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};

	};
	
	
	
}
