/*
 * Settings screen that shows the app version and the image-cache size, flips two on/off icons,
 * clears the cache, checks for updates and logs the user out. Every click is routed through
 * onClick by view id. The version check and the logout each post to the server through
 * OkhttpManager, parse the fastjson reply on the callback thread and then do all UI work inside
 * runOnUiThread. A found update opens an InfoDialog; onInfoDialogClick hands a URL to
 * UpdateIntentService. The statistics event opened in onCreate is closed in onDestroy with the
 * same ids.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.AppInfoShare;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.common.interfaces.IInfoDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.dialog.InfoDialog;
import com.dalrorel.cultivatecommon.common.utils.ImageFileCacheUtils;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.service.UpdateIntentService;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginRailActivity;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements IInfoDialogClickListener{
    private RelativeLayout versionLayout, cacheLayout;
    private TextView versionTV, cacheTV;
    private Button exitLoginBtn;
    private ImageView newsIV, nightIV;
    /**
     * Both toggle states start fixed (news on, night off) and live only in this instance, so they
     * reset each time the screen is created.
     */
    private Boolean isNews = true;
    private Boolean isNight = false;

    /**
     * After getCacheSize this holds the scaled display number, not bytes: 2,500,000 bytes becomes
     * 2 (MB).
     */
    private Long cacheSize;

    /**
     * Replaced by a new dialog each time a version check reports an update.
     */
    private InfoDialog infoDialog;

    private UserInfo userInfo;
    private Boolean isMust = false;
    private MyApplication application;
    private Dialog dialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Paired with onEventEnd in onDestroy using the same event id and label.
        StatService.onEventStart(this, "settting", "设置");
        application = MyApplication.getsInstance();
        // Registers this screen with the application object, whose exit() is called after a
        // successful logout.
        application.addActivity(this);

        // Read once. A null result or empty user code hides the logout button in initView, which
        // keeps exitLogin from running without a user code.
        userInfo = LoginAcacheUtil.getLoginData();
        initView();
    }

    private void initView(){
        initTitle(TitleStyle.LEFT, "设置");

        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        cacheLayout = (RelativeLayout) findViewById(R.id.rl_cache);
        versionTV = (TextView) findViewById(R.id.tv_version);
        cacheTV = (TextView) findViewById(R.id.tv_cache);
        exitLoginBtn = (Button) findViewById(R.id.btn_exit_login);
        newsIV = (ImageView) findViewById(R.id.iv_news);
        nightIV = (ImageView) findViewById(R.id.iv_night);

        // Every listener is this activity. titleLeftLayout has no case in onClick, so only
        // super.onClick can act on it.
        titleLeftLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        exitLoginBtn.setOnClickListener(this);
        newsIV.setOnClickListener(this);
        nightIV.setOnClickListener(this);

        versionTV.setText("V" + MyApplication.getVersionName());
        getCacheSize();
        // Hidden here, so exitLogin can use userInfo.getUserCode() without a null check.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserCode())){
            exitLoginBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_news:
                // The icon is chosen from the old state and the flag is flipped afterwards, so the
                // icon shown always matches the new state: true draws ic_close, then isNews
                // becomes false.
                if (isNews){
                    newsIV.setBackgroundResource(R.mipmap.ic_close);
                }else{
                    newsIV.setBackgroundResource(R.mipmap.ic_open);
                }
                isNews = !isNews;
                break;
            case R.id.iv_night:
                if (isNight){
                    nightIV.setBackgroundResource(R.mipmap.ic_close);
                }else{
                    nightIV.setBackgroundResource(R.mipmap.ic_open);
                }
                isNight = !isNight;
                break;
            // The label is reset to 0KB whether or not anything is removed. cacheSize is scaled,
            // but any positive byte count scales to at least 1, so the >0 test still matches the
            // raw size. Setting it to 0 makes a second tap report that there is no cache.
            case R.id.rl_cache:
                cacheTV.setText("0KB");
                if (cacheSize>0){
                    ImageFileCacheUtils.removeAllCache();
                    cacheSize = 0l;
                    Toast.makeText(mContext, "缓存已清理", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, "当前无缓存", Toast.LENGTH_SHORT).show();
                }
                // AdvID is reset to 0 on every tap, whichever branch ran.
                AppInfoShare appInfoShare = new AppInfoShare(this);
                appInfoShare.setAdvID(0);
                break;
            case R.id.rl_version:
                checkVersion();
                break;
            case R.id.btn_exit_login:
                exitLogin();

                break;
        }
    }

    /**
     * 获取缓存大小
     */
    private void getCacheSize(){
        cacheSize = ImageFileCacheUtils.getCacheSize();
        // Decimal units with integer division that truncates: 1,500,000 gives 1MB, 999,999 gives
        // 999KB, and exactly 1000 stays 1000B because the tests are strict >.
        if (cacheSize>0){
            String unit = "B";
            if (cacheSize > 1000000){
                cacheSize = cacheSize / 1000000;
                unit = "MB";
            }else if (cacheSize > 1000){
                cacheSize = cacheSize / 1000;
                unit = "KB";
            }
            cacheTV.setText(cacheSize + unit);
        }else{
            cacheTV.setText("0KB");
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion(){
        // Both callbacks dismiss this loading indicator, on success and on failure.
        showLoading();
        String url = NetConstans.URL_CONFIG.check_version_url;
        Map<String, String> map = new Hashtable<>();

        // Common request fields are filled in first, then "data" is set. Hashtable rejects null
        // values, so versionCode must be non-null.
        NetParamtProvider.getRequestMessage(map, this);
        map.put("data", NetConfig.versionCode);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The reply is parsed on whatever thread delivers the callback. Only the final
                // extracted values are captured by the Runnable that touches the UI.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) obj);
                LogUtil.i("SettingActivity","version==>"+(String) obj);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final com.alibaba.fastjson.JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode){
                            // "isnew" equal to "0" means an update exists. Any other value,
                            // including a missing key, counts as already up to date.
                            String isNew = resultJson.getString("isnew");
                            //0 -升级
                            if ("0".equals(isNew)){
                                String summarry = resultJson.getString("summarry");
                                String url = resultJson.getString("downloadurl");
                                String isforce = resultJson.getString("isforce");
                                //强制更新
                                if ("1".equals(isforce)){
                                    // The download URL is passed into the dialog as its last
                                    // argument.
                                    infoDialog = new InfoDialog(SettingActivity.this, summarry, "强制更新", url);
                                    infoDialog.setCancelable(false);
                                }else {
                                    infoDialog = new InfoDialog(SettingActivity.this, summarry, "版本更新", url);
                                }

                                infoDialog.show();
                            }else{
                                ToastUtils.showShortToast(SettingActivity.this, "当前已是最新版本");
                            }
                        }else{
                            ToastUtils.showShortToast(SettingActivity.this, message);
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });

    }

    private void exitLogin(){
        showLoading();
        String url = NetConstans.URL_CONFIG.sign_out_login_url;
        Map<String, String> map = new Hashtable<>();

        NetParamtProvider.getRequestMessage(map, this);
        // userInfo is non-null here because the button that calls this method is hidden otherwise.
        map.put("data", userInfo.getUserCode());

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) obj);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The saved login is deleted before the event is posted and the login
                        // screen starts, so anything reacting to either finds no stored login. The
                        // login screen is started before application.exit() and finish() close
                        // this one.
                        if (isCode){
                            //删除本地的缓存
                            LoginAcacheUtil.deleteLoginData();
                            AppInfoShare appInfoShare = new AppInfoShare(SettingActivity.this);
                            appInfoShare.setAdvID(0);
                            EventBus.getDefault().post(new MyEvent("exit_login"));
                            startActivity(new Intent(SettingActivity.this, LoginRailActivity.class));
                            application.exit();
                            finish();
                        }else{
                            ToastUtils.showShortToast(SettingActivity.this, message);
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(SettingActivity.this, errMsg);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });

    }

    private void toIntentServiceUpdate(String url){
        // The service receives a fixed action, an "appName" of "ues" and the download URL as
        // "downUrl".
        Intent updateIntent = new Intent(this, UpdateIntentService.class);
        updateIntent.setAction("com.dalrorel.cultivatecommon.action.UPDATE");
        updateIntent.putExtra("appName", "ues");
        updateIntent.putExtra("downUrl", url);
        startService(updateIntent);
    }

    @Override
    public void onInfoDialogClick(Object obj) {
        // The callback object's toString() is used as the download URL.
        toIntentServiceUpdate(obj.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatService.onEventEnd(this, "settting", "设置");
    }
}
