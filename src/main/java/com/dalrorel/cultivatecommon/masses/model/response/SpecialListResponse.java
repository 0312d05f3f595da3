/*
 * Holds one lesson list entry as string properties with getters and setters that store values
 * unchanged. It shares many field names with OnLineTrainResponse but adds LessonType and the
 * hematicTypeID and ThematicTypeName pair. Nothing is checked or converted, so flags, counts,
 * prices and times stay text, and unset fields read as null. It is Serializable and declares no
 * toString, so printing an instance shows only the default class name and hash code.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

public class SpecialListResponse implements Serializable {

    private String ID;
    private String LessonName;
    private String LessonRecommend;
    private String LessonType;
    /**
     * Starts lower-case while its partner ThematicTypeName does not, and its accessors are
     * getHematicTypeID and setHematicTypeID, so any code or mapping that looks up this property
     * must use that exact spelling.
     */
    private String hematicTypeID;
    private String ThematicTypeName;
    private String LessonPrice;
    private String StartTime;
    private String EndTime;
    private String Remark;
    /**
     * IsStudy through IsAgainLearn are text flags; the setters store whatever they are given, so
     * reader and producer must agree on the values.
     */
    private String IsStudy;
    private String IsStart;
    private String StartTip;
    private String IsExpire;
    private String IsPay;
    private String PayTip;
    private String IsAgainLearn;
    /**
     * A count held as text; this class has no LessonCompleteNum, so progress cannot be worked out
     * from this object alone.
     */
    private String LessonCourseCount;
    private String FileType;
    /**
     * Named FunType here but funType in OnLineTrainResponse; both classes expose getFunType and
     * setFunType, so code that goes through the accessors can treat them alike.
     */
    private String FunType;
    private String LessonPicture;

    public String getFunType() {
        return FunType;
    }

    public void setFunType(String funType) {
        this.FunType = funType;
    }

    public String getLessonCourseCount() {
        return LessonCourseCount;
    }

    public void setLessonCourseCount(String lessonCourseCount) {
        LessonCourseCount = lessonCourseCount;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getLessonPicture() {
        return LessonPicture;
    }

    public void setLessonPicture(String lessonPicture) {
        LessonPicture = lessonPicture;
    }

    public String getIsStudy() {
        return IsStudy;
    }

    public void setIsStudy(String isStudy) {
        IsStudy = isStudy;
    }

    public String getIsStart() {
        return IsStart;
    }

    public void setIsStart(String isStart) {
        IsStart = isStart;
    }

    public String getStartTip() {
        return StartTip;
    }

    public void setStartTip(String startTip) {
        StartTip = startTip;
    }

    public String getIsExpire() {
        return IsExpire;
    }

    public void setIsExpire(String isExpire) {
        IsExpire = isExpire;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public String getPayTip() {
        return PayTip;
    }

    public void setPayTip(String payTip) {
        PayTip = payTip;
    }

    public String getIsAgainLearn() {
        return IsAgainLearn;
    }

    public void setIsAgainLearn(String isAgainLearn) {
        IsAgainLearn = isAgainLearn;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getLessonRecommend() {
        return LessonRecommend;
    }

    public void setLessonRecommend(String lessonRecommend) {
        LessonRecommend = lessonRecommend;
    }

    public String getLessonPrice() {
        return LessonPrice;
    }

    public void setLessonPrice(String lessonPrice) {
        LessonPrice = lessonPrice;
    }

    public String getLessonType() {
        return LessonType;
    }

    public void setLessonType(String lessonType) {
        LessonType = lessonType;
    }

    public String getHematicTypeID() {
        return hematicTypeID;
    }

    public void setHematicTypeID(String hematicTypeID) {
        // The parameter has the field's exact name, so this. is required for the assignment to
        // reach the field.
        this.hematicTypeID = hematicTypeID;
    }

    public String getThematicTypeName() {
        return ThematicTypeName;
    }

    public void setThematicTypeName(String thematicTypeName) {
        ThematicTypeName = thematicTypeName;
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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
