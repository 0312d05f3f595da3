/*
 * Holds one training record row that combines exam results, lesson progress and learner details,
 * using int for some identifiers, marks, counts and the stage, and String for the rest. Getters
 * and setters store values unchanged, and each setter's parameter has its field's exact name, so
 * every assignment goes through this. Unset int fields read as 0 and unset strings as null. The
 * class is not Serializable and declares no toString.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

public class TrainRecordOnLineResponse {

    /**
     * As an int, an exam ID that was never set reads as 0, which cannot be told apart from a real
     * ID of 0.
     */
    private int ExamID;
    private String ExamName;
    private String ExamState;
    /**
     * Mark is text while PassMark and Score are ints, so comparing Mark with PassMark needs
     * parsing first, whereas Score and PassMark compare directly, e.g. 58 < 60.
     */
    private String Mark;
    private String ExamTime;
    private int PassMark;
    private int Score;
    /**
     * A lower-case name whose accessors are getZonghepingjia and setZonghepingjia; code or
     * mappings must use that exact spelling.
     */
    private String zonghepingjia;
    private int rn;
    /**
     * An int defaulting to 0, so a total that was never set looks the same as a count of zero.
     */
    private int totalRecords;
    private String FName;
    private String UserCode;
    /**
     * An int here but a String in OnLineTrainResponse and SubscribeListResponse, so moving an ID
     * between these classes needs Integer.parseInt or String.valueOf; parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private int OrganizationID;
    private String OrganizationName;
    private String UserName;
    /**
     * Typed as Object, so any value is accepted and readers must check or cast its type; a wrong
     * cast throws ClassCastException.
     */
    private Object FaceDistinguishImg;
    private String IDCard;
    private String LessonName;
    private String CourseTitle;
    /**
     * LessonCourseCount and CompleteNum are both ints, so progress can be computed directly: 3
     * completed of 12 gives 3 * 100 / 12 = 25 with integer division. A LessonCourseCount left at 0
     * makes that division throw ArithmeticException.
     */
    private int LessonCourseCount;
    private int CompleteNum;
    private String LessonState;
    private String CompleteTime;
    private String StartTime;
    private String EndTime;
    private String WarnTime;
    private String WorkName;
    private String Year;
    private String Month;
    /**
     * Stage is an int here, while Year and Month stay strings and Stage is a String in
     * OnLineTrainResponse, so copying between those classes needs conversion.
     */
    private int Stage;
    private String StageName;

    public int getRn() {
        return rn;
    }

    public void setRn(int rn) {
        // As in every setter here, the parameter shadows the field of the same name; dropping
        // this. would assign the parameter to itself and leave the field unchanged.
        this.rn = rn;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int OrganizationID) {
        this.OrganizationID = OrganizationID;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public Object getFaceDistinguishImg() {
        return FaceDistinguishImg;
    }

    public void setFaceDistinguishImg(Object FaceDistinguishImg) {
        this.FaceDistinguishImg = FaceDistinguishImg;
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

    public String getCourseTitle() {
        return CourseTitle;
    }

    public void setCourseTitle(String CourseTitle) {
        this.CourseTitle = CourseTitle;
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

    public String getLessonState() {
        return LessonState;
    }

    public void setLessonState(String LessonState) {
        this.LessonState = LessonState;
    }

    public String getCompleteTime() {
        return CompleteTime;
    }

    public void setCompleteTime(String CompleteTime) {
        this.CompleteTime = CompleteTime;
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

    public String getWarnTime() {
        return WarnTime;
    }

    public void setWarnTime(String WarnTime) {
        this.WarnTime = WarnTime;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String ExamName) {
        this.ExamName = ExamName;
    }

    public int getExamID() {
        return ExamID;
    }

    public void setExamID(int ExamID) {
        this.ExamID = ExamID;
    }

    public String getExamState() {
        return ExamState;
    }

    public void setExamState(String ExamState) {
        this.ExamState = ExamState;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String Mark) {
        this.Mark = Mark;
    }

    public String getExamTime() {
        return ExamTime;
    }

    public void setExamTime(String ExamTime) {
        this.ExamTime = ExamTime;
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

    public String getZonghepingjia() {
        return zonghepingjia;
    }

    public void setZonghepingjia(String zonghepingjia) {
        this.zonghepingjia = zonghepingjia;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public int getStage() {
        return Stage;
    }

    public void setStage(int Stage) {
        this.Stage = Stage;
    }

    public String getStageName() {
        return StageName;
    }

    public void setStageName(String StageName) {
        this.StageName = StageName;
    }
}
