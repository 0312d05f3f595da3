/*
 * Builds the request parameters that are common to every call: app version, a fixed platform code,
 * device number, device model, OS release and source. One overload returns a new map that also
 * carries the serialized payload under "data". The other adds only the common fields to a map the
 * caller supplies. For the device number, both use the device IMEI and fall back to NetConfig.IMEI
 * when the IMEI is empty or null.
 */
package com.dalrorel.cultivatecommon.masses.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.utils.JsonUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * 提供网络请求参数
 */
public class NetParamtProvider<T> {
    /**
     * Hashtable throws NullPointerException on a null value. Fields prefixed with "" + turn null
     * into the text "null" instead, but Source and data are put as they are.
     */
    public static Map<String, String> getRequestMessage(Object data) {
        Map<String, String> params = new Hashtable<>();
        params.put("version", "" + NetConfig.versionName);// 版本号
        params.put("platform", "1");// 平台
        // The IMEI is looked up through the application instance, so MyApplication must already be
        // set up. The lookup runs a second time when its result is used.
        if (TextUtils.isEmpty(Utils.getImei(MyApplication.getsInstance().getApplicationContext()))) {
            params.put("devicenumber", "" + NetConfig.IMEI);// 设备编号
        } else {
            params.put("devicenumber", "" + Utils.getImei(MyApplication.getsInstance()
                    .getApplicationContext()));// 设备编号
        }
        params.put("devicename", "" + Build.MODEL);// 设备名称
        params.put("deviceversion", "" + Build.VERSION.RELEASE);// 系统版本
        params.put("Source", MyApplication.source);
        // The payload is serialized here, so callers pass the plain object and not JSON text.
        params.put("data", JsonUtil.serialize(data));
        return params;
    }

    /**
     * The caller's own entries, for example the payload, are kept unless they use one of the same
     * keys, which are overwritten. No "data" entry is added.
     */
    public static void getRequestMessage(Map<String, String> params, Context context) {
        params.put("version", "" + NetConfig.versionName);// 版本号
        params.put("platform", "1");// 平台
        if (TextUtils.isEmpty(Utils.getImei(context))) {
            params.put("devicenumber", "" + NetConfig.IMEI);// 设备编号
        } else {
            params.put("devicenumber", "" + Utils.getImei(context));// 设备编号
        }
        params.put("devicename", "" + Build.MODEL);// 设备名称
        params.put("deviceversion", "" + Build.VERSION.RELEASE);// 系统版本
        params.put("Source", MyApplication.source);
    }

}
