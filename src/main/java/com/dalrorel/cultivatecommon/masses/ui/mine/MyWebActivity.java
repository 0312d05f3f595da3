/*
 * Shows a titled web page in a WebView and, on opening, records the visit on the server. onCreate
 * loads the cached user and a loading dialog, then initView reads the title and link from the
 * Intent. If a courseId extra is present it sends a study-plan record, otherwise if a ColumnId
 * extra is present it sends a notice record, and then it loads the link. webViewClient shows the
 * dialog when each page starts and cancels it when the page finishes. The notice request is given
 * mHandler, which toasts the parsed message on a -1 result.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.request.TrainPlanListRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MyWebActivity extends BaseActivity {
    private Dialog dialog;
    private RelativeLayout layout_title_left;
    private TextView titleTV;
    private WebView webview;

    private MyApplication application;
    private UserInfo userInfo;
    /**
     * Both IDs default to "0" and are overwritten only from the matching Intent extra.
     */
    private String courseId = "0";
    private String ColumnId = "0";
    /**
     * Bound to this activity through MyHandler. A null message or an obj equal to the empty string
     * is ignored before any cast, and what -1 shows the ResponseParser message as a short toast.
     */
    private Handler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || "".equals(msg.obj)) {
                return;
            }
            ResponseParser res = null;
            try {
                res = (ResponseParser) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case -1:
                    Toast.makeText(MyWebActivity.this.mContext, res.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        userInfo = new UserInfo(mContext);
        // Created before initView because loading the page triggers onPageStarted, which shows
        // this dialog.
        dialog = Utils.createLoadingDialog(this, "加载中...");// 得到加载view
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        layout_title_left = findViewById(R.id.layout_title_left);
        titleTV = findViewById(R.id.tv_title_name);
        webview = findViewById(R.id.webview);
        webview.clearView();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持与js交互
        webSettings.setSupportMultipleWindows(true);// 多窗口
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置支持缩放，设置是否启用内置的缩放装置，
        webSettings.setSupportZoom(true);         //设置支持缩放
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//调整到适合webview
        webSettings.setLoadWithOverviewMode(true);//覆盖
        // Together with clearView above, this drops earlier content and cached files, so each open
        // fetches the page again.
        webview.clearCache(true);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("link");
        // courseId takes precedence when both extras are present, so at most one record request is
        // sent per launch.
        if (intent.hasExtra("courseId")) {
            courseId = getIntent().getStringExtra("courseId");
            addUserPlanRecord(); //添加计划学习记录
        } else if (intent.hasExtra("ColumnId")) {
            ColumnId = getIntent().getStringExtra("ColumnId");
            addUserNoticeRecord();
        }
        MyLog.d("url ====== courseId", url + " === " + courseId);

        titleTV.setText(title);
        // The client is set before loadUrl so the first page already keeps navigation inside the
        // view and drives the dialog.
        webview.setWebViewClient(new webViewClient());
        webview.loadUrl(url);

        layout_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Posts a study-plan record for courseId in the logged-in request format: common fields from
     * NetParamtProvider plus the Gson-serialized request under data. courseId must be a decimal
     * integer string or parseInt throws before the post.
     */
    private void addUserPlanRecord() {
        String url = NetConstans.URL_CONFIG.train_plan_record_url;
        TrainPlanListRequest request = new TrainPlanListRequest();
        request.setUserCode(userInfo.getUserCode());
        request.setID(Integer.parseInt(courseId));
        Map<String,String>paramt=new Hashtable<>();
        NetParamtProvider.getRequestMessage(paramt,this);
        Gson gson = new Gson();
        String data=gson.toJson(request);
        paramt.put("data",data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(paramt,url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                String json = (String) object;
                JSONObject jsonObject = JSON.parseObject(json);
                boolean isCode = jsonObject.getBoolean("code");
                String message = jsonObject.getString("Message");
            }

            @Override
            public void onFail(int errCode, String errmsg) {

            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * Sends ColumnId and UserCode as one JSON object through HttpClient with request type
     * USERNoticeRecord, passing mHandler for the reply.
     */
    private void addUserNoticeRecord() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("ColumnId", ColumnId);
        param.put("UserCode", userInfo.getUserCode());
        String jsonParam = Utils.hashMapToJson(param);
        MyLog.out(jsonParam);
        HttpClient netUtils = new HttpClient(
                mContext, mHandler,
                NetConfig.RequestType.USERNoticeRecord, jsonParam,
                true);
        netUtils.getRequestToArrayNew();
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start, including redirects and followed links, shows the dialog again;
            // onPageFinished cancels it.
            super.onPageStarted(view, url, favicon);
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.cancel();
        }

    }
}
