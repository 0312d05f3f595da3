/*
 * Shows the launch layout for three seconds, then opens one of three screens and finishes. The
 * guide screen opens when the stored guide flag is not false. The login screen opens when there is
 * no saved login data, or when its user name and password are both empty. Otherwise the main
 * screen opens.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.AppInfoShare;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

public class LaunchActivity extends Activity{

    private AppInfoShare appInfoShare;
    private UserInfo userInfo;
    /**
     * Created with the activity on the main thread, so the delayed routing runs there. onDestroy
     * empties its queue so the routing cannot run after the activity is gone.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Saved login data is read once, before the delay, and the delayed check uses this
        // snapshot.
        userInfo= LoginAcacheUtil.getLoginData();
        appInfoShare=new AppInfoShare(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(appInfoShare!=null&&!appInfoShare.getGuide()){
                    //已经有呈现过引导页了，,直接调到登录页更或者主页面
                    if(userInfo==null||(TextUtils.isEmpty(userInfo.getUserName())&&TextUtils.isEmpty(userInfo.getPassword()))){
                        startActivity(new Intent(LaunchActivity.this,LoginRailActivity.class));
                        finish();
                    }else{
                        //调到首页
                        startActivity(new Intent(LaunchActivity.this,AppMainActivity.class));
                        finish();
                    }
                }else{
                    //没有呈现过引导页了，取消引导
                    startActivity(new Intent(LaunchActivity.this,GuideActivity.class));
                    // Clearing the flag after starting the guide means later launches skip the
                    // guide and choose between login and the main screen.
                    appInfoShare.setGuide(false);
                    finish();
                }
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
