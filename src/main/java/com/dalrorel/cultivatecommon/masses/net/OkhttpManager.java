/*
 * Sends form-encoded POST requests through one shared OkHttpClient and answers through
 * OKHttpCallBack. The call runs asynchronously; the reply body is read once and logged, then
 * either handed over unchanged or unwrapped into a typed list from ResultJson.rows, and each
 * failure path ends in onFail.
 */
package com.dalrorel.cultivatecommon.masses.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalrorel.cultivatecommon.masses.callback.Constants;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求: 表单 POST, 回调在 OkHttp 的工作线程上.
 * onFail 的 code: 1 = 网络不通, 0 = 服务器应答无法读取, -1 = 服务器拒绝 (code 为 false).
 */
public class OkhttpManager {
    private static OkhttpManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /**
     * Creates the single instance on first use; synchronized so that concurrent first calls cannot
     * build two clients.
     */
    public static synchronized OkhttpManager getInstance() {
        if (instance == null) {
            instance = new OkhttpManager();
        }
        return instance;
    }

    /**
     * 把 ResultJson.rows 按 callBack.getType() 转成列表交给 onSuccess.
     */
    public void doPost(Map<String, String> params, String url, OKHttpCallBack callBack) {
        post(params, url, callBack, false);
    }

    /**
     * 把应答原文交给 onSuccess, code 由调用者自己判断.
     */
    public void doPostLogin(Map<String, String> params, String url, OKHttpCallBack callBack) {
        post(params, url, callBack, true);
    }

    private void post(Map<String, String> params, final String url, final OKHttpCallBack callBack,
                      final boolean raw) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("http", url + " 失败: " + e);
                callBack.onFail(1, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // A body can be read only once, so it is kept in a local and reused for both
                    // logging and delivery.
                    body = response.body().string();
                } catch (IOException e) {
                    // A read error is reported like a network failure, with code 1.
                    onFailure(call, e);
                    return;
                }
                LogUtil.i("http", url + " => " + body);
                // Status is checked after logging so that rejected replies still show in the log;
                // any non-2xx status gives code 0.
                if (!response.isSuccessful()) {
                    callBack.onFail(0, "服务器异常(" + response.code() + ")");
                } else if (raw) {
                    callBack.onSuccess(body);
                } else {
                    deliverRows(body, callBack);
                }
            }
        });
    }

    private void deliverRows(String body, OKHttpCallBack callBack) {
        Object list;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // CODE must hold a JSON boolean; false gives code -1 with MESSAGE, or empty text when
            // MESSAGE is absent or null. A missing CODE throws, and the catch below turns that
            // into code 0.
            if (!json.get(Constants.CODE).getAsBoolean()) {
                JsonElement msg = json.get(Constants.MESSAGE);
                callBack.onFail(-1, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                return;
            }
            // ResultJson 可能是对象, 也可能是装着 JSON 的字符串
            JsonElement result = json.get(Constants.RESULTJSON);
            // Example: a ResultJson holding the text {"rows":[]} is a string primitive, so it is
            // parsed again into an object before rows is read.
            if (result != null && result.isJsonPrimitive()) {
                result = JsonParser.parseString(result.getAsString());
            }
            // When ResultJson or rows is missing, rows is null and Gson returns null, which
            // becomes an empty list below.
            JsonElement rows = result != null && result.isJsonObject()
                    ? result.getAsJsonObject().get(Constants.ROWS) : null;
            list = gson.fromJson(rows, callBack.getType());
        } catch (RuntimeException e) {
            callBack.onFail(0, "数据解析失败");
            return;
        }
        // onSuccess runs outside the try, so an exception thrown by the callback is not reported
        // as a parse failure.
        callBack.onSuccess(list == null ? new ArrayList<>() : list);
    }

    /**
     * T is not checked at runtime: doPost passes whatever Gson built from getType(), and
     * doPostLogin passes the body String.
     */
    public interface OKHttpCallBack<T> {
        void onSuccess(T result);

        void onFail(int code, String msg);

        /**
         * doPost 用来解析 rows 的类型; doPostLogin 不用它.
         */
        Type getType();
    }
}
