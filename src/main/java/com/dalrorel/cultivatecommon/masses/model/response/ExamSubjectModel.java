/*
 * Describes one exam question together with its answer options for a given exam and company.
 * Question fields are public strings with matching accessors; the options are held as a list of
 * the inner GetOptionalList type, each carrying its own ID, code, text and a Boolean selection
 * flag. The list starts empty, and getOptionalList/setOptionalList read and replace it, so bean
 * tools see it as property "optionalList" even though the field is optionalList1. The inner type
 * is non-static, so every option is tied to an enclosing question object.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 考试题目
 */

public class ExamSubjectModel implements Serializable {

    public String ID;//主键
    public String CompanyID;//所属机构id实体：[Component/CTCompanyInfo]
    public String CompanyName;//所属机构名称
    public String ExamID;//考试基本信息id
    public String ExamName;//考试名称
    /**
     * Per its note this may be text or an image reference; it is stored as a plain string either
     * way.
     */
    public String SubjectName;//题目（文字或图片）
    public String Score;//题目分数
    public String Optional;//选项内容
    public String CreatorId;//创建人
    public String CreationTime;//创建时间
    public String Remark;//备注
    public String Sort;//排序
    public String IsValid;//1有效; 0无效
    public String TargetTable;//附件所属表名
    public String TargetId;//附加信息目标id
    public String TargetCode;//附加信息类别
    public String ExamTime;//考试时间
    public String UserScore;//用户得分
    /**
     * The answer code is stored as given; this class does not compare it with the codes of the
     * options in optionalList1.
     */
    public String AnswerCode;//答案编码
    /**
     * Starts as an empty ArrayList so getOptionalList never returns null for a new object; only
     * setOptionalList(null) or a direct write can make it null.
     */
    public List<GetOptionalList> optionalList1 = new ArrayList<>();


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getExamID() {
        return ExamID;
    }

    public void setExamID(String examID) {
        ExamID = examID;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String optional) {
        Optional = optional;
    }

    public String getCreatorId() {
        return CreatorId;
    }

    public void setCreatorId(String creatorId) {
        CreatorId = creatorId;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getTargetTable() {
        return TargetTable;
    }

    public void setTargetTable(String targetTable) {
        TargetTable = targetTable;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String targetCode) {
        TargetCode = targetCode;
    }


    public String getExamTime() {
        return ExamTime;
    }

    public void setExamTime(String examTime) {
        ExamTime = examTime;
    }

    public String getUserScore() {
        return UserScore;
    }

    public void setUserScore(String userScore) {
        UserScore = userScore;
    }

    public String getAnswerCode() {
        return AnswerCode;
    }

    public void setAnswerCode(String answerCode) {
        AnswerCode = answerCode;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * question's options.
     */
    public List<GetOptionalList> getOptionalList() {
        return optionalList1;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * up here; passing null replaces the empty default with null.
     */
    public void setOptionalList(List<GetOptionalList> optionalList) {
        optionalList1 = optionalList;
    }


    /**
     * A non-static inner class: each instance holds a reference to its enclosing ExamSubjectModel
     * and must be created as outer.new GetOptionalList(). Serializing an option also writes that
     * enclosing question, which is Serializable too.
     */
    public class GetOptionalList implements Serializable{
        public String ID;
        /**
         * Nothing here checks that SubjectID equals the enclosing question's ID.
         */
        public String SubjectID;
        public String Optional;
        public String Code;
        public String ExamID;
        public String CreatorId;
        public String CreationTime;
        public String Remark;
        public String Sort;
        public String IsValid;
        public String TargetTable;
        public String TargetId;
        public String TargetCode;
        /**
         * A boxed Boolean, so it is null until set; unboxing getIsCheck() to boolean before
         * setting it throws NullPointerException.
         */
        public Boolean isCheck;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String subjectID) {
            SubjectID = subjectID;
        }

        public String getOptional() {
            return Optional;
        }

        public void setOptional(String optional) {
            Optional = optional;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getExamID() {
            return ExamID;
        }

        public void setExamID(String examID) {
            ExamID = examID;
        }

        public String getCreatorId() {
            return CreatorId;
        }

        public void setCreatorId(String creatorId) {
            CreatorId = creatorId;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(String creationTime) {
            CreationTime = creationTime;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getSort() {
            return Sort;
        }

        public void setSort(String sort) {
            Sort = sort;
        }

        public String getIsValid() {
            return IsValid;
        }

        public void setIsValid(String isValid) {
            IsValid = isValid;
        }

        public String getTargetTable() {
            return TargetTable;
        }

        public void setTargetTable(String targetTable) {
            TargetTable = targetTable;
        }

        public String getTargetId() {
            return TargetId;
        }

        public void setTargetId(String targetId) {
            TargetId = targetId;
        }

        public String getTargetCode() {
            return TargetCode;
        }

        public void setTargetCode(String targetCode) {
            TargetCode = targetCode;
        }

        public Boolean getIsCheck() {
            return isCheck;
        }

        /**
         * Accepts null as well as true or false, keeping the three-state value.
         */
        public void setIsCheck(Boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
