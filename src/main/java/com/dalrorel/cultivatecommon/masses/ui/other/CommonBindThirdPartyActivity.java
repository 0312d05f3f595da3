/*
 * Lets a user who signed in through a third-party platform attach that identity to a phone number.
 * The ThirdPartyInfo passed in the "data" extra is sent with the phone and an SMS code to the bind
 * endpoint, and on success the same third-party id is used to log in. Tapping tv_get_code calls
 * getCode, which validates the number, requests a code and, when the server reports success,
 * starts a 60-second MyCoutTimer that keeps the button disabled; tapping login_submit checks both
 * fields and calls bindUser. Every request is a POST through OkhttpManager whose form map holds
 * common parameters plus the request serialised as JSON under "data", and every callback switches
 * to the UI thread before touching views or the loading dialog. doLogin is reached only after a
 * successful bind and is called without a phone or code.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.ThirdPartyInfo;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.GetCodeRequest;
import com.dalrorel.cultivatecommon.masses.model.request.LoginRequest;
import com.dalrorel.cultivatecommon.masses.model.request.UserBindRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.CodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ClearEditText;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CommonBindThirdPartyActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_get_code;
    private ClearEditText code_eidt;
    /**
     * Third-party profile read from the "data" intent extra in onActivityCreate; bindUser
     * dereferences it, so the activity must be started with that extra, as CommonLoginFragment
     * does.
     */
    ThirdPartyInfo data;
    private Button login_submit;
    private ClearEditText login_username;
    /**
     * Created only after a successful code request and kept in a field so onDestroy can cancel it.
     */
    private MyCoutTimer coutTimer;

    @Override
    protected int setLayout() {
        return R.layout.bind_common_login_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Registers this activity with the application object through addActivity.
        MyApplication.getsInstance().addActivity(this);
        setTtle("绑定已有手机号");
        data = (ThirdPartyInfo)getIntent().getSerializableExtra("data");
        login_username = (ClearEditText)findView(R.id.login_username);
        code_eidt = (ClearEditText)findView(R.id.code_eidt);
        tv_get_code = (TextView)findView(R.id.tv_get_code);
        login_submit = (Button)findView(R.id.login_submit);
        login_submit.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to tv_get_code after the activity is
        // destroyed; the null check covers the case where no code was ever requested.
        if(coutTimer!=null) {
            coutTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends bind type 1 with the phone, the code, the third-party open id and the whole
     * ThirdPartyInfo, which Gson serialises to a JSON string nested inside the request JSON. A
     * true "code" in the response leads to doLogin with the stored third-party info; false shows
     * the server's Message.
     */
    private void  bindUser(final String phone, String code){
        showLoading();
        String url = NetConstans.URL_CONFIG.user_bind_url;
        UserBindRequest request = new UserBindRequest();
        request.setBindType(1);
        request.setPhone(phone);
        request.setVerificationCode(code);
        request.setThirdPartyCode(data.getThirdPartyOpenID());
        request.setThirdPartyInfo(new Gson().toJson(data));
        // Hashtable rejects null keys and values; the "data" value is never null because Gson
        // returns a string even for a null object. "data" is put after NetParamtProvider fills the
        // map, so it overwrites any "data" entry the provider added.
        Map<String,String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage( map,this);
        String requestJson = new Gson().toJson(request);
        map.put("data",requestJson);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to a raw String and parsed on the callback thread; only the
                // extracted flag and message are captured for the UI runnable.
                JSONObject jsonObject = JSON.parseObject((String)response);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                jsonObject.getJSONObject("ResultJson");
                // Views, toasts and the loading dialog are touched only inside runOnUiThread,
                // whatever thread OkhttpManager uses for the callback.
                CommonBindThirdPartyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if(isCode) {
                            // Bind succeeded: log in with null phone and code, so the login
                            // request identifies the user only by the third-party open id.
                            doLogin(null,null,CommonBindThirdPartyActivity.this.data);
                        }else {
                            ToastUtils.showShortToast(CommonBindThirdPartyActivity.this,message);
                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, final String error) {
                CommonBindThirdPartyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Concatenating with "" turns a null error into the text "null" instead of
                        // passing null to the toast.
                        ToastUtils.showShortToast(CommonBindThirdPartyActivity.this,""+error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * The phone is checked with isMobileNO before any network call. An invalid number only shows a
     * toast and no loading dialog is opened, so nothing needs dismissing. Valid numbers are sent
     * with code type 2.
     */
    private void getCode(String phone) {
        String url = NetConstans.URL_CONFIG.get_login_code_url;
        GetCodeRequest request = new GetCodeRequest();
        if(CodeUtils.IdCardExpUtil.isMobileNO(phone)==false) {
            ToastUtils.showShortToast(this,"输入电话有误");
        }else{
            showLoading();
            request.setPhone(phone);
            request.setType(2);
            Map<String,String> map = new Hashtable<>();

            NetParamtProvider.getRequestMessage( map,this);

            String data = new Gson().toJson(request);
            map.put("data",data);
            OkhttpManager okhttpManager = OkhttpManager.getInstance();
            okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject jsonObject = JSON.parseObject((String)response);
                    final boolean isCode = jsonObject.getBoolean("code");
                    final String message = jsonObject.getString("Message");
                    jsonObject.getJSONObject("ResultJson");
                    CommonBindThirdPartyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if(isCode) {

                                // The button stays disabled until MyCoutTimer.onFinish re-enables
                                // it, which blocks repeated code requests during the countdown:
                                // 60*1000 ms in total, ticking every 1000 ms.
                                tv_get_code.setEnabled(false);
                                coutTimer = new MyCoutTimer(60*1000,1000);
                                coutTimer.start();

                            }else {
                                ToastUtils.showShortToast(CommonBindThirdPartyActivity.this,message);
                            }
                        }
                    });
                }

                @Override
                public void onFail(final int code, final String error) {
                    CommonBindThirdPartyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtils.showShortToast(CommonBindThirdPartyActivity.this,""+error);
                        }
                    });
                }

                @Override
                public Type getType() {
                    return null;
                }
            });
        }


    }


    @Override
    public void onClick(View view) {
        // Both branches read login_username. Submit checks for an empty phone first and then an
        // empty code, so only the first missing field is reported. The phone format is checked
        // only in getCode, not here.
        switch (view.getId()) {
            case R.id.login_submit:


                String code = code_eidt.getText().toString().trim();
                final String phone = login_username.getText().toString().trim();


                if(TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(this,"请输入手机号");
                }else if(TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this,"请输入验证码");
                }else {
                    bindUser(phone,code);
                }
                break;
            case R.id.tv_get_code:

                String get_code_phone = login_username.getText().toString().trim();
                getCode(get_code_phone);
                break;

        }
    }

    /**
     * Login type "3" is sent only when isMobileNO accepts phone; otherwise "2" is sent. In this
     * activity the method is called only from bindUser, with phone and code null, so the
     * third-party open id is the identifying field.
     */
    private void  doLogin(final String phone, String code, final ThirdPartyInfo userInfo){
        showLoading();
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest request = new LoginRequest();
        if(CodeUtils.IdCardExpUtil.isMobileNO(phone)) {
            request.setLoginType("3");
        }else {
            request.setLoginType("2");
        }
        request.setPhone(phone);
        request.setVerificationCode(code);
        request.setThirdPartyCode(userInfo==null?null:userInfo.getThirdPartyOpenID());
        Map<String,String> map = new Hashtable<>();

        NetParamtProvider.getRequestMessage( map,this);

        String data = new Gson().toJson(request);
        map.put("data",data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject((String)response);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                // ResultJson may be absent, so UserInfo is read only when it exists; otherwise
                // data stays null and the login still continues to the main screen.
                final JSONArray data = resultJson==null?null:resultJson.getJSONArray("UserInfo");
                CommonBindThirdPartyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if(isCode) {
                            List<UserInfo> list = null;
                            if(data!=null) {
                                 // The JSONArray is serialised back to text and parsed into
                                 // UserInfo objects; only the first entry is saved.
                                 list =  JSON.parseArray(data.toJSONString(),UserInfo.class);
                            }
                            if(list!=null&&list.size()>0) {
                                // The account is set to the phone argument before caching, and
                                // that argument is null on the bind path.
                                list.get(0).setAccount(phone);
                                LoginAcacheUtil.saveLoginData(list.get(0));
                            }

                            // Navigation happens even when no user entry was saved; finish removes
                            // the bind screen from the back stack.
                            Intent in = new Intent(CommonBindThirdPartyActivity.this, AppMainActivity.class);
                            startActivity(in);
                            finish();


                        }else {
                            ToastUtils.showShortToast(CommonBindThirdPartyActivity.this,message);
                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, final String error) {
                CommonBindThirdPartyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(CommonBindThirdPartyActivity.this,""+error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * An inner, non-static class so it can reach tv_get_code; it therefore holds the activity
     * until it finishes or is cancelled.
     */
    class MyCoutTimer extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds, and integer division truncates it: with
            // 59,400 ms left the label shows 59 seconds.
            tv_get_code.setText("等待("+l/1000+"秒)");
        }

        @Override
        public void onFinish() {
            // Restores the clickable state and the original label, so another code can be
            // requested.
            tv_get_code.setEnabled(true);
            tv_get_code.setText("获取验证码");
        }
    }

}
