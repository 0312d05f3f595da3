/*
 * Registration form for a user under the organization passed as a CompanyResponse in the "data"
 * extra. The user enters a phone number and requests a verification code through getCode, which
 * starts a 60-second MyCoutTimer on success. The user then picks a review date with
 * TimePickerView, which is stored in day. Submitting calls registerUser, which merges the
 * organization fields with the form values into a UserJson. On success, it returns to
 * LoginNewActivity with index 1 and clears the activities above it.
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
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.UserJson;
import com.dalrorel.cultivatecommon.masses.model.request.GetCodeRequest;
import com.dalrorel.cultivatecommon.masses.model.response.CompanyResponse;
import com.dalrorel.cultivatecommon.masses.model.response.RegisterRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.CodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ClearEditText;
import com.dalrorel.cultivatecommon.masses.view.pickerview.TimePickerView;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * 注册用户
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ClearEditText.OnTextChangeListener {

    private ClearEditText login_username;
    private ClearEditText login_name;
    private ClearEditText code_eidt;
    private Button login_submit;
    private TextView limited_time;
    private TextView tv_get_code;
    /**
     * The date chosen in the picker, formatted as yyyy-MM-dd. It stays null until a date is
     * picked, and submission is refused while it is empty.
     */
    String day;
    String limitedtime;
    /**
     * The organization read from the "data" extra. registerUser copies its ID, level, OrgID and
     * both names into the UserJson.
     */
    CompanyResponse response;
    /**
     * The countdown started by the latest successful code request. onDestroy cancels it.
     */
    private MyCoutTimer cout;

    @Override
    protected int setLayout() {
        return R.layout.register_accout_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        //将该Activity加入到我们自定义的MyApplication类中的集合里
        MyApplication.getsInstance().addActivity(this);
        setTtle("注册");
        login_username = (ClearEditText) findView(R.id.login_username);
        login_username.setChangeListener(this);
        login_name = (ClearEditText) findView(R.id.login_name);
        login_name.setChangeListener(this);
        limited_time = (TextView) findView(R.id.limited_time);
        code_eidt = (ClearEditText) findView(R.id.code_eidt);
        code_eidt.setChangeListener(this);
        tv_get_code = (TextView) findView(R.id.tv_get_code);
        login_submit = (Button) findView(R.id.login_submit);
        login_submit.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        limited_time.setOnClickListener(this);
        response = (CompanyResponse) getIntent().getSerializableExtra("data");
    }


    /**
     * 注册用户信息
     *
     * @param phone
     * @param code
     * @param username
     * @param limitedtime
     */
    private void registerUser(final String phone, final String code, final String username, String limitedtime) {
        // Builds a UserJson from the organization and the form values, with an empty home address,
        // and attaches the verification code to RegisterRequest. The request then follows the same
        // map pattern as the other calls: common parameters plus Gson JSON under "data".
        showLoading();
        String url = NetConstans.URL_CONFIG.register_url;
        RegisterRequest request = new RegisterRequest();
        request.setVerificationCode(code);
        UserJson userJson = new UserJson();
        userJson.setOrganizationID(response.getID());
        userJson.setLevel(response.getLevel());
        userJson.setOrgID(response.getOrgID());
        userJson.setPhone(phone);
        userJson.setOrganizationName(response.getOrganizationName());
        userJson.setOrgName(response.getOrgName());
        userJson.setUserName(username);
        userJson.setLimitedTime(limitedtime);
        userJson.setHomeAddress("");
        Gson gson = new Gson();
        // The user fields are serialized on their own first, and the resulting string uj is set on
        // the request before the request itself is serialized.
        String uj = gson.toJson(userJson);
        request.setUserJson(uj);
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        String data = gson.toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Parsing happens in the callback before runOnUiThread. Only the final code and
                // message values are carried into the UI runnable.
                JSONObject jsonObject = JSON.parseObject((String) result);
                final boolean code = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                jsonObject.getJSONObject("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (code) {
                            ToastUtils.showLongToast(RegisterActivity.this, message);
                            Intent in = new Intent(RegisterActivity.this, LoginNewActivity.class);
                            in.putExtra("index", 1);
                            // If LoginNewActivity is already in the task, CLEAR_TOP closes the
                            // activities above it, this one included, instead of stacking a new
                            // copy on top.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        } else {
                            ToastUtils.showShortToast(RegisterActivity.this, message);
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
                        ToastUtils.showShortToast(RegisterActivity.this, msg + "");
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
     * 选择时间
     */
    TimePickerView timePickerView;

    private void setTimePickerView() {
        // The picker is built once and reused. Each opening resets it to the current date and
        // replaces the select listener.
        if (timePickerView == null) {
            timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        timePickerView.setTime(new Date());
        timePickerView.setCyclic(false);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is both stored in day for submission and shown on the
                // limited_time view.
                day = DateUtils.dataFormat(date, "yyyy-MM-dd");
                limited_time.setText(day);
            }
        });
        timePickerView.show();


    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(String phone) {
        String url = NetConstans.URL_CONFIG.get_login_code_url;
        GetCodeRequest request = new GetCodeRequest();
        // The number is checked with IdCardExpUtil.isMobileNO before the loading dialog appears.
        // An invalid number only shows a toast and sends no request.
        if (!CodeUtils.IdCardExpUtil.isMobileNO(phone)) {
            ToastUtils.showShortToast(this, "输入电话有误");
            return;
        }

        showLoading();
        request.setPhone(phone);
        request.setType(3);
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        Gson gson = new Gson();
        String data = gson.toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject((String) result);
                final boolean code = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                jsonObject.getJSONObject("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (code) {
                            // The get-code button stays disabled until MyCoutTimer.onFinish
                            // enables it again.
                            tv_get_code.setEnabled(false);
                            // Runs 60000 ms in total and calls onTick about every 1000 ms, so the
                            // label counts down roughly once a second.
                            cout = new MyCoutTimer(60000, 1000);
                            cout.start();
                        } else {
                            ToastUtils.showShortToast(RegisterActivity.this, message);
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
                        ToastUtils.showShortToast(RegisterActivity.this, msg + "");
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
    public void onTextChanged(String s) {
        // Recomputes from all three fields whichever one changed, because each of them registers
        // this listener. The picked date is not checked here, so the button can look selected
        // while submission still stops on a missing date.
        String username = login_name.getText().toString().trim();
        String code = code_eidt.getText().toString().trim();
        String myphone = login_username.getText().toString().trim();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(myphone)) {
            login_submit.setSelected(true);
        } else {
            login_submit.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = login_username.getText().toString().trim();
                getCode(phone);
                break;
            case R.id.limited_time:
                setTimePickerView();
                break;
            case R.id.login_submit:
                String username = login_name.getText().toString().trim();
                String code = code_eidt.getText().toString().trim();
                String myphone = login_username.getText().toString().trim();
                // Checks run in order: name, date, phone, code. The first empty one shows its
                // toast and stops. The phone format is not checked again here.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShortToast(this, "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(day)) {
                    ToastUtils.showShortToast(this, "请选择年审时间");
                    return;
                }

                if (TextUtils.isEmpty(myphone)) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                    return;
                }
                registerUser(myphone, code, username, day);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer from updating tv_get_code after the activity is
        // destroyed.
        if (cout != null) {
            cout.cancel();
            cout = null;
        }
        super.onDestroy();
    }

    /**
     * An inner class so the tick and finish callbacks can update tv_get_code directly.
     */
    class MyCoutTimer extends CountDownTimer {

        public MyCoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 59400 ms left shows 59 seconds.
            tv_get_code.setText("等待(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            tv_get_code.setEnabled(true);
            // Finishing restores the button's original label and lets the user request another
            // code.
            tv_get_code.setText("获取验证码");
        }
    }

}
