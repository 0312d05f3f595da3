/*
 * Three setter-only strings, each null until set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 提交问题反馈; 只带 UserCode 时用于查询用户基本信息
 */
public class FeedBackRequest {
    private String UserCode;
    private String Phone;
    private String Content;

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
