/*
 * Holds the open ID, nickname and avatar of an account registered through a third-party login,
 * each as a String with a plain getter and setter. Because it implements Serializable and has only
 * String fields, an instance can go through Java object serialization without further work.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import java.io.Serializable;

public class ThirdPartyInfo implements Serializable {
    //第三方注册openId
    private String ThirdPartyOpenID;
    //第三方注册nickName
    private String ThirdPartyNickName;
    //第三方注册用户头像
    private String ThirdPartyHeadImg;

    public String getThirdPartyHeadImg() {
        return ThirdPartyHeadImg;
    }

    public void setThirdPartyHeadImg(String thirdPartyHeadImg) {
        ThirdPartyHeadImg = thirdPartyHeadImg;
    }

    public String getThirdPartyNickName() {
        return ThirdPartyNickName;
    }

    public void setThirdPartyNickName(String thirdPartyNickName) {
        ThirdPartyNickName = thirdPartyNickName;
    }

    public String getThirdPartyOpenID() {
        return ThirdPartyOpenID;
    }

    public void setThirdPartyOpenID(String thirdPartyOpenID) {
        ThirdPartyOpenID = thirdPartyOpenID;
    }
}
