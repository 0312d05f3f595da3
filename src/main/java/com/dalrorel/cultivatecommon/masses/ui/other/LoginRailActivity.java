/*
 * Login screen where the user either types credentials or authorizes through Wechat or QQ via
 * ShareSDK, and both paths end in doLogin. Typed input is checked in onClick. Third-party results
 * reach mHandler as messages, and mHandler calls doLogin with a null account and code plus the
 * collected ThirdPartyInfo. On success, the first returned UserInfo is cached through
 * LoginAcacheUtil and a "login" MyEvent is posted on EventBus. The "from" extra decides between
 * opening the main screen and returning RESULT_OK. A rejected third-party login that carries an
 * open ID opens the binding screen instead.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.ThirdPartyInfo;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.LoginRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.ActivityManagerUtil;
import com.dalrorel.cultivatecommon.masses.utils.CodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.KeyboardUtils;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ClearEditText;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginRailActivity extends BaseActivity implements View.OnClickListener, ClearEditText.OnTextChangeListener {

    private ClearEditText login_username,code_eidt;
    private Button login_submit;
    /**
     * Stays empty unless the starting intent has a "from" extra. A non-empty value makes a
     * successful login return RESULT_OK to the caller instead of opening AppMainActivity.
     */
    private String from="";
    private ImageView iv_wx_login;
    @Override
    protected int setLayout() {
        return R.layout.activity_login_rail;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        //将该Activity加入到我们自定义的MyApplication类中的集合里
        MyApplication.getsInstance().addActivity(this);
        setTitleBarShow(false);
        login_username = (ClearEditText) findViewById(R.id.login_username);
        code_eidt = (ClearEditText) findViewById(R.id.code_eidt);
        login_submit = (Button) findViewById(R.id.login_submit);
        login_submit.setOnClickListener(this);
        login_username.setChangeListener(this);
        iv_wx_login = (ImageView) findViewById(R.id.iv_wx_login);
        iv_wx_login.setOnClickListener(this);
        findViewById(R.id.imageView2).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        initData();

    }
    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    private void initData() {

        // Reads the "from" extra, then fills both fields with the account and password that a
        // previous successful login saved through LoginAcacheUtil.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }

        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        if (userInfo != null) {
            login_username.setText(userInfo.getAccount());
            code_eidt.setText(userInfo.getPassword());
        }
    }


    /**
     * 登录
     *
     * @param accout
     * @param code
     */
    private void doLogin(final String accout, final String code,final ThirdPartyInfo userInfo) {
        // Login type comes from the inputs. An account that passes CodeUtils.personIdValidation is
        // sent as an ID card (type "1"). An empty account and code, which is how mHandler calls
        // this, sends type "2" with the open ID as the third-party code. Anything else is a
        // user-name login (type "4"): typed "alice" with "pw" fails ID validation, so UserName
        // becomes "alice".
        showLoading("登录中");
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest request = new LoginRequest();
        if (CodeUtils.personIdValidation(accout)) {
            request.setLoginType("1");
            request.setIDCard(accout);
            request.setThirdPartyCode("");
            request.setUserName("");
        }else if(TextUtils.isEmpty(accout)&&TextUtils.isEmpty(code)){
            request.setLoginType("2");
            request.setIDCard("");
            request.setUserName("");
            request.setThirdPartyCode(userInfo==null?null:userInfo.getThirdPartyOpenID());
        } else {
            request.setLoginType("4");
            request.setUserName(accout);
            request.setThirdPartyCode("");
            request.setIDCard("");
        }


        request.setPassWord(code);
        request.setRegID(JPushInterface.getRegistrationID(this));
        request.setPhone("");
        request.setVerificationCode("");
        // Common parameters from NetParamtProvider go into the map first. The Gson-serialized
        // LoginRequest is then added under the "data" key.
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        Gson gson = new Gson();
        String data = gson.toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object result) {
                // Each result is moved to the UI thread with runOnUiThread before it dismisses the
                // loading dialog or touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       dismissLoading();
                       JSONObject jsonObject = JSON.parseObject((String) result);
                       LogUtil.i("login", "result===>" + (String) result);
                       // The response is read as a boolean "code" and a "Message" string. On
                       // success, the users come from the "UserInfo" array under "ResultJson".
                       boolean isCode = jsonObject.getBoolean("code");
                       String message = jsonObject.getString("Message");
                       JSONArray jsonArray = null;
                       List<UserInfo> list = null;
                       if (isCode) {
                           jsonArray = jsonObject.getJSONObject("ResultJson").getJSONArray("UserInfo");
                           if (jsonArray != null) {
                               list = JSON.parseArray(jsonArray.toJSONString(), UserInfo.class);
                           }
                           if (list!= null && list.size() > 0) {
                               // The cached entry is given the account and code passed to doLogin,
                               // which initData later puts back into the fields. On the
                               // third-party path both are null.
                               list.get(0).setPassword(code);
                               list.get(0).setAccount(accout);
                               LoginAcacheUtil.saveLoginData(list.get(0));
                           }
                           if (TextUtils.isEmpty(from)) {
                               Intent in = new Intent(LoginRailActivity.this, AppMainActivity.class);
                               startActivity(in);
                           } else {

                               setResult(RESULT_OK);
                           }
                           // Other EventBus subscribers get the "login" event before this screen
                           // finishes.
                           EventBus.getDefault().post(new MyEvent("login"));
                           finish();
                       } else {
                           // When a third-party login is rejected and the open ID is known,
                           // EnterpriseBindThirdPartyActivity opens with the ThirdPartyInfo as
                           // "data". This activity is handed to ActivityManagerUtil rather than
                           // finished. Any other rejection only shows the server message.
                           if(userInfo!=null&&userInfo.getThirdPartyOpenID()!=null){
                               Intent indent=new Intent(LoginRailActivity.this, EnterpriseBindThirdPartyActivity.class);
                               indent.putExtra("data",userInfo);
                               startActivity(indent);
                               ActivityManagerUtil.getInstance().pushOneActivity(LoginRailActivity.this);
                           }else{
                               ToastUtils.showShortToast(LoginRailActivity.this, message);
                           }
                       }
                   }
                });

            }
            @Override
            public void onFail(int error_code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(LoginRailActivity.this, msg + "");
                    }
                });

            }

            @Override
            public Type getType() {
                return null;
            }
        });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
           // Both platform icons show the loading dialog before authorization. mHandler dismisses
           // it on cancel or error, and doLogin's callbacks dismiss it after a completed
           // authorization.
           case R.id.iv_wx_login:
               showLoading();
               platformLogin(Wechat.NAME);
               break;
               case R.id.imageView2:
                showLoading();
                platformLogin(QQ.NAME);
                   break;
            case R.id.login_submit:
                // Account and password are trimmed and must both be non-empty. Whether the account
                // is an ID card or a user name is decided in doLogin.
                KeyboardUtils.hideSoftInput(this);
                String account = login_username.getText().toString().trim();
                String code = code_eidt.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShortToast(this, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入密码");
                    return;
                }
                doLogin(account, code,null);
                break;

            case R.id.tv_forget:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;

        }
    }

    @Override
    public void onTextChanged(String s) {
        // Only login_username registers this listener, so the submit button's selected state
        // depends on the account field alone.
        if (s != null && s.length() > 0) {
            login_submit.setSelected(true);
        } else {
            login_submit.setSelected(false);
        }
    }
    /**
     * Registers a listener that turns platform results into mHandler messages: 0 for completion,
     * with a ThirdPartyInfo; 1 for cancel; 2 for error. Any still-valid authorization is removed
     * before showUser(null) starts the platform flow.
     */
    private void platformLogin(String platformName) {
        Platform plat = ShareSDK.getPlatform(platformName);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                arg2.printStackTrace();
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // The avatar, nickname and user ID are copied from the platform's stored account.
                // The user ID later becomes the third-party code in doLogin.
                ThirdPartyInfo userInfo=new ThirdPartyInfo();
                userInfo.setThirdPartyHeadImg(arg0.getDb().getUserIcon());
                userInfo.setThirdPartyNickName(arg0.getDb().getUserName());
                userInfo.setThirdPartyOpenID(arg0.getDb().getUserId());
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = userInfo;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        });
        if(plat.isAuthValid()){
            plat.removeAccount(true);
        }
        plat.showUser(null);

    }


    /**
     * 接收消息
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Handles the message codes set in platformLogin on the thread that created mHandler.
            // For code 0, it sends the ThirdPartyInfo into doLogin with a null account and code,
            // which selects login type "2".
            switch (msg.what) {
              case 0:
                ThirdPartyInfo userInfo=(ThirdPartyInfo)msg.obj;
                doLogin(null, null,userInfo);
                break;
                case 1:
                    dismissLoading();
                    ToastUtils.showShortToast(LoginRailActivity.this,"取消登录");
                    break;
                case 2:
                    dismissLoading();
                    ToastUtils.showShortToast(LoginRailActivity.this,"授权失败");
                    break;
            }
            return false;
        }
    });
}
