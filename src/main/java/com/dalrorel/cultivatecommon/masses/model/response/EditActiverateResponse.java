/*
 * Carries four text values from one response: IsGoExam, studyState, points and messga. Each is
 * null until set and is returned unchanged by its getter.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

public class EditActiverateResponse {

    private String IsGoExam;//是否跳考试
    private String studyState;//学习状态
    /**
     * This value is stored as text, so a caller wanting a number must parse it and allow for null.
     */
    private String points;
    private String messga;//提示信息

    public String getIsGoExam() {
        return IsGoExam;
    }

    public void setIsGoExam(String isGoExam) {
        IsGoExam = isGoExam;
    }

    public String getStudyState() {
        return studyState;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getMessga() {
        return messga;
    }

    public void setMessga(String messga) {
        this.messga = messga;
    }

}
