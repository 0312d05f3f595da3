/*
 * Describes one list entry whose getItemType result lets a multi-item adapter pick the view for
 * that entry. The entry also carries its title, content, time, picture and switch data.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;

import java.util.List;

public class ConsultationInfoVO implements MultiItemEntity {

    /**
     * These are the values callers pass to setItemType. The class never sets itemType itself, so a
     * new instance reports 0, which matches none of the three.
     */
    public static final int TEXT_ITEM = 2;
    public static final int IMG_ITEM = 1;
    public static final int VIDEO_ITEM = 3;

    private String title;
    private String comcontent;
    private int itemType;
    private String infotime;
    private String piclist;
    /**
     * The setter stores the list reference it is given, and the field is null until then.
     */
    private List<SwitchModel> switchModels;
    private boolean isFrist;

    public List<SwitchModel> getSwitchModels() {
        return switchModels;
    }

    public void setSwitchModels(List<SwitchModel> switchModels) {
        this.switchModels = switchModels;
    }

    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean frist) {
        isFrist = frist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComcontent() {
        return comcontent;
    }

    public void setComcontent(String comcontent) {
        this.comcontent = comcontent;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getInfotime() {
        return infotime;
    }

    public void setInfotime(String infotime) {
        this.infotime = infotime;
    }

    public String getPiclist() {
        return piclist;
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
