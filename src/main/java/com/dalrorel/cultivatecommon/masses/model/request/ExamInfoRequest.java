/*
 * Asks for the exam tied to one lesson, for one user within one organization, using three String
 * identifiers.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class ExamInfoRequest {

    //课程ID
    private String LessonID;
    //用户编码
    private String UserCode;
    /**
     * A String here, while ExamQuestionRequest holds OrganizationID as an int.
     */
    private String OrganizationID;

    public String getLessonID() {
        return LessonID;
    }

    public void setLessonID(String lessonID) {
        LessonID = lessonID;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }
}
