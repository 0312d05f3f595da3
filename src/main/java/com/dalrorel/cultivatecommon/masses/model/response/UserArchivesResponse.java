/*
 * Personal profile reply that wraps a rows list of RowsBean. Each RowsBean has getter and setter
 * pairs for every field except UserCode, which can be set but never read back through a method.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.util.List;

/**
 * 个人档案; RowsBean 编辑后整个回传
 */
public class UserArchivesResponse {
    /**
     * Null until set or mapped; a reply without the rows key leaves it null rather than empty.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Setters change only their own field, so a row that is edited and sent back whole still
     * carries every other value it was mapped with.
     */
    public static class RowsBean {
        private String UserCode;
        private String UserPhoto;
        private String UserName;
        /**
         * Age is text, so numeric use needs a parse that can fail.
         */
        private String Age;
        /**
         * Held as a String, so no characters or leading zeros are lost to numeric conversion.
         */
        private String IDCard;
        private String OrganizationName;
        private String RoleName;
        private String HomeAddress;
        private String Summary;

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public String getIDCard() {
            return IDCard;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String OrganizationName) {
            this.OrganizationName = OrganizationName;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        public String getHomeAddress() {
            return HomeAddress;
        }

        public void setHomeAddress(String HomeAddress) {
            this.HomeAddress = HomeAddress;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }
    }
}
