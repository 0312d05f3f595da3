/*
 * Wraps one decrypted server response. The constructor parses the text into a JSONObject for the
 * instance getters, and also stores the raw text and a Gson-mapped TotalBean in static fields.
 * Instance getters each read one key and fall back to false, 0, "" or null instead of throwing
 * when the key is missing or has the wrong type. The static getters read whatever the most
 * recently built parser left behind, across all instances, so their values change each time any
 * response is parsed.
 */
package com.dalrorel.cultivatecommon.masses.http;

import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.common.Http.bean.TotalBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    private static final String TAG="ResponseParser";
    /**
     * Per-instance parse that all instance getters read.
     */
    protected JSONObject jsonObject;

    /**
     * Static and shared: each constructor call replaces both fields for every holder.
     */
    public static String result ;
    public static TotalBean totalBean;


    /**
     * result is assigned before parsing, so on a JSONException the static result holds the bad
     * text while totalBean keeps the previous response.
     */
    public ResponseParser(String responseJson) throws org.json.JSONException {
        result = responseJson;
        jsonObject = new JSONObject(responseJson);
        totalBean = new TotalBean();
        totalBean = new Gson().fromJson(result,TotalBean.class);
    }

    /**
     * getBoolean fails on a missing or non-boolean "code", which gives false.
     */
    public Boolean getCode() {
        Boolean code = false;
        try {
            code = jsonObject.getBoolean("code");
        } catch (JSONException e) {
            System.out.print("获取code出错" + e);
        }
        return code;
    }
    public String getMsg() {
        String msg = "";
        try {
            msg = jsonObject.getString("Message");
        } catch (JSONException e) {
            System.out.print("获取mes出错" + e);
        }
        return msg;
    }
    public String getId(){
        String id = "";
        try {
            id = jsonObject.getString("id");
        } catch (JSONException e) {
            System.out.print("获取mes出错" + e);
        }
        return id;
    }
    /**
     * 获取String字段
     */
    public String getJsonString(String parserName) {
        String value = "";
        try {
            value = jsonObject.optString(parserName);
        } catch (Exception e) {
            System.out.print("获取JsonString出错" + e);
        }
        return value;
    }
    /**
     * 获取Long字段
     */
    public Long getJsonLong(String parserName) {
        // A missing or non-numeric field returns 0.
        Long value = new Long(0);
        try {
            value = jsonObject.getLong(parserName);
        } catch (JSONException e) {
            System.out.print("获取JsonString出错" + e);
        }
        return value;
    }

    /**
     * 获取Boolean字段
     */
    public Boolean getJsonBoolean(String parserName) {
        Boolean value = false;
        try {
            value = jsonObject.getBoolean(parserName);
        } catch (JSONException e) {
            System.out.print("获取JsonString出错" + e);
        }
        return value;
    }

    /**
     * Only an array under ResultJson gives text; an object or a string there gives "".
     */
    public String getData(){
        String data = "";
        try {
            data = jsonObject.getJSONArray("ResultJson").toString();
        } catch (JSONException e) {
            System.out.print("获取data出错" + e);
        }
        return data;
    }
    /**
     * 获取JsonObject字段
     */
    public JSONObject getDataJsonObject(String dataName){
        JSONObject jsonObject=null;
        try {
            jsonObject=this.jsonObject.optJSONObject(dataName);
        } catch (Exception e) {
            System.out.print("获取data出错" + e);
        }
        return jsonObject;
    }

    /**
     * 获取JsonArray字段
     */
    public JSONArray getDataJsonArray(String dataName){
        JSONArray jsonArray=null;
        try {
            jsonArray=jsonObject.optJSONArray(dataName);
        } catch (Exception e) {
            System.out.print("获取data出错" + e);
        }
        return jsonArray;
    }

    public JSONArray getReturnJsonArray(String name){
        JSONArray jsonArray=null;
        try {
            jsonArray = jsonObject.optJSONArray(name);
        } catch (Exception e) {
            System.out.print("获取JsonArray出错" + e);
        }
        return jsonArray;
    }


    public JSONObject getReturnJsonObject(String name){
        JSONObject jsonObject=null;
        try {
            jsonObject = this.jsonObject.optJSONObject(name);
        } catch (Exception e) {
            System.out.print("获取JsonObject出错" + e);
        }
        return jsonObject;
    }

    /**
     * Works whether ResultJson holds an object or its string form, e.g. "{\"a\":1}", because
     * optString yields JSON text either way. A missing key yields "", which fails to parse and
     * throws.
     */
    public static JSONObject getResultJson(ResponseParser parser) throws JSONException {
        String ResultJson = parser.getJsonString("ResultJson");
        JSONObject result = new JSONObject(ResultJson);
        return result;
    }
    public static JSONArray getResultJsonArray(ResponseParser parser) throws JSONException {
        String ResultJson = parser.getJsonString("ResultJson");
        JSONArray result = new JSONArray(ResultJson);
        return result;
    }
    public static String getResult(){
        return result;
    }
    /**
     * Reads the static bean; it stays null until a parser has been constructed.
     */
    public static Boolean getcode(){
        return totalBean.isCode();
    }
    public static String getMessage(){
        return totalBean.getMessage();
    }
    public static String getResultJson(){
        return totalBean.getResultJson();
    }


}
