/*
 * Holds one row of exam statistics for a user: organization details, lesson progress and exam
 * result values, each kept in a private field with a matching getter and setter. No method checks,
 * converts or derives anything; each setter stores its argument and each getter returns it
 * unchanged. Counts and scores are primitive ints, so an unset one reads as 0 and can't be told
 * apart from a real zero, while the Object and String fields read as null until set.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

public class StatisticsExamResult {

        /**
         * An int here, whereas StatisticsDetailRequest carries OrganizationID as a String, so
         * callers moving the value between the two types convert it themselves.
         */
        private int OrganizationID;
        /**
         * Typed Object, so any value is accepted and a reader must check its runtime type before
         * casting; it is null when never set.
         */
        private Object FName;
        private String OrganizationName;
        private int Level;
        private int TotalUserCount;
        private int LessonID;
        private int ExamID;
        private String UserCode;
        private String UserName;
        private String UserPhoto;
        private String WorkName;
        private String IDCard;
        private String LessonName;
        /**
         * CourseTitle, LessonState and CompleteTime are also Object, while StudyDetailResult holds
         * CourseTitle and CompleteTime as String; copying across needs a conversion such as
         * String.valueOf, which turns null into the text "null".
         */
        private Object CourseTitle;
        private Object LessonState;
        private Object CompleteTime;
        /**
         * LessonCourseCount and CompleteNum are independent ints; nothing here keeps one related
         * to the other or rejects negative values.
         */
        private int LessonCourseCount;
        private int CompleteNum;
        private String ExamName;
        /**
         * An int here but a String in StudyDetailResult, so copying between the two needs
         * Integer.parseInt one way and String.valueOf the other.
         */
        private int UserExamCount;
        private String ExamState;
        /**
         * Object-typed, unlike the String ExamTime below, so its runtime type has to be checked
         * before use.
         */
        private Object ExamTimeCount;
        /**
         * Mark is text while PassMark and Score are ints; any numeric comparison needs the caller
         * to parse Mark, and Integer.parseInt throws NumberFormatException for null or non-numeric
         * text.
         */
        private String Mark;
        private int PassMark;
        private int Score;
        /**
         * Stored as an int, so a fractional value must be rounded or truncated before it is set;
         * no range is enforced.
         */
        private int Accuracy;
        /**
         * StartTime and EndTime are Object with no ordering check between them, so nothing ensures
         * the end is after the start.
         */
        private Object StartTime;
        private Object EndTime;
        private String ExamTime;

        /**
         * Each accessor pair below reads or writes exactly one field with no side effects; calling
         * a setter twice keeps only the last value.
         */
        public int getOrganizationID() {
            return OrganizationID;
        }

        public void setOrganizationID(int OrganizationID) {
            this.OrganizationID = OrganizationID;
        }

        public Object getFName() {
            return FName;
        }

        public void setFName(Object FName) {
            this.FName = FName;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String OrganizationName) {
            this.OrganizationName = OrganizationName;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getTotalUserCount() {
            return TotalUserCount;
        }

        public void setTotalUserCount(int TotalUserCount) {
            this.TotalUserCount = TotalUserCount;
        }

        public int getLessonID() {
            return LessonID;
        }

        public void setLessonID(int LessonID) {
            this.LessonID = LessonID;
        }

        public int getExamID() {
            return ExamID;
        }

        public void setExamID(int ExamID) {
            this.ExamID = ExamID;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getWorkName() {
            return WorkName;
        }

        public void setWorkName(String WorkName) {
            this.WorkName = WorkName;
        }

        public String getIDCard() {
            return IDCard;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        public String getLessonName() {
            return LessonName;
        }

        public void setLessonName(String LessonName) {
            this.LessonName = LessonName;
        }

        public Object getCourseTitle() {
            return CourseTitle;
        }

        public void setCourseTitle(Object CourseTitle) {
            this.CourseTitle = CourseTitle;
        }

        public Object getLessonState() {
            return LessonState;
        }

        public void setLessonState(Object LessonState) {
            this.LessonState = LessonState;
        }

        public Object getCompleteTime() {
            return CompleteTime;
        }

        public void setCompleteTime(Object CompleteTime) {
            this.CompleteTime = CompleteTime;
        }

        public int getLessonCourseCount() {
            return LessonCourseCount;
        }

        public void setLessonCourseCount(int LessonCourseCount) {
            this.LessonCourseCount = LessonCourseCount;
        }

        public int getCompleteNum() {
            return CompleteNum;
        }

        public void setCompleteNum(int CompleteNum) {
            this.CompleteNum = CompleteNum;
        }

        public String getExamName() {
            return ExamName;
        }

        public void setExamName(String ExamName) {
            this.ExamName = ExamName;
        }

        public int getUserExamCount() {
            return UserExamCount;
        }

        public void setUserExamCount(int UserExamCount) {
            this.UserExamCount = UserExamCount;
        }

        public String getExamState() {
            return ExamState;
        }

        public void setExamState(String ExamState) {
            this.ExamState = ExamState;
        }

        public Object getExamTimeCount() {
            return ExamTimeCount;
        }

        public void setExamTimeCount(Object ExamTimeCount) {
            this.ExamTimeCount = ExamTimeCount;
        }

        public String getMark() {
            return Mark;
        }

        public void setMark(String Mark) {
            this.Mark = Mark;
        }

        public int getPassMark() {
            return PassMark;
        }

        public void setPassMark(int PassMark) {
            this.PassMark = PassMark;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getAccuracy() {
            return Accuracy;
        }

        public void setAccuracy(int Accuracy) {
            this.Accuracy = Accuracy;
        }

        public Object getStartTime() {
            return StartTime;
        }

        public void setStartTime(Object StartTime) {
            this.StartTime = StartTime;
        }

        public Object getEndTime() {
            return EndTime;
        }

        public void setEndTime(Object EndTime) {
            this.EndTime = EndTime;
        }

        public String getExamTime() {
            return ExamTime;
        }

        public void setExamTime(String ExamTime) {
            this.ExamTime = ExamTime;
        }

}
