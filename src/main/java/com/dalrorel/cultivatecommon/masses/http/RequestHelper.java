/*
 * Sends form-encoded POST requests through the app's shared Volley queue and reports each outcome
 * to a RequestCallBack. A caller builds it with a base url, sets the callback, then calls
 * baseRequest. The params map is turned into JSON, XXTEA-encrypted into one "data" field, and
 * device details are added when Volley builds the body. Each response has its first and last
 * character stripped, is decrypted with the same key, wrapped in a ResponseParser, and routed to
 * onSuccess or onFail. Requests are tagged with the base url, so cancleRequest drops every queued
 * request that any helper sent with that url.
 */
package com.dalrorel.cultivatecommon.masses.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.common.utils.XXTEA;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */
public class RequestHelper {
    /**
     * Used only by getParams, to look up the device number.
     */
    private Context context;
    /**
     * Base url without the timestamp; it also serves as the Volley tag for cancellation.
     */
    private String url;
    /**
     * Overwritten on every baseRequest call, so only the latest request's url is kept.
     */
    private String requestUrl;//请求url
    /**
     * May stay null; every call site checks it, so without a callback responses are dropped
     * silently.
     */
    RequestCallBack requestCallBack;

    /**
     * The queue comes from the application object, so it is shared by every helper and tag
     * cancellation spans all of them.
     */
    public static RequestQueue getRequestQueue() {
        return MyApplication.getsInstance().getmVolleyQueue();
    }

    /**
     * Nothing is sent here; the callback is read when a response arrives, not when the request is
     * queued.
     */
    public RequestHelper(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * 回调函数设置
     */
    public void setCallback(RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    /**
     * 网络请求
     */
    public void baseRequest(final Map<String, String> params) {

        // Appends with "&", so url must already hold a query part, e.g. "x.do?a=1" becomes
        // "x.do?a=1&timestamp=...".
        requestUrl =url+"&timestamp="+ Utils.getTimeTamp();

        // A fresh map per request so fields from this helper's other requests do not carry over.
        final Map<String, String> mparams = new HashMap<>();
        // The caller's params become one JSON object, e.g. {"page":"1"}, before encryption.
        String jsonData = new Gson().toJson(params);
        mparams.put("data", XXTEA.Encrypt(jsonData, NetConfig.KEY));//data数据加密

        // With Volley's default delivery both listeners run on the main thread.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String resultStr) {
                // The body is expected to be wrapped in one character on each side, such as
                // quotes, so "\"abc\"" becomes abc before decryption.
                String result =  XXTEA.Decrypt(resultStr.substring(1, resultStr.length()-1),NetConfig.KEY);
                // Logs the unencrypted params next to the decrypted result.
                MyLog.v("http", "url = " + url+ " \n params= \n" + new Gson().toJson(params).toString()+ "\n result=" + result);
                try {
                    // Throws JSONException when the text is not a JSON object, which the catch
                    // turns into onFail(-1, ...); it also replaces ResponseParser's static fields.
                    ResponseParser responseParser=new ResponseParser(result);
                    // A false or missing code goes to onFail with the server's Message, or an
                    // empty string if there is none.
                    if (responseParser.getCode()) {
                        if (requestCallBack != null) {
                            requestCallBack.onSuccess(responseParser);
                        }
                    } else {
                        if (requestCallBack != null)
                            requestCallBack.onFail(-1, responseParser.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("luo","数据转换失败"+e);
                    if (requestCallBack!=null){
                        requestCallBack.onFail(-1,e.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeouts report -10 so callers can tell them apart; every other Volley error,
                // including HTTP error statuses, reports -1.
                if (volleyError instanceof TimeoutError) {
                    Log.d("luo","网络请求超时");

                    if (requestCallBack != null)
                        requestCallBack.onFail(-10, "网络请求超时");
                }else{
                    if (requestCallBack != null)
                        requestCallBack.onFail(-1, "网路请求失败");
                }
            }
        }) {
            /**
             * 参数
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while encoding the body; put overwrites the same keys, so
                // repeated calls give the same map. Appending "" turns a null value into the text
                // "null".
                mparams.put("version", NetConfig.versionName + "");//版本号
                mparams.put("platform", "1");//平台
                mparams.put("devicenumber", Utils.getImei(context) + "");//机器码
                mparams.put("devicename", android.os.Build.MODEL + "");//机器类型
                mparams.put("deviceversion", android.os.Build.VERSION.RELEASE + "");//机器版本
                // Added as it is, without the string conversion the other fields get.
                mparams.put("Source",MyApplication.source);

                return mparams;
            }

        };
        // Tagging with url rather than requestUrl lets cancleRequest match it without knowing the
        // timestamp.
        mStringRequest.setTag(url);
        // A 10-second first timeout and up to 2 retries; with multiplier 1.0 Volley doubles the
        // timeout on each retry, so the tries wait 10, 20 and 40 seconds.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        getRequestQueue().add(mStringRequest);
    }

    /**
     * Cancels every request tagged with this url, including those from other helpers with the same
     * url; Volley calls no listener for a cancelled request.
     */
    public void cancleRequest(){

        getRequestQueue().cancelAll(url);
    }

    /**
     * onFail receives -10 for timeouts and -1 for every other failure.
     */
    public interface RequestCallBack {
        void onSuccess(ResponseParser responseParser);
        void onFail(int code,String msg);
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        if (null != manager) {
            // Null when the device has no default network.
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (null != activeNetwork && activeNetwork.isConnected()) {
                //判断网络链接状态
                if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    // True only when the manager exists, an active network exists, it reports
                    // connected, and its state is CONNECTED.
                    return true;
                }
            }
        }
        return false;
    }
}
