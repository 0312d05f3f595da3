/*
 * Request body that signs a user up for, or out of, an exam. It carries the organization, the user
 * code, the exam id, an IsExam flag and the interface code in Flag, and only plain accessors touch
 * these fields.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

public class AddUserExamRequest {



        /**
         * An int that defaults to 0 if the caller never sets it, whereas the other identifiers
         * stay null.
         */
        private int OrganizationID;
        private String UserCode;
        /**
         * 考试ID（ID）
         */
        private String ExamId;
        /**
         * 是否参加（0-否，1-是）
         */
        private int IsExam;
        /**报名接口码*/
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

        public int getIsExam() {
                return IsExam;
        }

        /**
         * Stores whatever is given without checking it; the field comment allows only 0 for not
         * taking part and 1 for taking part, and an unset value reads as 0.
         */
        public void setIsExam(int isExam) {
                IsExam = isExam;
        }

        public String getFlag() {
                return Flag;
        }

        public void setFlag(String flag) {
                Flag = flag;
        }
}
