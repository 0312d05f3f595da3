/*
 * Holds one record of 23 order and payment string properties with getters and setters that store
 * values unchanged. Amounts, statuses and times are all text, so nothing converts or validates
 * them, and unset fields read as null. Unlike several neighbouring classes it is not Serializable
 * and declares no toString.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

public class SubscribeListResponse {

    private String ID;
    /**
     * OrgID and OrganizationID are separate fields with separate accessors; setting one never
     * updates the other, so callers must fill whichever one readers expect.
     */
    private String OrgID;
    private String OrganizationID;
    private String OrganizationName;
    private String TargetID;
    private String OrderNO;
    /**
     * TransactionNO and TransactionID are likewise independent; nothing copies one into the other.
     */
    private String TransactionNO;
    private String PayType;
    /**
     * No relation among OrderMoney, DeductionPrice and PayMoney is enforced. Each setter changes
     * only its own field, and as text the values must be parsed before any arithmetic.
     */
    private String OrderMoney;
    private String DeductionPrice;
    private String DeductionType;
    private String FunType;
    private String UserCode;
    private String LoginName;
    private String Phone;
    private String Address;
    /**
     * Stored as an opaque string; nothing here parses it, so it holds exactly what the setter was
     * given.
     */
    private String JsonModel;
    private String CreationTime;
    private String PayMoney;
    /**
     * PayStatus and PaySuccess are separate strings, and no code here keeps them consistent with
     * each other or with PayTime.
     */
    private String PayStatus;
    private String PaySuccess;
    private String PayTime;
    private String TransactionID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // The parameter has the field's exact name, so this. is required for the assignment to
        // reach the field.
        this.ID = ID;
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

    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        TargetID = targetID;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getTransactionNO() {
        return TransactionNO;
    }

    public void setTransactionNO(String transactionNO) {
        TransactionNO = transactionNO;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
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

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getJsonModel() {
        return JsonModel;
    }

    public void setJsonModel(String jsonModel) {
        JsonModel = jsonModel;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String payMoney) {
        PayMoney = payMoney;
    }

    public String getPayStatus() {
        return PayStatus;
    }

    public void setPayStatus(String payStatus) {
        PayStatus = payStatus;
    }

    public String getPaySuccess() {
        return PaySuccess;
    }

    public void setPaySuccess(String paySuccess) {
        PaySuccess = paySuccess;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }
}
