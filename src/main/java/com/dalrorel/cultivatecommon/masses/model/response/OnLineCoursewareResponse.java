/*
 * Holds one courseware record as thirty-two String fields, each with a getter and a setter that
 * store and return the value unchanged. Counts, durations, flags and times are all text, so
 * nothing here parses, checks or derives a value, and a field that was never set reads as null.
 * The class does not implement Serializable, so ObjectOutputStream rejects an instance with
 * NotSerializableException.
 */
package com.dalrorel.cultivatecommon.masses.model.response;


public class OnLineCoursewareResponse {

    private String CourseID;
    /**
     * IsCurrent, IsWarn and IsExam are Strings rather than booleans. A check on them compares
     * text, and an unset value is null, not false.
     */
    private String IsCurrent;
    private String LessonID;
    private String LessonName;
    private String CourseTitle;
    private String Describe;
    private String CourseType;
    private String TeacherID;
    private String Teacher;
    private String VideoUrl;
    /**
     * VideoLength is text, and comparing it with another length as text orders by characters, so
     * "90" sorts after "120". Parse both values first.
     */
    private String VideoLength;
    private String ImgUrl;
    private String Target;
    private String Content;
    private String TargetTable;
    private String FileType;
    private String IsWarn;
    private String WarnTime;
    /**
     * StartTime and EndTime are plain text; ordering them needs parsing unless both share one
     * fixed-width format.
     */
    private String StartTime;
    private String EndTime;
    private String IsExam;
    private String Grade;
    /**
     * Visitors, Studys, Collects, Votes and RecognitionNum are counts held as text. To change one,
     * parse it (for example "41" becomes 41), add to it, and store the result back through the
     * setter as a String.
     */
    private String Visitors;
    private String Studys;
    private String Collects;
    private String Votes;
    private String RecognitionNum;
    /**
     * SeeSeconds and PhotoSeconds are kept as text: Integer.parseInt("30") gives 30, and a null or
     * non-numeric value throws NumberFormatException.
     */
    private String SeeSeconds;
    /**
     * GainIntegral and ValidateCount are also numeric-looking text with no parsing here, so a
     * caller that needs a number must handle null and malformed values itself.
     */
    private String GainIntegral;
    private String PhotoSeconds;
    private String ValidateCount;
    private String Remark;

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getIsCurrent() {
        return IsCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        IsCurrent = isCurrent;
    }

    public String getLessonID() {
        return LessonID;
    }

    public void setLessonID(String lessonID) {
        LessonID = lessonID;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getCourseTitle() {
        return CourseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        CourseTitle = courseTitle;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoLength() {
        return VideoLength;
    }

    public void setVideoLength(String videoLength) {
        VideoLength = videoLength;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTargetTable() {
        return TargetTable;
    }

    public void setTargetTable(String targetTable) {
        TargetTable = targetTable;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getIsWarn() {
        return IsWarn;
    }

    public void setIsWarn(String isWarn) {
        IsWarn = isWarn;
    }

    public String getWarnTime() {
        return WarnTime;
    }

    public void setWarnTime(String warnTime) {
        WarnTime = warnTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getIsExam() {
        return IsExam;
    }

    public void setIsExam(String isExam) {
        IsExam = isExam;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String visitors) {
        Visitors = visitors;
    }

    public String getStudys() {
        return Studys;
    }

    public void setStudys(String studys) {
        Studys = studys;
    }

    public String getCollects() {
        return Collects;
    }

    public void setCollects(String collects) {
        Collects = collects;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        Votes = votes;
    }

    public String getRecognitionNum() {
        return RecognitionNum;
    }

    public void setRecognitionNum(String recognitionNum) {
        RecognitionNum = recognitionNum;
    }

    public String getSeeSeconds() {
        return SeeSeconds;
    }

    public void setSeeSeconds(String seeSeconds) {
        SeeSeconds = seeSeconds;
    }

    public String getGainIntegral() {
        return GainIntegral;
    }

    public void setGainIntegral(String gainIntegral) {
        GainIntegral = gainIntegral;
    }

    public String getPhotoSeconds() {
        return PhotoSeconds;
    }

    public void setPhotoSeconds(String photoSeconds) {
        PhotoSeconds = photoSeconds;
    }

    public String getValidateCount() {
        return ValidateCount;
    }

    public void setValidateCount(String validateCount) {
        ValidateCount = validateCount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
