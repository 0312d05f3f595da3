/*
 * Query for experts by id, name and recommendation flag, built on BaseMultiRequest. Its two int
 * fields default to 0 until set.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiRequest;

public class ExpertListRequest extends BaseMultiRequest {



    private int ExpertID;
    private String ExpertName;
    /**
     * ExpCourseRequest documents 1 for recommended and 2 for not; here the default is 0, which
     * matches neither.
     */
    private int IsRecommend;

    public int getExpertID() {
        return ExpertID;
    }

    public void setExpertID(int expertID) {
        ExpertID = expertID;
    }

    public String getExpertName() {
        return ExpertName;
    }

    public void setExpertName(String expertName) {
        ExpertName = expertName;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }
}
