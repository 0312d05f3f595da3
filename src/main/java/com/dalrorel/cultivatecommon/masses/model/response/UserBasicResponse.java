/*
 * Carries per-user summary figures (collect, time, train and exam counts plus Integral) as a plain
 * bean. Every value is a String, so any arithmetic needs parsing first, and each value stays null
 * until its setter runs.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

public class UserBasicResponse {

    private String collectCount;
    private String timeCount;
    private String trainCount;
    private String examCount;
    /**
     * The field name is capitalized, but its accessors are still getIntegral and setIntegral.
     */
    private String Integral;

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(String trainCount) {
        this.trainCount = trainCount;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String Integral) {
        this.Integral = Integral;
    }
}
