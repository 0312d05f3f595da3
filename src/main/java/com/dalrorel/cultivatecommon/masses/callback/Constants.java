/*
 * Compile-time string constants: JSON keys for reading server responses, and the WeChat and QQ app
 * id and secret values.
 */
package com.dalrorel.cultivatecommon.masses.callback;

/**
 * @Description 常量类
 */
public final class Constants {
    /**
     * Same key that ResponseParser.getMsg reads; ResponseParser uses literal strings rather than
     * these constants.
     */
    public static final String MESSAGE = "Message";
    public static final String ROWS="rows";
    /**
     * Same key that ResponseParser reads the result payload from.
     */
    public static final String RESULTJSON = "ResultJson";
    public static final String CODE = "code";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";  //微信appId
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET"; //微信APP_SECRET
    public static final String  APP_ID = "YOUR_QQ_APP_ID"; //QQ appid
    public static final String APP_KEY ="YOUR_QQ_APP_KEY";//QQ appkey
}
