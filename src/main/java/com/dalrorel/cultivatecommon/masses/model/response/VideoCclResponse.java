/*
 * Read-only comment entry of five Strings: avatar image, nickname, creation time, content and
 * grade; Grade has to be parsed before any numeric use.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 评论
 */
public class VideoCclResponse {
    private String HeadImg;
    private String NickName;
    private String CreationTime;
    private String Content;
    private String Grade;

    public String getHeadImg() {
        return HeadImg;
    }

    public String getNickName() {
        return NickName;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getContent() {
        return Content;
    }

    public String getGrade() {
        return Grade;
    }
}
