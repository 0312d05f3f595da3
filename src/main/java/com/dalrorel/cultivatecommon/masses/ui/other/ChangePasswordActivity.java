/*
 * Lets a user change the password in three server round trips. First, the ID card number looks up
 * the account's phone and an image code, which is drawn as a bitmap. Next, that phone and the
 * typed image code request an SMS code. Last, the SMS code and new password, sent with the same
 * phone, make the change. Each step posts JSON under "data" along with the common fields from
 * NetParamtProvider, reads "code" and "Message" from the reply, and updates the views on the UI
 * thread. After a successful send, a 60-second countdown driven by the Handler locks the SMS
 * label.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.ImgCodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText idCardET, imgCodeET, codeET, newPwdET, againPwdET;
    private ImageView imgCodeIV;
    private Button commitBtn;
    private TextView checkIDCardTV, getCodeTV, phoneTV;
    /**
     * Seconds left in the SMS countdown. It goes back to 60 when it reaches zero.
     */
    private int duration = 60;
    /**
     * Created along with the activity, so the Handler uses the main thread's Looper and the
     * countdown can change views directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run shows one second less and posts itself again a second later. Example:
            // starting at 60, the first run shows "59S". After sixty runs duration is 0, so the
            // next run restores 60, the label text and clickability, and stops posting.
            if (duration > 0) {
                --duration;
                getCodeTV.setText(duration + "S");
                handler.postDelayed(runnable, 1000);
            } else {
                duration = 60;
                getCodeTV.setText("获取验证码");
                getCodeTV.setClickable(true);
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_change_password;
    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        setTtle("修改密码");
        idCardET = (EditText) findViewById(R.id.et_id_card);
        checkIDCardTV = (TextView) findViewById(R.id.tv_check_idcard);
        imgCodeET = (EditText) findViewById(R.id.et_img_code);
        imgCodeIV = (ImageView) findViewById(R.id.iv_img_code);
        phoneTV = (TextView) findViewById(R.id.tv_phone);
        codeET = (EditText) findViewById(R.id.et_code);
        getCodeTV = (TextView) findViewById(R.id.tv_code);
        newPwdET = (EditText) findViewById(R.id.et_new_pwd);
        againPwdET = (EditText) findViewById(R.id.et_again_pwd);
        commitBtn = (Button) findViewById(R.id.btn_commit);
        checkIDCardTV.setOnClickListener(this);
        getCodeTV.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps the countdown from posting itself again after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Inputs are trimmed before any check, so a field holding only spaces counts as
                // empty and leading or trailing spaces never reach the server.
                String code = codeET.getText().toString().trim();
                String newPwd = newPwdET.getText().toString().trim();
                String againPwd = againPwdET.getText().toString().trim();
                // Each failed check shows a toast and leaves the switch with break. Only the first
                // problem is reported, and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast(this, "请输入短信验证码");
                    break;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showLongToast(this, "请输入新密码");
                    break;
                }
                if (TextUtils.isEmpty(againPwd)) {
                    ToastUtils.showLongToast(this, "请再次输入新密码");
                    break;
                }
                if (!newPwd.equals(againPwd)) {
                    ToastUtils.showLongToast(this, "两次密码输入不一致");
                    break;
                }
                doChangePwd(code, newPwd);
                break;
            case R.id.tv_check_idcard:
                String idCard = idCardET.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showLongToast(this, "请输入身份证号码");
                    break;
                }
                getInfoByIDCard(idCard);
                break;
            case R.id.tv_code:
                String imgCode = imgCodeET.getText().toString().trim();
                // The phone is whatever the ID lookup put in phoneTV, so this step needs a
                // successful lookup first.
                String phone = phoneTV.getText().toString().trim();
                if (TextUtils.isEmpty(imgCode)) {
                    ToastUtils.showLongToast(this, "请输入右侧图形验证码");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLongToast(this, "暂无手机号码");
                    break;
                }
                getMessageCode(phone, imgCode);
                break;

        }
    }

    /**
     * First step. On success it fills phoneTV and the image code. The reply's Message is shown
     * only when the server refuses.
     */
    protected void getInfoByIDCard(String idCard) {
        showLoading();
        String url = NetConstans.URL_CONFIG.pwd_check_IDCard;
        Map<String, String> parmMap = new Hashtable<>();
        parmMap.put("IDCard", idCard);
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);

        String data = new Gson().toJson(parmMap);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // No type is given to the callback. onSuccess casts the response to String and parses it
        // with fastjson itself.
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("getInfoByIDCard", (String) response);
                JSONObject jsonObject = JSON.parseObject((String) response);
                // getBoolean returns a Boolean that is unboxed here, so the reply must contain
                // "code".
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                final String result = jsonObject.getString("ResultJson");
                ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            // ResultJson holds a JSON array as text. Only its first object is
                            // read, for the phone and the image code string.
                            JSONObject resultObj = JSON.parseArray(result).getJSONObject(0);
                            String phone = resultObj.getString("Phone");
                            String imgCode = resultObj.getString("VCode");
                            phoneTV.setText(phone);
                            // The image code arrives as text and is drawn into a bitmap, which the
                            // user reads back into imgCodeET.
                            Bitmap bitmap = ImgCodeUtils.getInstance().createBitmap(imgCode);
                            imgCodeIV.setImageBitmap(bitmap);
                        } else {
                            ToastUtils.showLongToast(ChangePasswordActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A failure only hides the HUD and shows the error text. The phone and
                        // image code already shown are kept.
                        ToastUtils.showLongToast(ChangePasswordActivity.this, error);
                        LogUtil.i("error", error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    protected void getMessageCode(String phone, String imgCode) {
        showLoading();
        String url = NetConstans.URL_CONFIG.pwd_get_code;
        Map<String, String> parmMap = new Hashtable<>();
        parmMap.put("Phone", phone);
        parmMap.put("VCode", imgCode);
        parmMap.put("Type", "4");
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);

        // The three fields are serialized into one JSON string, in the same way as the other two
        // steps.
        String data = new Gson().toJson(parmMap);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("getMessageCode", (String) response);
                JSONObject jsonObject = JSON.parseObject((String) response);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(ChangePasswordActivity.this, message);
                        // The countdown starts only after the server accepts the send.
                        // handler.post runs its first tick at once on the main thread, and the
                        // label stays unclickable until the countdown finishes.
                        if (isCode) {
                            // 开始获取验证码倒计时
                            handler.post(runnable);
                            getCodeTV.setClickable(false);
                        } else {
                            // If the server refuses, the label stays clickable so the user can try
                            // again.
                            getCodeTV.setClickable(true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(ChangePasswordActivity.this, error);
                        LogUtil.i("error", error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    protected void doChangePwd(String code, String pwd) {
        showLoading();
        String url = NetConstans.URL_CONFIG.pwd_forget_change;
        Map<String, String> parmMap = new Hashtable<>();
        // The phone comes from phoneTV, filled by the lookup, rather than from typed input. The
        // image code is not sent in this step.
        parmMap.put("Phone", phoneTV.getText().toString().trim());
        parmMap.put("VerificationCode", code);
        parmMap.put("PassWord", pwd);
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);

        String data = new Gson().toJson(parmMap);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                LogUtil.i("doChangePwd", (String) response);
                JSONObject jsonObject = JSON.parseObject((String) response);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(ChangePasswordActivity.this, message);
                        if (isCode) {
                            // Success closes the screen. On refusal the form stays, with the
                            // server's message shown.
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(ChangePasswordActivity.this, error);
                        LogUtil.i("error", error);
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
