/*
 * Asks for the items shown on a screen, given the client platform code and a DisplayType that
 * selects the home page or the personal page.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class HomeExhibitionRequest {

    /*
    // 1- ios客户端 2-Android客户端 3-WEB端
    */
    private int platform;
    /*
   展示类型 0首页，1我的
   */
    private int DisplayType;

    public int getDisplayType() {
        return DisplayType;
    }

    /**
     * 0 selects the home page and 1 the personal page; since 0 is also the default, an unset
     * request asks for the home page.
     */
    public void setDisplayType(int displayType) {
        DisplayType = displayType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
