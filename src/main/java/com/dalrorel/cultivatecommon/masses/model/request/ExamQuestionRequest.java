/*
 * Paged request for the questions of one exam, for a given user and organization. It also carries
 * SubId, the client platform code and an interface code in Flag. Its int fields, OrganizationID,
 * SubId, PageIndex, PageSize and platform, go out as 0 if they are never set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class ExamQuestionRequest {



        //单位id
        private int OrganizationID;
        //用户编码
        private String UserCode;
        //考卷Id
        private String ExamId;
        /**
         * The only field without a comment; it is an int that defaults to 0.
         */
        private int SubId;
        //页码
        private int PageIndex;
        //页面大小
        private int PageSize;
        /*
        // 1- ios客户端 2-Android客户端 3-WEB端
        */
        private int platform;

        /**
         * Sent alongside the identifiers as a String; nothing in this class fills it, so the
         * caller sets it.
         */
        private String Flag;

        public int getOrganizationID() {
                return OrganizationID;
        }

        public void setOrganizationID(int organizationID) {
                OrganizationID = organizationID;
        }

        public String getUserCode() {
                return UserCode;
        }

        public void setUserCode(String userCode) {
                UserCode = userCode;
        }

        public String getExamId() {
                return ExamId;
        }

        public void setExamId(String examId) {
                ExamId = examId;
        }

        public int getSubId() {
                return SubId;
        }

        public void setSubId(int subId) {
                SubId = subId;
        }

        public int getPageIndex() {
                return PageIndex;
        }

        public void setPageIndex(int pageIndex) {
                PageIndex = pageIndex;
        }

        public int getPageSize() {
                return PageSize;
        }

        public void setPageSize(int pageSize) {
                PageSize = pageSize;
        }

        public int getPlatform() {
                return platform;
        }

        /**
         * The field comment maps 1 to iOS, 2 to Android and 3 to web; any other int is stored as
         * given.
         */
        public void setPlatform(int platform) {
                this.platform = platform;
        }

        public String getFlag() {
                return Flag;
        }

        public void setFlag(String flag) {
                Flag = flag;
        }
}
