/*
 * Describes a paged query over orders, filtered by user, order number, organization, payment type,
 * order type and a time window, with page index, page size and platform. String filters start as
 * null, while the int fields start at 0. For PayType, Platform, PageIndex and PageSize, a value
 * never set and an explicit 0 therefore look the same to a reader. Nothing here checks that the
 * start time precedes the end time or that the page values are positive.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class SubscribeListRequest {
    /***
     * 用户编号
     */
    private String UserCode;
    /**
     * OrderNO is independent of the other filters. Setting it does not clear them, so a lookup by
     * number still carries any other filter values set on the same object.
     */
    private String OrderNO;
    /**
     * 组织ID
     */
    private String OrgID;
    /**
     * 组织ID
     */
    private String OrganizationID;

    /**
     * 支付方式
     */
    private int PayType;

    /**
     * 订单类型
     */
    private String FunType;

    /**
     * 起始时间
     */
    private String StartTime;

    /**
     * 结束时间
     */
    private String EndTime;

    /***
     * 页码
     */
    private int PageIndex;

    /**
     * 每页条数
     */
    private int PageSize;

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    /**
     * PayType and Platform are ints here, while OrderRequest carries both as Strings, so code that
     * copies values between the two classes has to convert them.
     */
    private int Platform;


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

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        FunType = funType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }
}
