/*
 * Carries the parameters of a statistics detail query: organization, stage and user filters, a
 * flag value, and paging by index and size, each read and written through plain accessors. No
 * defaults are applied, so unset strings stay null and both paging values stay 0 until set.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

public class StatisticsDetailRequest {

        /**
         * Kept as a String, while StatisticsExamResult holds its OrganizationID as an int, so a
         * value copied between them needs converting.
         */
        private String OrganizationID;
        private String StageName;
        private String UserName;
        private String Flag;
        /**
         * Neither paging value is checked, so a zero or negative index or size is stored exactly
         * as given.
         */
        private int PageIndex;
        private int PageSize;

        public String getOrganizationID() {
            return OrganizationID;
        }

        public void setOrganizationID(String OrganizationID) {
            this.OrganizationID = OrganizationID;
        }

        public String getStageName() {
            return StageName;
        }

        public void setStageName(String StageName) {
            this.StageName = StageName;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getFlag() {
            return Flag;
        }

        public void setFlag(String Flag) {
            this.Flag = Flag;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

}
