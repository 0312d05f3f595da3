/*
 * Read-only record that holds a stage name both as text and as an int; StageNameInt is 0 when the
 * reply lacks it, and nothing keeps the two forms in step.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 统计周期
 */
public class StageNameResponse {
    private String LessonName;
    private String StageName;
    private int StageNameInt;

    public String getLessonName() {
        return LessonName;
    }

    public String getStageName() {
        return StageName;
    }

    public int getStageNameInt() {
        return StageNameInt;
    }
}
