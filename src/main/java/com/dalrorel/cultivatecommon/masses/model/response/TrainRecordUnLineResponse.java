/*
 * Offline training record with getter and setter pairs for five String fields.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 线下培训记录
 */
public class TrainRecordUnLineResponse {
    private String StudyContent;
    private String OrganizationName;
    /**
     * StartTime and EndTime stay as raw text, so ordering records or computing a duration needs
     * parsing elsewhere.
     */
    private String StartTime;
    private String EndTime;
    /**
     * A String with no allowed values enforced here; any text the server sends is kept as is.
     */
    private String LearnSituation;

    public String getStudyContent() {
        return StudyContent;
    }

    public void setStudyContent(String StudyContent) {
        this.StudyContent = StudyContent;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getLearnSituation() {
        return LearnSituation;
    }

    public void setLearnSituation(String LearnSituation) {
        this.LearnSituation = LearnSituation;
    }
}
