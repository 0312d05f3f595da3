/*
 * Holds one response for a list of training types: a total count plus a list of rows. Each row
 * carries numeric ids for the entry, its organization and its type, along with a type name and two
 * icon image strings. Both levels are plain mutable beans with no logic, so values come back from
 * the getters exactly as they were set.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.util.List;

public class TrainTypeResponse {

    private int total;
    /**
     * Stays null until setRows is called. The total is stored separately, and nothing here keeps
     * it equal to rows.size().
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so a row can be built without an enclosing TrainTypeResponse. Its int
     * ids read 0 until they are set.
     */
    public static class RowsBean {

        private int ID;
        private int OrganizationID;
        private int VTrainTypeId;
        private String VTrainTypeName;
        private String IconImg;
        private String IconImgGray;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getOrganizationID() {
            return OrganizationID;
        }

        public void setOrganizationID(int OrganizationID) {
            this.OrganizationID = OrganizationID;
        }

        public int getVTrainTypeId() {
            return VTrainTypeId;
        }

        public void setVTrainTypeId(int VTrainTypeId) {
            this.VTrainTypeId = VTrainTypeId;
        }

        public String getVTrainTypeName() {
            return VTrainTypeName;
        }

        public void setVTrainTypeName(String VTrainTypeName) {
            this.VTrainTypeName = VTrainTypeName;
        }

        public String getIconImg() {
            return IconImg;
        }

        public void setIconImg(String IconImg) {
            this.IconImg = IconImg;
        }

        public String getIconImgGray() {
            return IconImgGray;
        }

        public void setIconImgGray(String IconImgGray) {
            this.IconImgGray = IconImgGray;
        }
    }
}
