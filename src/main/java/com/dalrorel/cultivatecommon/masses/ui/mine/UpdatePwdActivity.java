/*
 * Lets the logged-in user change their password. The submit handler checks the three fields in
 * order and toasts the first problem it finds; only when all checks pass does it post the user
 * code, old and new password. The server's message is always toasted. On success the new password
 * is written into the cached login data and the screen closes. An analytics event is started on
 * creation and ended with the same ID and label in onDestroy.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity {

    private EditText oldPwdET;
    private EditText newPwdET;
    private EditText againPwdET;

    @Override
    protected int setLayout() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        StatService.onEventStart(this,"cgPass","修改密码");
        MyApplication.getsInstance().addActivity(this);
        setTtle("修改密码");
        oldPwdET = (EditText) findViewById(R.id.et_old_pwd);
        newPwdET = (EditText) findViewById(R.id.et_new_pwd);
        againPwdET = (EditText) findViewById(R.id.et_again_pwd);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a field containing only spaces counts as empty, and
                // surrounding spaces never become part of the password.
                String oldPwd = oldPwdET.getText().toString().trim();
                String newPwd = newPwdET.getText().toString().trim();
                String againPwd = againPwdET.getText().toString().trim();
                if(TextUtils.isEmpty(oldPwd)){
                    ToastUtils.showLongToast(UpdatePwdActivity.this,"请输入旧密码");
                }else if(TextUtils.isEmpty(newPwd)){
                    ToastUtils.showLongToast(UpdatePwdActivity.this,"请输入新密码");
                }else if(TextUtils.isEmpty(againPwd)){
                    ToastUtils.showLongToast(UpdatePwdActivity.this,"请再次输入新密码");
                }else if(!newPwd.equals(againPwd)){
                    ToastUtils.showLongToast(UpdatePwdActivity.this,"两次密码输入不一致");
                }else {
                    doChangePwd(oldPwd,newPwd);
                }
            }
        });
    }

    /**
     * Login data is read from the cache at call time, and the same object is updated and saved
     * again on success.
     */
    protected void doChangePwd(String oldPwd,String pwd) {
        showLoading();
        String url = NetConstans.URL_CONFIG.pwd_mine_change;
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        Map<String, String> parmMap = new Hashtable<String, String>();
        parmMap.put("UserCode", userInfo.getUserCode());
        parmMap.put("OldPWD", oldPwd);
        parmMap.put("PassWord", pwd);
        Map<String, String> map = new Hashtable<>();
        // NetParamtProvider fills the outer map first; the JSON of parmMap is then added under the
        // "data" key.
        NetParamtProvider.getRequestMessage(map,UpdatePwdActivity.this);
        String data = new Gson().toJson(parmMap);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("doChangePwd",(String)response);
                // Parsing happens on the callback's thread; only the extracted flag and message
                // are carried into the UI runnable.
                JSONObject jsonObject = JSON.parseObject((String) response);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading state is cleared before the toast in both the success and
                        // failure paths, so it never outlives the request.
                        dismissLoading();
                        ToastUtils.showLongToast(UpdatePwdActivity.this,message);
                        if(isCode){
                            // 自动登录用的是保存的密码
                            userInfo.setPassword(pwd);
                            LoginAcacheUtil.saveLoginData(userInfo);
                            // The activity closes only when the server reports success; on failure
                            // the user stays on the form with their input intact.
                            UpdatePwdActivity.this.finish();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(UpdatePwdActivity.this,error);
                        LogUtil.i("error",error);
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
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event started in onActivityCreate with the identical ID and label so the two
        // calls pair up.
        StatService.onEventEnd(this,"cgPass","修改密码");
    }
}
