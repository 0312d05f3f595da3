/*
 * Holds the filters of an organization statistics query: a user, one organization ID or several in
 * a single String, plus lesson and stage names. All values are Strings stored as given.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class StatisticsOrgRequest {
    private String UserCode;
    private String OrganizationID;

    /**
     * OrganizationIDs is kept apart from OrganizationID. Nothing here splits it or relates it to
     * the single ID, so both may be set at once.
     */
    private String OrganizationIDs;

    public String getOrganizationIDs() {
        return OrganizationIDs;
    }

    public void setOrganizationIDs(String organizationIDs) {
        OrganizationIDs = organizationIDs;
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

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    /**
     * 课程名称
     */
    private String LessonName;

    public String getStageName() {
        return StageName;
    }

    public void setStageName(String stageName) {
        StageName = stageName;
    }

    /**
     * This field is declared after its accessors, which Java allows anywhere in the class body, so
     * it is an ordinary instance field like the others.
     */
    private String StageName;
}
