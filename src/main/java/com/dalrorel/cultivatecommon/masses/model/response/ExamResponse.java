/*
 * Holds one exam question as returned: its IDs, exam name, question text, score, answer code,
 * options, order, validity, per-question time and the user's score. All values are strings with no
 * conversion or checks, and the accessors only read and write fields. AnswerCode and UserScore are
 * public as well as having accessors, so direct writes and setter calls reach the same field.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * @describe: 类的描述: 返回
 */

public class ExamResponse {
    /**
     * ID : 主键
     * ExamID : 考试基本信息id
     * SubjectName : 题目名称
     * Score : 题目分数
     * AnswerCode : 答案编码
     * Optional : 选项
     * Remark : 备注
     * Sort : 排序
     * IsValid : 是否有效 1有效0无
     * ExamTime : 每个题目答题时间
     * UserScore ： 用户分数
     * getOptionalList : ""
     */

    private String ID;
    private String ExamID;
    private String ExamName;
    private String SubjectName;
    private String Score;
    /**
     * Public, so code can set the answer code without the setter; both paths share this field.
     */
    public String AnswerCode;
    /**
     * The options arrive as one string; nothing here splits it into separate options.
     */
    private String Optional;
    private String Remark;
    private String Sort;
    private String IsValid;
    private String ExamTime;
    public  String UserScore;
    /**
     * A String, not a list, despite its name; because the field name starts with "get", its
     * accessors become getGetOptionalList and setGetOptionalList, so bean tools see a property
     * called "getOptionalList".
     */
    private String getOptionalList;

    public String getUserScore() {
        return UserScore;
    }

    public void setUserScore(String userScore) {
        UserScore = userScore;
    }

    public String getAnswerCode() {
        return AnswerCode;
    }

    public void setAnswerCode(String answerCode) {
        AnswerCode = answerCode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getExamID() {
        return ExamID;
    }

    public void setExamID(String examID) {
        ExamID = examID;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String optional) {
        Optional = optional;
    }


    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getExamTime() {
        return ExamTime;
    }

    public void setExamTime(String examTime) {
        ExamTime = examTime;
    }


    /**
     * Returns the raw string field unchanged.
     */
    public String getGetOptionalList() {
        return getOptionalList;
    }

    public void setGetOptionalList(String getOptionalList) {
        this.getOptionalList = getOptionalList;
    }
}
