/*
 * Intent extra keys, kept in one place so that sender and receiver use the same string. Each value
 * is the same as its field name.
 */
package com.dalrorel.cultivatecommon.base;

/*************************************************************************************
 * Intent 静态变量
 *************************************************************************************/
public class IntentPostConstants {

    public static final String ShopInfoDatas = "ShopInfoDatas";

    public static final String GoodsIntentFlag = "GoodsIntentFlag";
    public static final String GoodsResult = "GoodsResult";
    public static final String GoodsFlag = "GoodsFlag";
    public static final String GoodsbugNum = "GoodsbugNum";
    public static final String GoodsshopPayMoney = "GoodsshopPayMoney";

    public static final String AreaResult= "AreaResult";
}
