/*
 * Setter-only holder for every login method's fields. Each call site sets only the fields its
 * LoginType needs, and the others stay null.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 登录. LoginType: 1 身份证+密码, 2 第三方, 3 手机+验证码, 4 用户名+密码, 5 手机+用户编号
 */
public class LoginRequest {
    /**
     * A String, so the numeric codes in the class comment are set as text, for example "3".
     */
    private String LoginType;
    private String IDCard;
    private String UserName;
    /**
     * Spelled PassWord, with a capital W, unlike UserInfo's Password field.
     */
    private String PassWord;
    private String Phone;
    private String UserCode;
    /**
     * Used with phone login alongside Phone, per the class comment's type 3.
     */
    private String VerificationCode;
    private String ThirdPartyCode;
    /**
     * RegID is set like the others; nothing here ties it to a LoginType.
     */
    private String RegID;

    public void setLoginType(String LoginType) {
        this.LoginType = LoginType;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPassWord(String PassWord) {
        this.PassWord = PassWord;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setVerificationCode(String VerificationCode) {
        this.VerificationCode = VerificationCode;
    }

    public void setThirdPartyCode(String ThirdPartyCode) {
        this.ThirdPartyCode = ThirdPartyCode;
    }

    public void setRegID(String RegID) {
        this.RegID = RegID;
    }
}
