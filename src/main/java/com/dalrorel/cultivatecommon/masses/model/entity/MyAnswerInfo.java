/*
 * Realm row recording one answer choice: the user, the exam, the question's index and id, and the
 * chosen option's id and code. ID is the primary key, so Realm allows only one row per ID value.
 * Every field is a string, including the question index, so in string order "10" sorts before "2".
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MyAnswerInfo extends RealmObject {

    @PrimaryKey
    private String ID;

    private String userCode;//用户编号
    private String examId;//考试id
    private String subjectIndex;//题目索引
    private String subjectID;//题目id
    private String optionalID;//选项的id
    private String optionalCode;//选项编号,例  ：A B ，C ， D ， E

    public MyAnswerInfo() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getSubjectIndex() {
        return subjectIndex;
    }

    public void setSubjectIndex(String subjectIndex) {
        this.subjectIndex = subjectIndex;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getOptionalID() {
        return optionalID;
    }

    public void setOptionalID(String optionalID) {
        this.optionalID = optionalID;
    }

    public String getOptionalCode() {
        return optionalCode;
    }

    public void setOptionalCode(String optionalCode) {
        this.optionalCode = optionalCode;
    }

    /**
     * Leaves out ID, so two rows with identical answers print the same.
     */
    @Override
    public String toString() {
        return "MyAnswerInfo{" +
                "userCode='" + userCode + '\'' +
                ", examId='" + examId + '\'' +
                ", subjectIndex='" + subjectIndex + '\'' +
                ", subjectID='" + subjectID + '\'' +
                ", optionalID='" + optionalID + '\'' +
                ", optionalCode='" + optionalCode + '\'' +
                '}';
    }
}
