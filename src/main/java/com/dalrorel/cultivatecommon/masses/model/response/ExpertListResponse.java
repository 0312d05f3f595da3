/*
 * Carries one expert entry as String fields with getter and setter pairs, on top of whatever
 * BaseMultiItemEntity supplies. Each setter stores its argument unchanged, so null and empty
 * values pass straight through to the getters.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiItemEntity;

import java.io.Serializable;


/**
 * If BaseMultiItemEntity is not itself Serializable, Java serialization keeps only the fields
 * declared here and rebuilds the inherited part through that class's no-argument constructor.
 */
public class ExpertListResponse extends BaseMultiItemEntity implements Serializable{
    private String ID;
    private String ExpertHeadImg;
    private String ExpertName;
    private String IDCard;
    private String Summary;
    private String IsRecommend;
    /**
     * LessonNum and StudyNum are counts kept as text and must be parsed before arithmetic; a null
     * value makes Integer.parseInt throw.
     */
    private String LessonNum;
    private String StudyNum;
    private String Remark;



    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getExpertHeadImg() {
        return ExpertHeadImg;
    }

    public void setExpertHeadImg(String expertHeadImg) {
        ExpertHeadImg = expertHeadImg;
    }

    public String getExpertName() {
        return ExpertName;
    }

    public void setExpertName(String expertName) {
        ExpertName = expertName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(String lessonNum) {
        LessonNum = lessonNum;
    }

    public String getStudyNum() {
        return StudyNum;
    }

    public void setStudyNum(String studyNum) {
        StudyNum = studyNum;
    }


    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
