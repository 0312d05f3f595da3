/*
 * Carries the inputs of a binding step: phone and verification code, a numeric bind type, and an
 * identity card, password, third-party code and third-party info. All values are stored as given,
 * with no checks.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class UserBindRequest {
    /**
     * 手机号
     */
    private String Phone;


    /**
     * 验证码
     */
    private String VerificationCode;


    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    /**
     * 绑定类型
     */
    private int BindType;

    /**
     * 身份证
     */
    private String IDCard;

    /**
     * 密码
     */
    private String PassWord;

    /**
     * 第三方标识
     */
    private String ThirdPartyCode;


    /**
     * 第三方信息
     */
    private String ThirdPartyInfo;

    /**
     * BindType reads 0 when the caller never sets it, so the consumer must treat 0 either as a
     * real type or as unset.
     */
    public int getBindType() {
        return BindType;
    }

    public void setBindType(int bindType) {
        BindType = bindType;
    }

    public String getIDCard() {
        return IDCard;
    }

    /**
     * The parameter shares the field's name, so this. is required. A bare IDCard = IDCard would
     * assign the parameter to itself and leave the field unchanged.
     */
    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getPassWord() {
        return PassWord;
    }

    /**
     * The password is held as a plain String for as long as this object lives.
     */
    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getThirdPartyCode() {
        return ThirdPartyCode;
    }

    public void setThirdPartyCode(String thirdPartyCode) {
        ThirdPartyCode = thirdPartyCode;
    }

    public String getThirdPartyInfo() {
        return ThirdPartyInfo;
    }

    public void setThirdPartyInfo(String thirdPartyInfo) {
        ThirdPartyInfo = thirdPartyInfo;
    }
}
