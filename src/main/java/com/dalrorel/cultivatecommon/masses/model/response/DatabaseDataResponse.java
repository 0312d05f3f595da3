/*
 * Holds a total count together with a list of rows, each row a nested bean carrying one item's
 * values. Unlike the all-String models beside it, rows mix int, float and String fields. As a
 * result, unset numeric values read as 0 or 0.0 rather than null. The total and the list are set
 * independently, and nothing links them.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.util.List;

public class DatabaseDataResponse {

    /**
     * The total is kept separate from rows, so getTotal can differ from getRows().size(). For
     * example, a total of 45 with 10 rows is accepted as it is.
     */
    private int total;
    /**
     * This stays null if setRows is never called.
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
     * The class is static, so a RowsBean can be created on its own, without an enclosing
     * DatabaseDataResponse instance.
     */
    public static class RowsBean {

        /**
         * ID and DirID are ints while FileID is a String, so the type of an identifier depends on
         * which field is used.
         */
        private int ID;
        private String FileID;
        private int DirID;
        private String Title;
        private String FileType;
        private String Picture;
        private String AttachName;
        private String AttachUrl;
        private String AttachImg;
        private String VideoLength;
        private String Describe;
        private int Comments;
        private String Remark;
        /**
         * Grade is the only float here. As a primitive, it reads 0.0 when never set, which looks
         * the same as a real grade of zero.
         */
        private float Grade;
        private int Visitors;
        private int Collects;
        private int Votes;
        private String StartTime;
        private String EndTime;
        private String DirName;
        /**
         * IsCollect and IsVote are int flags, whereas IsSubmit and the other flag-like fields
         * below are Strings. The two groups therefore have to be tested differently.
         */
        private int IsCollect;
        private int IsVote;

        /**
         * From here on the fields are Strings that default to null, unlike the primitives above,
         * which default to zero.
         */
        private String FileSize;
        private String PicturesSeconds;
        private String ValidateCount;
        private String FaceCount;
        private String IsSubmit;
        private String ExamState;
        private String ExamTimeLength;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getFileID() {
            return FileID;
        }

        /**
         * The parameter shares the field's name, so the this. prefix is what makes the assignment
         * reach the field. The setters from setFileSize onward use lower-case parameters instead
         * and need no prefix.
         */
        public void setFileID(String FileID) {
            this.FileID = FileID;
        }

        public int getDirID() {
            return DirID;
        }

        public void setDirID(int DirID) {
            this.DirID = DirID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String FileType) {
            this.FileType = FileType;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String Picture) {
            this.Picture = Picture;
        }

        public String getAttachName() {
            return AttachName;
        }

        public void setAttachName(String AttachName) {
            this.AttachName = AttachName;
        }

        public String getAttachUrl() {
            return AttachUrl;
        }

        public void setAttachUrl(String AttachUrl) {
            this.AttachUrl = AttachUrl;
        }

        public String getAttachImg() {
            return AttachImg;
        }

        public void setAttachImg(String AttachImg) {
            this.AttachImg = AttachImg;
        }

        public String getVideoLength() {
            return VideoLength;
        }

        public void setVideoLength(String VideoLength) {
            this.VideoLength = VideoLength;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String Describe) {
            this.Describe = Describe;
        }

        /**
         * This is an int count, so with nothing set it reports 0.
         */
        public int getComments() {
            return Comments;
        }

        public void setComments(int Comments) {
            this.Comments = Comments;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public float getGrade() {
            return Grade;
        }

        public void setGrade(float Grade) {
            this.Grade = Grade;
        }

        public int getVisitors() {
            return Visitors;
        }

        public void setVisitors(int Visitors) {
            this.Visitors = Visitors;
        }

        public int getCollects() {
            return Collects;
        }

        public void setCollects(int Collects) {
            this.Collects = Collects;
        }

        public int getVotes() {
            return Votes;
        }

        public void setVotes(int Votes) {
            this.Votes = Votes;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getDirName() {
            return DirName;
        }

        public void setDirName(String DirName) {
            this.DirName = DirName;
        }

        public int getIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(int IsCollect) {
            this.IsCollect = IsCollect;
        }

        public int getIsVote() {
            return IsVote;
        }

        public void setIsVote(int IsVote) {
            this.IsVote = IsVote;
        }

        public String getFileSize() {
            return FileSize;
        }

        public void setFileSize(String fileSize) {
            FileSize = fileSize;
        }

        public String getPicturesSeconds() {
            return PicturesSeconds;
        }

        public void setPicturesSeconds(String picturesSeconds) {
            PicturesSeconds = picturesSeconds;
        }

        public String getValidateCount() {
            return ValidateCount;
        }

        public void setValidateCount(String validateCount) {
            ValidateCount = validateCount;
        }

        public String getFaceCount() {
            return FaceCount;
        }

        public void setFaceCount(String faceCount) {
            FaceCount = faceCount;
        }

        public String getIsSubmit() {
            return IsSubmit;
        }

        public void setIsSubmit(String isSubmit) {
            IsSubmit = isSubmit;
        }

        public String getExamState() {
            return ExamState;
        }

        public void setExamState(String examState) {
            ExamState = examState;
        }

        public String getExamTimeLength() {
            return ExamTimeLength;
        }

        public void setExamTimeLength(String examTimeLength) {
            ExamTimeLength = examTimeLength;
        }
    }
}
