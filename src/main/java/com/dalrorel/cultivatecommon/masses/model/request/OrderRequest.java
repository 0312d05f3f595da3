/*
 * Carries the inputs of an order placement as a plain mutable bean: a caller fills it through the
 * setters and another layer reads it through the getters. Every field is a String that starts as
 * null and is stored exactly as given, with no parsing, trimming or validation. Any check on
 * format or presence happens wherever the object is consumed.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class OrderRequest {
    private String UserCode;
    private String FunType;
    /**
     * OrgID and OrganizationID are separate fields. Setting one leaves the other untouched, so a
     * reader that expects both must be given both.
     */
    private String OrgID;
    private String OrganizationID;
    private String OrganizationName;
    private String LoginName;


    /**
     * 电话号码
     *
     */
    private String Phone;

    /**
     * 支付方式
     */
    private String PayType;

    /**
     * 购买的课程模块目标ID
     */
    private String TargetID;

    /**
     * 订单抵用扣减的金额
     */
    private String DeductionPrice;

    /**
     * DeductionType is free text, and no fixed set of values is enforced here. DeductionPrice
     * above also holds its amount as a String, such as "12.50", so turning it into a number is
     * left to the consumer.
     */
    private String DeductionType;
    /**
     * 购买课程模块地址
     */
    private String Address;

    /**
     * BuyType is a String rather than an enum, so an unknown value is accepted and passed along
     * unchanged.
     */
    private String BuyType;

    /**
     * 平台
     */
    private String Platform;

    /**
     * The accessors use bean naming (getUserCode) while the fields are capitalized (UserCode). A
     * mapper that reads fields directly sees the capitalized names, while one that goes through
     * the accessors sees userCode.
     */
    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }



    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        TargetID = targetID;
    }

    public String getDeductionPrice() {
        return DeductionPrice;
    }

    public void setDeductionPrice(String deductionPrice) {
        DeductionPrice = deductionPrice;
    }

    public String getDeductionType() {
        return DeductionType;
    }

    public void setDeductionType(String deductionType) {
        DeductionType = deductionType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getBuyType() {
        return BuyType;
    }

    public void setBuyType(String buyType) {
        BuyType = buyType;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }
}
