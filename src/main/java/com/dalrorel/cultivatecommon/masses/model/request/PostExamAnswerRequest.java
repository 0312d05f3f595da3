/*
 * Carries one exam submission: who answered, which exam, the timing values and the list of chosen
 * answers as AnswerModel items. The times and the duration are Strings stored as given. Their
 * format, and whether the start comes before the end, are not checked here.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

import com.dalrorel.cultivatecommon.masses.model.response.AnswerModel;

import java.util.List;

public class PostExamAnswerRequest {
    /**
     * 组织编号
     */
    private String OrganizationID;

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }
    private String UserCode;
    /**
     * 考试的ID
     */
    private String ExamId;

    /**
     * 学习所用时间
     */
    private String UseTimeCount;

    /**
     * 开始考试时间
     */
    private String StartExamTime;

    /**
     * 结束考试时间
     */
    private String EndExamTime;

    /**
     * The setter stores the caller's list reference and the getter returns that same list. Adding
     * to or clearing it afterwards therefore changes what this request holds, and a null list
     * stays null.
     */
    private List<AnswerModel> SubList;

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getUseTimeCount() {
        return UseTimeCount;
    }

    public void setUseTimeCount(String useTimeCount) {
        UseTimeCount = useTimeCount;
    }

    public String getStartExamTime() {
        return StartExamTime;
    }

    public void setStartExamTime(String startExamTime) {
        StartExamTime = startExamTime;
    }

    public String getEndExamTime() {
        return EndExamTime;
    }

    public void setEndExamTime(String endExamTime) {
        EndExamTime = endExamTime;
    }

    public List<AnswerModel> getSubList() {
        return SubList;
    }

    public void setSubList(List<AnswerModel> subList) {
        SubList = subList;
    }
}
