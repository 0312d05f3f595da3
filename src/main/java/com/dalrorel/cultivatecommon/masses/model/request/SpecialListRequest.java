/*
 * Setter-only query holder for themed lesson lists. It mixes String names with int IDs and flags,
 * all left at Java defaults unless set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 专题课程列表查询
 */
public class SpecialListRequest {
    private String ThematicTypeName;
    /**
     * ThematicTypeID and ThematicTypeName are separate filters; setting one leaves the other at 0
     * or null.
     */
    private int ThematicTypeID;
    private int PageIndex;
    private int PageSize;
    /**
     * LessonType and LessonID are ints, 0 when unset.
     */
    private int LessonType;
    private int LessonID;
    private String LessonName;
    /**
     * An int flag, so unset is the same as 0.
     */
    private int IsRecommend;
    private String UserCode;

    public void setThematicTypeName(String ThematicTypeName) {
        this.ThematicTypeName = ThematicTypeName;
    }

    public void setThematicTypeID(int ThematicTypeID) {
        this.ThematicTypeID = ThematicTypeID;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setLessonType(int LessonType) {
        this.LessonType = LessonType;
    }

    public void setLessonID(int LessonID) {
        this.LessonID = LessonID;
    }

    public void setLessonName(String LessonName) {
        this.LessonName = LessonName;
    }

    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }
}
