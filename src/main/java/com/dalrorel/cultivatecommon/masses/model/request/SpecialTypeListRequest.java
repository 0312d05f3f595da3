/*
 * Adds a thematic type filter, a numeric ID plus a name, to the fields inherited from
 * BaseMultiRequest.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiRequest;

public class SpecialTypeListRequest extends BaseMultiRequest {
    /**
     * Because ThematicTypeID is an int, it reads 0 when never set, so an unset ID cannot be told
     * apart from an explicit 0.
     */
    private int ThematicTypeID;
    private String ThematicTypeName;

    public int getThematicTypeID() {
        return ThematicTypeID;
    }

    public void setThematicTypeID(int thematicTypeID) {
        ThematicTypeID = thematicTypeID;
    }

    public String getThematicTypeName() {
        return ThematicTypeName;
    }

    public void setThematicTypeName(String thematicTypeName) {
        ThematicTypeName = thematicTypeName;
    }
}
