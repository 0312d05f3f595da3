/*
 * Read-only image URL and link URL of one carousel slide; Serializable, so an instance can go in
 * an Intent extra.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerData implements Serializable {
    private String ImgUrl;
    private String LinkUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
