/*
 * Read-only feedback entry of four Strings; CreationTime stays as the server's raw text, and
 * TargetId has to be compared as text, not as a number.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 问题反馈, TargetId 为 "1" 时已回复, 回复在 Remark 中
 */
public class FeedbackResult {
    private String Content;
    private String CreationTime;
    private String Remark;
    private String TargetId;

    public String getContent() {
        return Content;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTargetId() {
        return TargetId;
    }
}
