/*
 * Holds one activity entry of a list response: identifier, name, time window, browse count, link,
 * code, image, summary, creation time and remark. It extends BaseMultiItemEntity and implements
 * Serializable. Every value is a String stored as given, with no conversion.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiItemEntity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field or a non-private method here makes earlier serialized instances
 * fail to load with an InvalidClassException.
 */
public class ActionListResponse extends BaseMultiItemEntity implements Serializable {

    /**
     * 标识
     */
    private String ID;

    /**
     * 活动名称
     */
    private String ActivityName;

    /**
     * 开始时间
     */
    private String StartTime;

    /**
     * 结束时间
     */
    private String EndTime;

    /**
     * 浏览人数
     */
    private String BrowseNum;

    /**
     * 活动路径
     */
    private String ActivityUrl;

    /**
     * 编码
     */
    private String ActivityCode;

    /**
     * 创建时间
     */
    private String CreationTime;

    /**
     * 备注
     */

    private String Remark;

    /**
     * 活动图片
     */
    private String ActivityImg;


    /**
     * 活动摘要
     */
    private String ActivitySummary;

    public String getActivitySummary() {
        return ActivitySummary;
    }

    public void setActivitySummary(String activitySummary) {
        ActivitySummary = activitySummary;
    }

    /**
     * The setter parameter shadows the field, hence this.ID.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getActivityImg() {
        return ActivityImg;
    }

    public void setActivityImg(String activityImg) {
        ActivityImg = activityImg;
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

    /**
     * BrowseNum is a String, so a count such as "120" is not parsed, and a non-numeric value
     * passes through unchanged.
     */
    public String getBrowseNum() {
        return BrowseNum;
    }

    public void setBrowseNum(String browseNum) {
        BrowseNum = browseNum;
    }

    public String getActivityUrl() {
        return ActivityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        ActivityUrl = activityUrl;
    }

    public String getActivityCode() {
        return ActivityCode;
    }

    public void setActivityCode(String activityCode) {
        ActivityCode = activityCode;
    }

    /**
     * CreationTime, StartTime and EndTime are all text with no format enforced, so comparing them
     * is left to the consumer.
     */
    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
