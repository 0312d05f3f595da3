/*
 * Login screen fragment offering two routes: a phone number plus SMS code, or third-party
 * authorisation through ShareSDK for the Wechat or QQ platform. Both routes end in doLogin, which
 * posts a LoginRequest. On success the first returned UserInfo is cached through LoginAcacheUtil,
 * a MyEvent("login") is posted on EventBus and the host activity finishes. When a third-party
 * login is rejected, CommonBindThirdPartyActivity is opened with the ThirdPartyInfo so the
 * identity can be bound to a phone. ShareSDK callbacks are relayed through mHandler as message
 * codes 0, 1 and 2, and network callbacks use runOnUiThread after checking that getActivity() is
 * not null.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.ThirdPartyInfo;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.GetCodeRequest;
import com.dalrorel.cultivatecommon.masses.model.request.LoginRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.home.SelectorRegionActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.ActivityManagerUtil;
import com.dalrorel.cultivatecommon.masses.utils.CodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.KeyboardUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.ClearEditText;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommonLoginFragment extends BaseFragment implements View.OnClickListener, ClearEditText.OnTextChangeListener {

    private Button login_submit;
    /**
     * imageView2 starts QQ authorisation and iv_wx_login starts Wechat authorisation, as
     * dispatched in onClick.
     */
    private ImageView imageView2, iv_wx_login;
    private TextView tv_get_code;
    private ClearEditText code_eidt, login_username;
    private TextView agreementTV;
    /**
     * Kept so onDestroyView can cancel a running countdown.
     */
    private MyCoutTimer coutTimer;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_login_layout,container,false);
        login_submit = (Button) rootView.findViewById(R.id.login_submit);
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
        iv_wx_login = (ImageView) rootView.findViewById(R.id.iv_wx_login);
        tv_get_code = (TextView) rootView.findViewById(R.id.tv_get_code);
        code_eidt = (ClearEditText)rootView.findViewById(R.id.code_eidt);
        login_username = (ClearEditText)rootView.findViewById(R.id.login_username);
        agreementTV = (TextView) rootView.findViewById(R.id.tv_agreement);
        tv_get_code.setOnClickListener(this);
        login_submit.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        iv_wx_login.setOnClickListener(this);
        // Phone text changes reach onTextChanged, which toggles the selected state of
        // login_submit.
        login_username.setChangeListener(this);
        // The view with id textView opens SelectorRegionActivity.
        rootView.findViewById(R.id.textView).setOnClickListener(this);
        String agreement = "注:点击上方注册账号即代表同意<font color='#006ADF'>《用户协议》</font>";
        // Html.fromHtml renders the font tag, so only the agreement title is coloured.
        agreementTV.setText(Html.fromHtml(agreement));
        agreementTV.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        // Cancelled in onDestroyView rather than onDestroy because the timer writes to
        // tv_get_code, which belongs to the view hierarchy being torn down.
        if (coutTimer != null) {
            coutTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                Intent in = new Intent(getActivity(), SelectorRegionActivity.class);
                startActivity(in);
                break;

            // The loading dialog opens before authorisation. mHandler dismisses it on cancel or
            // error; on success it stays up while doLogin's callbacks run, and they dismiss it.
            case R.id.iv_wx_login:
                showLoading();
                platformLogin(Wechat.NAME);

                break;
            case R.id.imageView2:
                showLoading();
                platformLogin(QQ.NAME);
                break;
            case R.id.tv_get_code:
                String phone = login_username.getText().toString().trim();
                getCode(phone);
                break;
            case R.id.login_submit:
                // The soft keyboard is hidden before validation, so any toast is not covered by
                // it.
                KeyboardUtils.hideSoftInput(getActivity());
                String code = code_eidt.getText().toString().trim();
                String phoneNo = login_username.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    ToastUtils.showShortToast(getActivity(), "请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(getActivity(), "请输入验证码");
                } else {
                    // A null ThirdPartyInfo means a rejected phone login only shows the server
                    // message and never opens the bind screen.
                    doLogin(phoneNo, code, null);
                }
                break;

            case R.id.tv_agreement:
                String url = "https://files.example/UpLoad/Cloud/2018/7/html/03345a78c9274b2baac82c95caaca547.html";
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("link", url);
                startActivity(intent);
                break;

        }

    }

    @Override
    public void onTextChanged(String text) {
        // Only the selected state changes, not the enabled state, so the button stays clickable
        // with an empty phone and onClick catches that case.
        if (text != null && text.length() > 0) {
            login_submit.setSelected(true);
        } else {
            login_submit.setSelected(false);
        }
    }

    /**
     * Same flow as the bind screen's getCode, except that the request is sent with code type 1
     * instead of 2.
     */
    private void getCode(String phone) {
        String url = NetConstans.URL_CONFIG.get_login_code_url;
        GetCodeRequest request = new GetCodeRequest();
        if (CodeUtils.IdCardExpUtil.isMobileNO(phone) == false) {
            ToastUtils.showShortToast(getActivity(), "输入电话有误");
        } else {
            showLoading();
            request.setPhone(phone);
            request.setType(1);
            Map<String, String> map = new Hashtable<>();

            NetParamtProvider.getRequestMessage(map, getContext());

            String data = new Gson().toJson(request);
            map.put("data", data);
            OkhttpManager okhttpManager = OkhttpManager.getInstance();
            okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject jsonObject = JSON.parseObject((String) response);
                    final boolean isCode = jsonObject.getBoolean("code");
                    final String message = jsonObject.getString("Message");
                    jsonObject.getJSONObject("ResultJson");

                    // The fragment may be detached when the response arrives; getActivity() is
                    // then null and the result is dropped, so the countdown is not started.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            if (isCode) {

                                tv_get_code.setEnabled(false);
                                coutTimer = new MyCoutTimer(60 * 1000, 1000);
                                coutTimer.start();

                            } else {
                                ToastUtils.showShortToast(getActivity(), message);
                            }
                        }
                    });
                }

                @Override
                public void onFail(final int code, final String error) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            ToastUtils.showShortToast(getActivity(), "" + error);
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

    /**
     * The parameter holds a ShareSDK platform name, Wechat.NAME or QQ.NAME. A still-valid cached
     * authorisation is removed first, so showUser(null) starts a new authorisation instead of
     * reusing the stored account. The listener does no UI work itself: it wraps each outcome in a
     * Message for mHandler, whose Handler is bound to the Looper of the thread that created the
     * fragment.
     */
    private void platformLogin(String qq) {
        Platform plat = ShareSDK.getPlatform(qq);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ThirdPartyInfo userInfo = new ThirdPartyInfo();
                // Only the icon, nickname and user id are copied from the platform's stored
                // account data; the user id becomes the open id later sent as ThirdPartyCode.
                userInfo.setThirdPartyHeadImg(platform.getDb().getUserIcon());
                userInfo.setThirdPartyNickName(platform.getDb().getUserName());
                userInfo.setThirdPartyOpenID(platform.getDb().getUserId());
                Message message = Message.obtain();
                message.what = 0;
                message.obj = userInfo;
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);


    }

    // 0: third-party authorization succeeded, 1: cancelled, 2: failed
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {

                    ThirdPartyInfo userInfo = (ThirdPartyInfo) msg.obj;
                    // Authorisation succeeded: doLogin runs with no phone or code, so only the
                    // open id identifies the user; the loading dialog stays up and doLogin's
                    // callbacks dismiss it.
                    doLogin(null, null, userInfo);
                }
                break;
                case 1: {
                    dismissLoading();
                    ToastUtils.showShortToast(getActivity(), "取消登录");
                }
                break;
                case 2: {
                    dismissLoading();
                    ToastUtils.showShortToast(getActivity(), "授权失败");
                }
                break;
            }


            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });


    /**
     * Login type "3" is sent only when isMobileNO accepts phone; otherwise "2" is sent, as on the
     * third-party path, where phone is null. IDCard is sent as an empty string. Unlike the bind
     * screen, the response is parsed inside the UI runnable, after the getActivity() check.
     */
    private void doLogin(final String phone, String code, final ThirdPartyInfo userInfo) {
        showLoading();
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest request = new LoginRequest();
        if (CodeUtils.IdCardExpUtil.isMobileNO(phone)) {
            request.setLoginType("3");
        } else {
            request.setLoginType("2");
        }
        request.setPhone(phone);
        request.setVerificationCode(code);
        request.setIDCard("");
        request.setThirdPartyCode(userInfo == null ? null : userInfo.getThirdPartyOpenID());
        Map<String, String> map = new Hashtable<>();

        NetParamtProvider.getRequestMessage(map, getContext());

        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();

                        JSONObject jsonObject = JSON.parseObject((String) response);
                        final boolean isCode = jsonObject.getBoolean("code");
                        final String message = jsonObject.getString("Message");

                        if (isCode) {
                            // The UserInfo array may be missing; then nothing is cached, but the
                            // login event is still posted and the activity finishes.
                            final JSONArray data = jsonObject.getJSONObject("ResultJson").getJSONArray("UserInfo");
                            List<UserInfo> list = null;
                            if (data != null) {
                                list = JSON.parseArray(data.toJSONString(), UserInfo.class);
                            }
                            if (list != null && list.size() > 0) {
                                list.get(0).setAccount(phone);
                                LoginAcacheUtil.saveLoginData(list.get(0));
                            }

                            // Subscribers on EventBus receive the "login" event before the host
                            // activity finishes.
                            EventBus.getDefault().post(new MyEvent("login"));
                            getActivity().finish();

                        } else {
                            // an unknown third-party account is sent to bind an existing phone number
                            if (userInfo != null && userInfo.getThirdPartyOpenID() != null) {
                                // The ThirdPartyInfo goes under the "data" key, which
                                // CommonBindThirdPartyActivity reads with getSerializableExtra.
                                Intent in = new Intent(getActivity(), CommonBindThirdPartyActivity.class);
                                in.putExtra("data", userInfo);
                                startActivity(in);
                                // The host activity is not finished here; it is recorded in
                                // ActivityManagerUtil and stays open behind the bind screen.
                                ActivityManagerUtil.getInstance().pushOneActivity(getActivity());
                            } else {
                                ToastUtils.showShortToast(getActivity(), message);
                            }

                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, final String error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(getActivity(), "" + error);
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
     * An inner class so it can update tv_get_code; onDestroyView cancels it, so it does not write
     * to views that have been destroyed.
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
            // l is the remaining time in milliseconds, truncated by integer division: 12,800 ms
            // left shows 12 seconds.
            tv_get_code.setText("等待(" + l / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            // Re-enables the code button and restores its original label once the 60 seconds have
            // elapsed.
            tv_get_code.setEnabled(true);
            tv_get_code.setText("获取验证码");
        }
    }


}
