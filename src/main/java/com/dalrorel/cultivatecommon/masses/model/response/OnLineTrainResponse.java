/*
 * Holds one online training lesson entry as string properties, each with a getter and setter that
 * store and return the value unchanged. Nothing is checked or converted, so flags, counts, prices
 * and times stay text, and a field never set reads as null. The only logic is toString, which
 * joins the fields into one line of text. The class is Serializable, and every field is a String,
 * so instances can be written with Java serialization as they are.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every field
 * null, and callers fill it through the setters one at a time.
 */
public class OnLineTrainResponse implements Serializable{

    /**
     * Like every field here it is a String, so comparisons must use equals rather than ==.
     */
    private String ID;
    private String OrganizationID;
    private String OrganizationName;
    private String LessonName;
    private String LessonRecommend;
    /**
     * Year, Month and Stage are text, so ordering them as strings puts "10" before "9"; parse them
     * before any numeric comparison.
     */
    private String Year;
    private String Month;
    private String Stage;
    private String StageName;
    /**
     * The price is text, so arithmetic needs parsing first, and parsing a null or non-numeric
     * value throws.
     */
    private String LessonPrice;
    private String StartTime;
    private String EndTime;
    /**
     * IsCurrent through IsAgainLearn are flags held as String rather than boolean; the setters
     * accept any text, so readers must compare against the exact values the producer sends.
     */
    private String IsCurrent;
    private String IsRelease;
    private String Remark;
    private String IsStudy;
    private String IsStart;
    private String StartTip;
    private String IsExpire;
    private String IsPay;
    private String PayTip;
    private String IsAgainLearn;
    /**
     * LessonCompleteNum and LessonCourseCount are text, so a progress ratio such as 3 of 12 needs
     * both parsed first; as strings, "12" sorts before "3".
     */
    private String LessonCompleteNum;
    private String LessonCourseCount;
    private String FileType;
    private String funType;
    private String LessonPicture;
    /**
     * The one field that toString leaves out.
     */
    private String TrainTypeIcon;

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        // The parameter has the field's exact name, so this. is what makes the assignment reach
        // the field; without it the parameter would be assigned to itself.
        this.funType = funType;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        // The parameter differs from the field only in case, and Java names are case-sensitive, so
        // the bare assignment reaches the field without this., as in most setters here.
        FileType = fileType;
    }

    public String getLessonCourseCount() {
        return LessonCourseCount;
    }

    public void setLessonCourseCount(String lessonCourseCount) {
        LessonCourseCount = lessonCourseCount;
    }

    public String getIsCurrent() {
        return IsCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        IsCurrent = isCurrent;
    }

    public String getIsRelease() {
        return IsRelease;
    }

    public void setIsRelease(String isRelease) {
        IsRelease = isRelease;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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

    public String getLessonCompleteNum() {
        return LessonCompleteNum;
    }

    public void setLessonCompleteNum(String lessonCompleteNum) {
        LessonCompleteNum = lessonCompleteNum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    public String getStageName() {
        return StageName;
    }

    public void setStageName(String stageName) {
        StageName = stageName;
    }

    public String getLessonPrice() {
        return LessonPrice;
    }

    public void setLessonPrice(String lessonPrice) {
        LessonPrice = lessonPrice;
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

    public String getLessonPicture() {
        return LessonPicture;
    }

    public void setLessonPicture(String lessonPicture) {
        LessonPicture = lessonPicture;
    }

    public String getTrainTypeIcon() {
        return TrainTypeIcon;
    }

    public void setTrainTypeIcon(String trainTypeIcon) {
        TrainTypeIcon = trainTypeIcon;
    }

    @Override
    public String toString() {
        // Plain concatenation prints a null field as the word null inside the quotes, e.g.
        // ID='null'. Fields appear in declaration order from ID through LessonPicture, so a new
        // field shows up here only if it is added to this chain.
        return "OnLineTrainResponse{" +
                "ID='" + ID + '\'' +
                ", OrganizationID='" + OrganizationID + '\'' +
                ", OrganizationName='" + OrganizationName + '\'' +
                ", LessonName='" + LessonName + '\'' +
                ", LessonRecommend='" + LessonRecommend + '\'' +
                ", Year='" + Year + '\'' +
                ", Month='" + Month + '\'' +
                ", Stage='" + Stage + '\'' +
                ", StageName='" + StageName + '\'' +
                ", LessonPrice='" + LessonPrice + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", IsCurrent='" + IsCurrent + '\'' +
                ", IsRelease='" + IsRelease + '\'' +
                ", Remark='" + Remark + '\'' +
                ", IsStudy='" + IsStudy + '\'' +
                ", IsStart='" + IsStart + '\'' +
                ", StartTip='" + StartTip + '\'' +
                ", IsExpire='" + IsExpire + '\'' +
                ", IsPay='" + IsPay + '\'' +
                ", PayTip='" + PayTip + '\'' +
                ", IsAgainLearn='" + IsAgainLearn + '\'' +
                ", LessonCompleteNum='" + LessonCompleteNum + '\'' +
                ", LessonCourseCount='" + LessonCourseCount + '\'' +
                ", FileType='" + FileType + '\'' +
                ", funType='" + funType + '\'' +
                ", LessonPicture='" + LessonPicture + '\'' +
                '}';
    }
}
