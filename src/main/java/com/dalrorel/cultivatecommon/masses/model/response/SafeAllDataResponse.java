/*
 * News page reply made of a category list and a list of item wrappers. The two lists are tied only
 * by position, so they must be read with the same index, and nothing here checks that their sizes
 * agree.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.util.List;

/**
 * 安全资讯: ListZong 为类目, ListContent 按类目顺序放各类目的资讯
 */
public class SafeAllDataResponse {
    private List<ListZongBean> ListZong;
    private List<ListContentBean> ListContent;

    public List<ListZongBean> getListZong() {
        return ListZong;
    }

    public void setListZong(List<ListZongBean> ListZong) {
        this.ListZong = ListZong;
    }

    public List<ListContentBean> getListContent() {
        return ListContent;
    }

    public void setListContent(List<ListContentBean> ListContent) {
        this.ListContent = ListContent;
    }

    /**
     * Category entry with the same four fields as ConTypeResponse, but every field here has both a
     * getter and a setter.
     */
    public static class ListZongBean {
        private String ID;
        private String IsHot;
        private String Name;
        private String Remark;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getIsHot() {
            return IsHot;
        }

        public void setIsHot(String IsHot) {
            this.IsHot = IsHot;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }

    /**
     * Wraps one category's items; SafetyList stays null when the reply omits it.
     */
    public static class ListContentBean {
        private List<HomeConListResponse> SafetyList;

        public List<HomeConListResponse> getSafetyList() {
            return SafetyList;
        }

        public void setSafetyList(List<HomeConListResponse> SafetyList) {
            this.SafetyList = SafetyList;
        }
    }
}
