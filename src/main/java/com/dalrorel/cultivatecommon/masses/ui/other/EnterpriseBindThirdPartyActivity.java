/*
 * Links a third-party profile to an existing ID-card and password account, then logs in with the
 * third-party identity. The profile arrives as a ThirdPartyInfo under the "data" extra. The submit
 * click checks both fields and calls bindEnterpriseUser, which posts a UserBindRequest. Only when
 * the server's boolean "code" is true does it chain into doLogin with no username or password.
 * doLogin caches the first returned user and opens the main screen. Network callbacks switch to
 * the UI thread before touching the loading view or toasts.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.ThirdPartyInfo;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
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
import java.text.ParseException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 绑定已有帐号（企业登录）
 */

public class EnterpriseBindThirdPartyActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText login_username;
    private ClearEditText code_eidt;
    private Button login_submit;

    /**
     * Set once in onActivityCreate from the intent. Callers must supply it, because both
     * bindEnterpriseUser and doLogin read its open ID.
     */
    ThirdPartyInfo data;

    @Override
    protected int setLayout() {
        return R.layout.bind_exterprise_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        setTtle("绑定已有身份证");
        data = (ThirdPartyInfo) getIntent().getSerializableExtra("data");
        login_username = (ClearEditText) findView(R.id.login_username);
        code_eidt = (ClearEditText) findView(R.id.code_eidt);
        login_submit = (Button) findView(R.id.login_submit);
        login_submit.setOnClickListener(this);
    }

    /**
     * 绑定用户绑定接口
     */
    private void bindEnterpriseUser(String phone, String code) {
        showLoading();
        String url = NetConstans.URL_CONFIG.user_bind_url;
        UserBindRequest mBindRequest = new UserBindRequest();
        // The parameter named phone carries the ID card number typed into login_username, and code
        // carries the password from code_eidt.
        mBindRequest.setBindType(0);
        mBindRequest.setIDCard(phone);
        mBindRequest.setPassWord(code);
        mBindRequest.setThirdPartyCode(data.getThirdPartyOpenID());
        // The whole third-party profile is sent as a JSON string inside the request, alongside its
        // open ID as the third-party code.
        String userinfo = new Gson().toJson(data);
        mBindRequest.setThirdPartyInfo(userinfo);

        Map<String, String> map = new Hashtable<String, String>();
        // NetParamtProvider adds its parameters to the map first; the serialized request is then
        // added under "data".
        NetParamtProvider.getRequestMessage(map, this);
        // This local data shadows the ThirdPartyInfo field. That is why the success callback names
        // EnterpriseBindThirdPartyActivity.this.data explicitly.
        String data = new Gson().toJson(mBindRequest);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");   //获取服务器返回的code，判断请求是否成功
                final String message = jsonObject.getString("Message");   //获取Message
                JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the loading indicator stays up, because doLogin shows it
                        // again and dismisses it on its own reply. Only the failure branch
                        // dismisses it here.
                        if (isCode) {
                            // With username and password both null, TextUtils.isEmpty is true for
                            // each, so doLogin takes the type "2" branch whenever the ID-card
                            // check is false.
                            doLogin(null, null, EnterpriseBindThirdPartyActivity.this.data);
                        } else {
                            dismissLoading();
                            ToastUtils.showShortToast(EnterpriseBindThirdPartyActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Concatenating with "" turns a null error into the text "null" instead of
                        // throwing.
                        ToastUtils.showShortToast(EnterpriseBindThirdPartyActivity.this, "" + error);
                    }
                });
            }

            @Override
            public Type getType() {
                // Returning null goes with onSuccess casting its argument to String and parsing
                // the JSON itself.
                return null;
            }
        });
    }

    /**
     * 登录接口
     */
    private void doLogin(String username, final String psd,ThirdPartyInfo userInfo) {
        showLoading();
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest mLoginRequest = new LoginRequest();
        // Starting at false means a ParseException from the validator falls through to the other
        // login types.
        boolean isIDCard = false;
        try {
            isIDCard = CodeUtils.IdCardExpUtil.IDCardValidate(username);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Type "1" is chosen for a valid ID card number, and type "2" when both credentials are
        // empty, as in the call from the bind step. Type "4" covers everything else.
        if (isIDCard) {
            mLoginRequest.setLoginType("1");
        } else if (TextUtils.isEmpty(username) && TextUtils.isEmpty(psd)) {
            mLoginRequest.setLoginType("2");
        } else {
            mLoginRequest.setLoginType("4");
        }
        mLoginRequest.setUserName(username);
        mLoginRequest.setPassWord(psd);
        // The open ID is sent whatever the login type, so userInfo must not be null here.
        mLoginRequest.setThirdPartyCode(userInfo.getThirdPartyOpenID());
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        String data = new Gson().toJson(mLoginRequest);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");   //获取服务器返回的code，判断请求是否成功
                final String message = jsonObject.getString("Message");   //获取Message
                final JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                // When ResultJson is absent, data stays null and no user is cached, but the
                // success branch still opens the main screen.
                final JSONArray data = resultJson != null ? resultJson.getJSONArray("UserInfo") : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading indicator is dismissed on both branches before the outcome
                        // is handled.
                        dismissLoading();
                        List<UserInfo> parseArray = null;
                        if (isCode) {
                            if (data != null) {
                                parseArray = JSON.parseArray(data.toJSONString(), UserInfo.class);
                            }
                            if (parseArray != null && parseArray.size() > 0) {
                                // Only the first user is kept. Its password and account are
                                // overwritten with the values passed to doLogin, which are null
                                // when called from the bind step.
                                parseArray.get(0).setPassword(psd);
                                parseArray.get(0).setAccount(username);
                                LoginAcacheUtil.saveLoginData(parseArray.get(0));
                            }
                            // After a successful login the main screen opens and this activity
                            // finishes.
                            Intent in=new Intent(EnterpriseBindThirdPartyActivity.this,AppMainActivity.class);
                            startActivity(in);
                            EnterpriseBindThirdPartyActivity.this.finish();
                        } else {
                            ToastUtils.showShortToast(EnterpriseBindThirdPartyActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(EnterpriseBindThirdPartyActivity.this, "" + error);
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
            // Both fields are trimmed and must be non-empty. No format check of the ID number is
            // made before binding.
            case R.id.login_submit:
                String password = code_eidt.getText().toString().trim();
                String myphone = login_username.getText().toString().trim();
                if (TextUtils.isEmpty(myphone)) {
                    ToastUtils.showShortToast(this, "请输入身份证号码");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(this, "请输入登录密码");
                } else {
                    bindEnterpriseUser(myphone,password);
                }
                break;
        }
    }
}
