/*
 * Holds one dated count row for a company and lesson, with plain String getters and setters and no
 * logic. TheDate, StartTime and EndTime are text with no format enforced. EveryCount is also a
 * String, so any arithmetic needs parsing by the caller.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

import java.io.Serializable;

public class EverydayStudyResult implements Serializable {

    /**
     * The fields start with capitals while the setter parameters do not, so the setters assign
     * without "this".
     */
    private String TheDate;
    private String CompanyName;
    private String LessonName;
    private String EveryCount;
    private String StartTime;
    private String EndTime;

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getEveryCount() {
        return EveryCount;
    }

    public void setEveryCount(String everyCount) {
        EveryCount = everyCount;
    }

    public String getTheDate() {
        return TheDate;
    }

    public void setTheDate(String theDate) {
        TheDate = theDate;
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
}
