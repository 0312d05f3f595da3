/*
 * Holds one row of statistics detail as text, with one block of fields for lesson progress and one
 * for an exam attempt, each exposed by a getter and setter. Every field is a String, including
 * numeric-looking ones such as Score, Accuracy and ExamID, so callers show them as they are or
 * parse them. Implementing Serializable lets an instance go wherever a Serializable is required;
 * every field is a String, which is serializable too.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

import java.io.Serializable;

public class StudyDetailResult implements Serializable {


    /**
     * 学习统计-课程学习
     */
    private String CompanyID;
    private String CompanyName;
    private String UserCode;
    private String UserName;
    private String UserPhoto;
    private String LessonName;
    private String CourseTitle;
    private String CompleteTime;


    /**
     * 考试统计-试卷考核
     */
    private String StartTime;
    private String EndTime;
    /**
     * Text, not a number: Integer.parseInt on it throws NumberFormatException when it is null or
     * empty, so check it before converting.
     */
    private String Score;
    private String ExamName;
    private String ExamTime;
    private String CompleteNum;
    private String UserExamCount;
    private String Mark;
    private String Accuracy;
    /**
     * A String here but an int in StatisticsExamResult, so moving it between the two needs
     * Integer.parseInt one way and String.valueOf the other.
     */
    private String ExamID;

    /**
     * Getters return the stored field unchanged; each is null until its setter has run.
     */
    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * Setters assign to the capitalized field without "this." because the lower-camel parameter
     * differs in case; renaming a parameter to match its field exactly would shadow it and make
     * the assignment a no-op.
     */
    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getCourseTitle() {
        return CourseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        CourseTitle = courseTitle;
    }

    public String getCompleteTime() {
        return CompleteTime;
    }

    public void setCompleteTime(String completeTime) {
        CompleteTime = completeTime;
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

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getExamTime() {
        return ExamTime;
    }

    public void setExamTime(String examTime) {
        ExamTime = examTime;
    }

    public String getCompleteNum() {
        return CompleteNum;
    }

    public void setCompleteNum(String completeNum) {
        CompleteNum = completeNum;
    }

    public String getUserExamCount() {
        return UserExamCount;
    }

    public void setUserExamCount(String userExamCount) {
        UserExamCount = userExamCount;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public String getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(String accuracy) {
        Accuracy = accuracy;
    }

    public String getExamID() {
        return ExamID;
    }

    public void setExamID(String examID) {
        ExamID = examID;
    }
}
