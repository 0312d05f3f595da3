/*
 * Shows the web page given in the "link" extra. Beneath it sit a like button and a share button
 * for the SwitchModel given in the "data" extra. A like tap changes the label at once. postCCLData
 * then sends the vote and, on success, writes the new count into model; on failure it puts the
 * flag back. Sharing goes through OnekeyShare, whose callbacks become messages for handle, and a
 * finished share is recorded through postCCLData with object type "2". model is shared by the
 * click handler, the network callbacks and the share card, so it must be read from the intent
 * before initView runs.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.PostCCLRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页浏览页，支持点赞和分享
 */
public class Web1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only to register this activity with the application's activity list at creation.
     */
    private MyApplication application;

    private RelativeLayout layout_title_left;
    private TextView titleTV;
    private TextView textView1;
    private WebView webview;
    /**
     * The item being viewed. IsVote ("1" means liked) and Votes (a decimal count held as text)
     * drive the like label. ID goes into the vote request, and title, remark, content and picture
     * fill the share card.
     */
    SwitchModel model;

    @Override
    protected int setLayout() {
        return R.layout.activity_con_web;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        application = MyApplication.getsInstance();
        application.addActivity(this);

        // Read before initView because initView calls lookUp with model's vote fields; a missing
        // "data" extra leaves model null and that call throws.
        model= (SwitchModel) getIntent().getSerializableExtra("data");
        initView();

    }

    private void initView() {

        setTtlebarVisiable(false);

        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        titleTV = (TextView) findViewById(R.id.tv_title_name);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setOnClickListener(this);
        findViewById(R.id.textView2).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        webview.clearView();
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        //设置不使用缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置编码
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setBuiltInZoomControls(false);
        setting.setSupportMultipleWindows(true);
        //缩放至屏幕的大小
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setDomStorageEnabled(true);
        //支持自动加载图片
        setting.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0系统以上允许Https/Http混合内容
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //接收链接地址参数来动态加载
        String urlStr = getIntent().getStringExtra("link");
        // The client is set before loadUrl so the first page already gets the loading indicator,
        // certificate handling and in-view link loading from webViewClient.
        webview.setWebViewClient(new webViewClient());
        webview.loadUrl(urlStr);


        layout_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Paints the like label from the state passed in the intent, then posts a notify_tab event
        // on EventBus each time this page opens.
        lookUp(model.getIsVote(),model.getVotes());
        EventBus.getDefault().post(new MyEvent("notify_tab"));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.textView1:
                // The vote state as it stood before this tap; it decides whether the tap unlikes
                // or likes.
                String isLook=model.getIsVote();

                // Logged-out users are sent to the login screen, and the like state does not
                // change.
                if(LoginAcacheUtil.isLogin()){
                    if("1".equals(isLook)){
                        model.setIsVote("0");
                        // Only the flag and the label change now; model's Votes keeps its old
                        // value until the server confirms. Example: Votes "5" and liked gives
                        // label 点赞(4), and the request goes out with isvalid "0". Votes must parse
                        // as an integer, or parseInt throws.
                        lookUp("0",""+(Integer.parseInt(model.getVotes())-1));
                        postCCLData("","0","0");
                    }else{
                        model.setIsVote("1");
                        // Example: Votes "5" and not liked gives label 已点赞(6), and the request
                        // goes out with isvalid "1".
                        lookUp("1",""+(Integer.parseInt(model.getVotes())+1));
                        postCCLData("","0","1");
                    }

                }else{
                    startActivity(new Intent(this,LoginNewActivity.class));
                }

                break;

            case R.id.textView2:
                // The share card is built from model. remark is the link for the title, target and
                // site; content is the text; picture is the image.
                OnekeyShare oks = new OnekeyShare();

                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(model.getTitle());
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl(model.getRemark());
                model.getRemark();

                // text是分享文本，所有平台都需要这个字段
                oks.setText(model.getContent());

                // url在微信、Facebook等平台中使用
                oks.setUrl(model.getRemark());

                // site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite("示例学堂");
                // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl(model.getRemark());

                // 分享网络图片
                oks.setImageUrl(model.getPicture());
                oks.setSilent(true);
                // 令编辑页面显示为Dialog模式
                oks.setDialogMode(true);
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // Each SDK callback becomes a message for handle, which shows the toasts: 6666 for
                // error, 8888 for complete, 9999 for cancel. One Message is obtained when the
                // listener is created and filled by whichever callback fires.
                oks.setCallback(new PlatformActionListener() {
                    Message msg = Message.obtain();
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        // arg1 carries the share action and obj the Throwable, so handle can log
                        // both.
                        msg.what = 6666;
                        msg.arg1 = action;
                        msg.obj = throwable;
                        handle.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int action,
                                           HashMap<String, Object> result) {
                        // handle responds to 8888 by recording the share on the server.
                        msg.what = 8888;
                        handle.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        msg.what = 9999;
                        handle.sendMessage(msg);
                    }
                });
                // 启动分享
                oks.show(this);
                break;
        }

    }

    /*显示点赞状态和数量*/
    private void lookUp(String isLook,String number){
        // Any value other than "1", null included, is shown as not liked in the overlay colour;
        // number is printed exactly as given.
        if("1".equals(isLook)){
            textView1.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
            textView1.setText("已点赞("+number+")");

        }else{
            textView1.setTextColor(ContextCompat.getColor(this, R.color.pickerview_bgColor_overlay));
            textView1.setText("点赞("+number+")");

        }
    }

    /**
     * ot "0" is a vote toggle and ot "2" a share record, with isvalid "1" to add and "0" to
     * remove. Only ot "0" updates model and the label on success. Needs login data from
     * LoginAcacheUtil. For ot "0", onFail restores the vote flag and label to the state before the tap.
     */
    private void postCCLData(String content,String ot,final String isvalid) {
        // Votes and share records go to the same endpoint; ObjectType tells them apart.
        String url = NetConstans.URL_CONFIG.get_after_train_url;

        PostCCLRequest request = new PostCCLRequest();
        // The author fields below are copied from the cached login user, which must be present or
        // the next line throws.
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        request.setUserCode(userInfo.getUserCode());
        request.setCreatorId(userInfo.getUserID());
        request.setHeadImg(userInfo.getUserPhoto());
        request.setNickName(userInfo.getUserName());
        request.setOrgID(userInfo.getOrgID());
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setOrganizationName(userInfo.getOrganizationName());
        // Ties the vote or share record to the item being viewed.
        request.setCommentObjectID(model.getID());
        request.setContent(content);
        // These values are fixed for every call from this screen; only ObjectType and IsValid
        // change with the arguments.
        request.setGrade("0");
        request.setIsSecret("1");
        request.setObjectType(ot);
        request.setVideoUrl("");
        request.setVideoID("");
        request.setImgUrl("");
        request.setType("3");
        request.setFunType("5300");
        request.setIsValid(isvalid);
        request.setObjectFID("0");

        // Turns the request object into the form map that doPostLogin posts.
        final Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object message) {
                // The response is JSON text with a boolean code and a Message that is shown when
                // code is false.
                JSONObject object = JSON.parseObject((String) message);
                final boolean isCode = object.getBoolean("code");
                final String message2 = object.getString("Message");
                String resultJson = object.getString("ResultJson");

                // View and model changes are applied inside runOnUiThread so they run on the main
                // thread, whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {

                            // Only votes change model; a share record (ot "2") leads to nothing
                            // here except the event posted below.
                            if("0".equals(ot)){

                                if("1".equals(isvalid)){
                                    model.setIsVote("1");
                                    // model's Votes changes only here, after the server accepts,
                                    // so the count matches the label the tap showed. Example:
                                    // Votes "5" with isvalid "1" becomes "6" and shows 已点赞(6).
                                    model.setVotes(""+(Integer.parseInt(model.getVotes())+1));
                                    lookUp("1",model.getVotes());
                                }else{
                                    model.setIsVote("0");
                                    model.setVotes(""+(Integer.parseInt(model.getVotes())-1));
                                    lookUp("0",model.getVotes());
                                }

                            }
                            // Posted after every accepted vote or share so that EventBus
                            // subscribers receive notify_tab.
                            EventBus.getDefault().post(new MyEvent("notify_tab"));

                        } else {
                            // A rejected request shows the server's Message as a short toast.
                            ToastUtils.showShortToast(Web1Activity.this, message2);
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String message) {
                if ("0".equals(ot)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a like tap (isvalid "1") restores "0". The label uses
                            // model's Votes, which the tap never changed, so the shown count also
                            // returns to its earlier value.
                            String restored = "1".equals(isvalid) ? "0" : "1";
                            model.setIsVote(restored);
                            lookUp(restored, model.getVotes());
                        }
                    });
                }

            }

            @Override
            public Type getType() {
                return null;
            }
        });

    }

    /**
     * webview加载回调
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pages the site navigates to are loaded in this same WebView; returning true stops
            // the system from handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时停止加载
            handler.cancel();
        }

        /**
         * Every page start shows the base class loading indicator, and onPageFinished hides it;
         * postCCLData's success path also dismisses it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 加载页面之前显示进度条

            showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //页面加载完成后，关闭进度条
            dismissLoading();
        }
    }
    /**
     * Created along with the activity, so it is tied to the looper of the thread that builds the
     * activity. The share toasts and the follow-up share request therefore run on that thread.
     */
    private Handler handle = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 6666:
                    final Throwable t = (Throwable) msg.obj;
                    ToastUtils.showShortToast(Web1Activity.this, "分享失败");
                    LogUtil.i("share", "code:" + msg.arg1 + " throwable: " + t);

                    break;
                case 8888:
                    // A completed share is recorded as object type "2" with isvalid "1"; its
                    // result leaves the like state unchanged.
                    postCCLData("","2","1");
                    ToastUtils.showShortToast(Web1Activity.this, "分享成功!");
                    break;
                case 9999:
                    ToastUtils.showShortToast(Web1Activity.this, "分享取消");
                    break;
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });
}
