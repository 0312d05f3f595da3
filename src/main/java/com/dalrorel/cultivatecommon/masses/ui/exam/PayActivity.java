/*
 * Takes payment for a course (type "study") or an exam (type "exam") after showing its title and
 * price. The user picks a payment option, and the pay button creates an order through doPay the
 * first time, storing orderNo; later taps reuse that order through doPayAgain. A payment outcome
 * returns either through payHandler (what 1, status "9000") or as an EventBus DataEnvent with
 * position 8888. Both lead to getFullSuccess, which asks the server to confirm orderNo, retrying
 * on failure, and on confirmation sets the result, posts DataEnvent 5555 and finishes.
 */
package com.dalrorel.cultivatecommon.masses.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.PayUtils;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.OrderRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListModel;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.PayResult;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付
 */
public class PayActivity extends BaseActivity {

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this instance, so
     * destroying an older instance does not clear a newer one.
     */
    public static Activity activity;
    private RelativeLayout alipayLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout balanceLayout;
    private ImageView alipayCheckIV;
    private ImageView weixinCheckIV;
    private ImageView balanceCheckIV;
    private ImageView carCheckIV;
    private EditText carNumberET;
    private Button payBtn;
    private Dialog dialog;
    private TextView courseTitleTV;
    private TextView priceTV;
    private TextView moneyTV;
    /**
     * Both start as non-null defaults. onCreate replaces only one of them from the "data" extra,
     * chosen by type.
     */
    private OnLineTrainResponse data = new OnLineTrainResponse();
    private ExamListModel examData = new ExamListModel();
    /**
     * At most one of these three is true. The start state has only isAlipay set, and each option
     * click sets exactly one flag true and the others false.
     */
    private Boolean isAlipay = true;
    private Boolean isWeixin = false;
    private Boolean isBalance = false;
    private Boolean isCard = false;
    private String cardNumber = "";
    private String type = "";
    /**
     * Stays empty until doPay succeeds. Its emptiness decides between creating and re-paying an
     * order, and it is the "data" sent for confirmation.
     */
    private String orderNo = "";

    String myFlag;//购买类型：zj 专辑，zt 专题，其他为单点课程

    private MyApplication application;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout is set up lets the 8888 event reach onDataEnvent. The
        // isRegistered check avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_pay);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        activity = this;
        userInfo = LoginAcacheUtil.getLoginData();
        type = getIntent().getStringExtra("type");
        myFlag = getIntent().getStringExtra("myflag");
        // type must not be null here. Only "exam" reads the extra as ExamListModel; any other
        // value reads it as OnLineTrainResponse.
        if (type.equals("exam")) {
            examData = (ExamListModel) getIntent().getSerializableExtra("data");
        } else {
            data = (OnLineTrainResponse) getIntent().getSerializableExtra("data");
        }
        initView();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "订单支付");
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        alipayCheckIV = (ImageView) findViewById(R.id.iv_alipay_check);
        weixinCheckIV = (ImageView) findViewById(R.id.iv_wx_check);
        balanceCheckIV = (ImageView) findViewById(R.id.iv_bla_check);
        carCheckIV = (ImageView) findViewById(R.id.iv_car_check);
        carNumberET = (EditText) findViewById(R.id.et_car_number);
        payBtn = (Button) findViewById(R.id.btn_pay);
        courseTitleTV = (TextView) findViewById(R.id.tv_course_title);
        priceTV = (TextView) findViewById(R.id.tv_course_price);
        moneyTV = (TextView) findViewById(R.id.tv_pay_money);
        titleLeftLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        payBtn.setOnClickListener(this);

        // "study" shows the course name and price, and the hint depends on whether getIsAgainLearn
        // is "1". Any other type shows the exam name and fee.
        if (type.equals("study")) {
            courseTitleTV.setText(data.getLessonName());
            priceTV.setText("￥" + data.getLessonPrice());
            moneyTV.setText("￥" + data.getLessonPrice());
            if ("1".equals(data.getIsAgainLearn())) {
                carNumberET.setHint("请输入学习卡号");
            } else {
                carNumberET.setHint("请输入补学卡号");
            }
        } else {
            courseTitleTV.setText(examData.getExamName());
            priceTV.setText("￥" + examData.getExamFee());
            moneyTV.setText("￥" + examData.getExamFee());
            carNumberET.setHint("请输入补考卡号");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                // A payment starts only when isAlipay or isWeixin is set, so with the balance
                // option chosen a tap does nothing.
                if (isAlipay || isWeixin) {
                    // Once an order exists, a later tap pays for that same orderNo through
                    // doPayAgain instead of creating a second order.
                    if (orderNo.isEmpty()) {
                        if (type.equals("study")) {
                            doPay(data.getLessonPrice(), data.getID());
                        } else {
                            doPay(examData.getExamFee(), examData.getID());
                        }
                    } else {
                        doPayAgain();
                    }
                }

                break;
            case R.id.rl_alipay:
                // The ic_zxks_zq icon marks the chosen row and ic_zxks_wz marks the others.
                // Choosing any option hides the card number field.
                alipayCheckIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                weixinCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                balanceCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                carCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                carNumberET.setVisibility(View.GONE);
                isAlipay = true;
                isWeixin = false;
                isBalance = false;
                isCard = false;
                break;
            case R.id.rl_weixin:
                alipayCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                weixinCheckIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                balanceCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                carCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                carNumberET.setVisibility(View.GONE);
                isAlipay = false;
                isWeixin = true;
                isBalance = false;
                isCard = false;
                break;
            case R.id.rl_balance:
                alipayCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                weixinCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                balanceCheckIV.setBackgroundResource(R.mipmap.ic_zxks_zq);
                carCheckIV.setBackgroundResource(R.mipmap.ic_zxks_wz);
                carNumberET.setVisibility(View.GONE);
                isAlipay = false;
                isWeixin = false;
                isBalance = true;
                isCard = false;
                break;
        }
    }

    /**
     * Counts the unconfirmed replies in getFullSuccess for the life of the activity. It is never
     * reset.
     */
    int runIndex;

    /**
     * 生成订单，对订单进行支付
     *
     * @param money
     * @param LessonID
     */
    private void doPay(String money, String LessonID) {
        showLoading();
        String url = NetConstans.URL_CONFIG.order_post_url;
        OrderRequest request = new OrderRequest();
        UserInfo info = LoginAcacheUtil.getLoginData();
        request.setUserCode(info.getUserCode());
        request.setFunType("5200");
        request.setOrgID(info.getOrgID());
        request.setOrganizationID(info.getOrganizationID());
        request.setOrganizationName(info.getOrganizationName());
        request.setLoginName(info.getUserName());
        request.setPhone(info.getPhone());
        // Order creation uses "1" for isAlipay and "2" for isWeixin, with "1" as the fallback.
        // doPayAgain uses "4" for isWeixin instead.
        String payType = "1";
        if (isAlipay) {
            payType = "1";
        } else if (isWeixin) {
            payType = "2";
        }
        request.setPayType(payType);
        request.setTargetID(LessonID);
        request.setDeductionPrice("0");
        request.setDeductionType("0");
        request.setAddress("");
        /**
         * 1:单点课程 2：专题 3：专辑
         */
        if ("zj".equals(myFlag)) {
            request.setBuyType("3");
        } else if ("zt".equals(myFlag)) {
            request.setBuyType("2");
        } else {
            request.setBuyType("1");
        }

        request.setPlatform("1");
        // This overload builds and returns the parameter map from the request object, unlike the
        // map-filling form used in getFullSuccess.
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object responseBody) {
                // The reply is parsed on the callback's thread. The Runnable captures the
                // resulting isCode, message and job for use on the UI thread.
                JSONObject jsonObject = JSON.parseObject((String) responseBody);
                boolean isCode = jsonObject.getBoolean("code");
                String message = jsonObject.getString("Message");
                String job = jsonObject.getString("ResultJson");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            // ResultJson holds two parts joined by "∮§". For "X∮§Y", Y is kept as
                            // orderNo and X is passed to the payment helper.
                            orderNo = job.split("∮§")[1];
                            if (isAlipay) {
                                // The trailing 1 matches case 1 in payHandler, which is where this
                                // payment's result string arrives.
                                PayUtils.goaliPay(PayActivity.this, job.split("∮§")[0], payHandler, 1);

                            } else if (isWeixin) {
                                // No handler is passed here. The other route into confirmation in
                                // this class is the 8888 event in onDataEnvent.
                                PayUtils.weiPay(PayActivity.this, job.split("∮§")[0]);
                            }
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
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
     * 确认支付成功
     */
    private void getFullSuccess() {
        // Sends orderNo as the "data" field alongside the common parameters from
        // NetParamtProvider.
        showLoading();
        final String url = NetConstans.URL_CONFIG.order_success_url;
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, this);
        map.put("data", orderNo);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject((String) responseBody);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        // A confirmed order returns data as the result extra, posts DataEnvent
                        // 5555 and finishes. For an exam payment, data is still the default
                        // OnLineTrainResponse created at field initialisation.
                        if (isCode) {
                            dismissLoading();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("data", data);
                            setResult(RESULT_OK, resultIntent);
                            EventBus.getDefault().post(new DataEnvent(5555));
                            finish();
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Retries while the server answers with code false. runIndex goes 1,
                            // 2, … and after the 30th such reply it reaches 30, so no further call
                            // is made.
                            runIndex++;
                            if (runIndex < 30) {
                                getFullSuccess();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String error) {
                // A network failure calls again without incrementing runIndex, so failures do not
                // count toward the 30-reply limit.
                getFullSuccess();
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * The handler is built with the no-argument Handler constructor while the activity is created,
     * so it binds to the main thread's looper.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // PayResult parses the result string carried in msg.obj. Only status "9000"
                    // goes on to server confirmation; any other status shows the failure toast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单已经支付成功，去确认成功接口
                        getFullSuccess();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付成功回调处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        // Only position 8888 is handled. The 5555 event this class posts itself also reaches this
        // method while it is registered, and is ignored.
        if (event.getPosition() == 8888) {
            getFullSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (activity == this) {
            activity = null;
        }
    }


    /**
     * Receives the reply to doPayAgain's HttpClient request, with msg.obj expected to be a
     * ResponseParser. what -1 shows the server message and finishes when that message says the
     * order is already paid; what 0 starts payment with the first "∮§" part of ResultJson.
     */
    private Handler payAgainHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty-string obj is skipped before any cast.
            if (null == msg || "".equals(msg.obj)) {
                return;
            }
            ResponseParser parser = null;
            try {
                // If the cast fails, the exception is caught and printed, and parser stays null.
                parser = (ResponseParser) msg.obj;

            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {

                case -1: {
                    Toast.makeText(PayActivity.this.mContext, parser.getMsg(), Toast.LENGTH_SHORT).show();
                    if (parser.getMsg().contains("订单已支付")) {
                        PayActivity.this.finish();
                    }
                    break;
                }
                case 0:
                    String result = parser.getJsonString("ResultJson");
                    MyLog.d("再次支付回调地址 ===", result);
                    if (isAlipay) {
                        PayUtils.goaliPay(PayActivity.this, result.split("∮§")[0], payHandler, 1);

                    } else if (isWeixin) {
                        PayUtils.weiPay(PayActivity.this, result.split("∮§")[0]);
                    }
                    break;
            }
        }
    };

    private void doPayAgain() {
        // Re-payment sends only the existing orderNo, the user code and the pay type, as a JSON
        // object built from this map.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("OrderNo", orderNo);
        paramMap.put("UserCode", userInfo.getUserCode());
        String payType = "1";
        if (isAlipay) {
            payType = "1";
        } else if (isWeixin) {
            payType = "4";
        }
        paramMap.put("PayType", payType);
        /** 网络请求 */
        String mData = Utils.hashMapToJson(paramMap);
        MyLog.d("再次支付请求参数 ==", mData);
        // The URL is the PAY_AGAIN request type with the current timestamp appended as a query
        // parameter. The reply goes to payAgainHandler, and no loading indicator is shown for this
        // call.
        new HttpClient(mContext, payAgainHandler, NetConfig.RequestType.PAY_AGAIN + "&timestamp=" + Utils.getTimeTamp(), mData).getRequestToArray();
    }
}
