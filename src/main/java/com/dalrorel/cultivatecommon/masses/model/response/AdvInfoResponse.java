/*
 * Holds one advertisement record: numeric ID, name, image, description, target web address, a
 * close flag and a remark. Unlike ActionListResponse, AnswerModel and CityResponse, it does not
 * implement Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

public class AdvInfoResponse {

    private int ID;

    /**
     * 广告名称
     */
    private String AdvertName;

    /**
     * 广告图片
     */
    private String AdvertImg;

    /**
     * 描述
     */
    private String Describe;

    /**
     * 访问路径
     */
    private String WebUrl;

    /**
     * 是否关闭广告
     */
    private int IsClose;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAdvertName() {
        return AdvertName;
    }

    /**
     * The setter parameters reuse the capitalized field names, so each assignment needs this. to
     * reach the field.
     */
    public void setAdvertName(String AdvertName) {
        this.AdvertName = AdvertName;
    }

    public String getAdvertImg() {
        return AdvertImg;
    }

    public void setAdvertImg(String AdvertImg) {
        this.AdvertImg = AdvertImg;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String WebUrl) {
        this.WebUrl = WebUrl;
    }

    /**
     * IsClose is an int flag read as stored. Nothing here limits it to particular values, and it
     * reads 0 when never set.
     */
    public int getIsClose() {
        return IsClose;
    }

    public void setIsClose(int IsClose) {
        this.IsClose = IsClose;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    /**
     * 备注
     */
    private String Remark;

}
