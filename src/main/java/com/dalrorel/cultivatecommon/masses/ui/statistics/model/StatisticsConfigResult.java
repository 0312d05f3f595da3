/*
 * Holds one statistics item's title and description; the capitalised field names are the keys Gson
 * matches when mapping by field name.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.model;

/**
 * 统计项说明
 */
public class StatisticsConfigResult {
    private String Title;
    private String Describe;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }
}
