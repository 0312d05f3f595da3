/*
 * Holds one string, read and written through its getter and setter.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

/**
 * 一条搜索历史
 */
public class SearchEntity {
    private String search;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
