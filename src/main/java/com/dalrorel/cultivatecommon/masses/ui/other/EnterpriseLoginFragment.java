/*
 * Provides an account-and-password login form plus QQ and WeChat sign-in, all ending in one
 * doLogin call that builds and posts a LoginRequest. Third-party sign-in goes through ShareSDK,
 * whose listener sends Messages to mHandler; case 0 passes the ThirdPartyInfo into doLogin with
 * empty credentials. On success the first returned user is cached through LoginAcacheUtil, a
 * "login" MyEvent is posted on EventBus, and the host activity finishes. When a third-party login
 * is rejected, the profile goes to EnterpriseBindThirdPartyActivity so it can be linked to an
 * existing account.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.ThirdPartyInfo;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.LoginRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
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

/**
 * 企业登录
 */

public class EnterpriseLoginFragment extends BaseFragment implements View.OnClickListener, ClearEditText.OnTextChangeListener {
    private Button login_submit;
    private ImageView iv_wx_login;
    private ClearEditText login_username;
    private ClearEditText code_eidt;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enterprise_login_layout, container, false);
        login_username = (ClearEditText) rootView.findViewById(R.id.login_username);
        code_eidt = (ClearEditText) rootView.findViewById(R.id.code_eidt);
        login_submit = (Button) rootView.findViewById(R.id.login_submit);
        login_submit.setOnClickListener(this);
        // Only the username field drives the submit button's selected state, through
        // onTextChanged.
        login_username.setChangeListener(this);
        iv_wx_login = (ImageView) rootView.findViewById(R.id.iv_wx_login);
        iv_wx_login.setOnClickListener(this);
        // imageView2 starts QQ sign-in in onClick; iv_wx_login starts WeChat sign-in.
        rootView.findViewById(R.id.imageView2).setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initData() {
        // Fills the form from the cached login, which doLogin writes whenever a successful reply
        // contains at least one user.
        UserInfo loginData = LoginAcacheUtil.getLoginData();
        if (loginData != null) {
            login_username.setText(loginData.getAccount());
            code_eidt.setText(loginData.getPassword());
        }
    }

    /**
     * The ShareSDK listener only sends a what code here. Code 0 carries a ThirdPartyInfo, 1 means
     * cancelled, and 2 means authorization failed. Returning false lets Handler fall back to its
     * own handleMessage, which does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0://用户数据返回
                    ThirdPartyInfo thirdPartyInfo = (ThirdPartyInfo) message.obj;
                    // Both credentials are null, so doLogin selects type "2" and sends this
                    // profile's open ID.
                    doLogin(null,null,thirdPartyInfo);
                    break;
                case 1://用户取消
                    // Only the cancel and failure codes dismiss the loading shown before
                    // platformLogin; on success, doLogin's reply dismisses it.
                    dismissLoading();
                    ToastUtils.showShortToast(getActivity(), "取消登录");
                    break;
                case 2://授权失败
                    dismissLoading();
                    ToastUtils.showShortToast(getActivity(), "授权失败");
                    break;
            }

            return false;
        }
    });

    /**
     * 登录接口
     */
    private void doLogin(String username, final String psd, final ThirdPartyInfo userInfo) {
        showLoading("登录中");
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest mLoginRequest = new LoginRequest();

        // Each branch sends only the identifier its type needs and blanks the others with empty
        // strings. Type "1" sends the ID card, and type "2" sends only the open ID, which is null
        // when userInfo is null. Type "4" sends the username, as for an account name that fails
        // the ID check.
        if (CodeUtils.personIdValidation(username)) {
            mLoginRequest.setLoginType("1");
            mLoginRequest.setIDCard(username);
            mLoginRequest.setThirdPartyCode("");
            mLoginRequest.setUserName("");
        } else if (TextUtils.isEmpty(username) && TextUtils.isEmpty(psd)) {
            mLoginRequest.setLoginType("2");
            mLoginRequest.setIDCard("");
            mLoginRequest.setUserName("");
            mLoginRequest.setThirdPartyCode(userInfo == null ? null : userInfo.getThirdPartyOpenID());
        } else {
            mLoginRequest.setLoginType("4");
            mLoginRequest.setUserName(username);
            mLoginRequest.setThirdPartyCode("");
            mLoginRequest.setIDCard("");
        }

        mLoginRequest.setPassWord(psd);
        // The JPush registration ID goes with every login type; phone and verification code are
        // always sent empty from this form.
        mLoginRequest.setRegID(JPushInterface.getRegistrationID(getActivity()));
        mLoginRequest.setPhone("");
        mLoginRequest.setVerificationCode("");

        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, getActivity());
        String data = new Gson().toJson(mLoginRequest);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object o) {
                // The fragment may have been detached while the request was in flight.
                // getActivity() is then null and the reply is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can detach between posting the
                        // Runnable and running it.
                        if (getActivity() == null) {
                            return;
                        }
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        final boolean isCode = jsonObject.getBoolean("code");   //获取服务器返回的code，判断请求是否成功
                        final String message = jsonObject.getString("Message");   //获取Message
                        List<UserInfo> parseArray = null;
                        if (isCode) {
                            JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                            JSONArray data = resultJson.getJSONArray("UserInfo");
                            if (data != null) {
                                parseArray = JSON.parseArray(data.toJSONString(), UserInfo.class);
                            }
                            if (parseArray != null && parseArray.size() > 0) {
                                parseArray.get(0).setPassword(psd);
                                // username is null for third-party logins, so the cached account
                                // and password are null in that case.
                                parseArray.get(0).setAccount(username);
                                LoginAcacheUtil.saveLoginData(parseArray.get(0));
                            }
                            // Announces the login to any EventBus subscribers of MyEvent before
                            // the host activity closes.
                            EventBus.getDefault().post(new MyEvent("login"));
                            getActivity().finish();
                        } else {
                            // A rejected QQ or WeChat sign-in opens the bind screen with the
                            // profile instead of showing the message. Account logins always pass a
                            // null userInfo, so they get the server message.
                            if (userInfo != null && userInfo.getThirdPartyOpenID()!=null) {
                                Intent in = new Intent(getActivity(), EnterpriseBindThirdPartyActivity.class);
                                in.putExtra("data", userInfo);
                                startActivity(in);
                                // The host activity is not finished here; it is handed to
                                // ActivityManagerUtil instead.
                                ActivityManagerUtil.getInstance().pushOneActivity(getActivity());
                            } else {
                                ToastUtils.showShortToast(getActivity(), message);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Uses the activity captured before posting, because getActivity() may
                        // already be null when this runs.
                        ToastUtils.showShortToast(activity, "" + error);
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
            case R.id.login_submit:
                KeyboardUtils.hideSoftInput(getActivity());
                String username = login_username.getText().toString().trim();
                String password = code_eidt.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShortToast(getActivity(), "请输入账号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(getActivity(), "请输入密码");
                } else {
                    // Passing null userInfo means a rejected account login only shows the server
                    // message and never opens the bind screen.
                    doLogin(username, password,null);
                }
                break;
            case R.id.imageView2:
                // The loading shown here is dismissed by handler code 1 or 2, or by doLogin's
                // reply after code 0.
                showLoading();
                platformLogin(QQ.NAME);
                break;
            case R.id.iv_wx_login:
                showLoading();
                platformLogin(Wechat.NAME);
                break;
        }
    }

    @Override
    public void onTextChanged(String s) {
        // Any non-empty username marks the button selected; the password field plays no part.
        if (s != null && s.length() > 0) {
            login_submit.setSelected(true);
        } else {
            login_submit.setSelected(false);
        }
    }

    //第三方登录------------------------------------------------------------------------------------------
    private void platformLogin(final String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Callbacks only build a Message and send it to mHandler, which does all the UI work.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable t) {
                t.printStackTrace();
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The platform's user ID becomes the open ID that doLogin sends; icon and name
                // travel with it into the bind screen if that is needed.
                ThirdPartyInfo userInfo = new ThirdPartyInfo();
                userInfo.setThirdPartyHeadImg(platform.getDb().getUserIcon());
                userInfo.setThirdPartyNickName(platform.getDb().getUserName());
                userInfo.setThirdPartyOpenID(platform.getDb().getUserId());
                Message message = Message.obtain();
                message.what = 0;
                message.obj = userInfo;
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
        // A still-valid stored authorization is cleared first, so each sign-in asks the platform
        // to authorize again.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        // Requests the signed-in user's profile; the result arrives through the listener set
        // above.
        platform.showUser(null);
    }

}
