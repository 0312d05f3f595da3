/*
 * One news item that adds ten String fields, each with a getter and setter, to what
 * BaseMultiItemEntity provides; SafeAllDataResponse nests lists of it per category.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import com.dalrorel.cultivatecommon.masses.model.entity.BaseMultiItemEntity;

/**
 * 安全资讯
 */
public class HomeConListResponse extends BaseMultiItemEntity {
    /**
     * ID is text as well, so it has to be matched with equals.
     */
    private String ID;
    private String Title;
    /**
     * Visitors, Votes and Shares are counts held as Strings, so arithmetic on them needs an
     * explicit parse that fails on non-numeric text.
     */
    private String Visitors;
    private String Votes;
    private String Shares;
    private String Picture;
    /**
     * Kept as the server's raw text; nothing here parses or validates the time.
     */
    private String StartTime;
    private String Instruction;
    private String Remark;
    /**
     * A String flag, not a boolean, so it has to be compared as text.
     */
    private String IsVote;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String Visitors) {
        this.Visitors = Visitors;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String Votes) {
        this.Votes = Votes;
    }

    public String getShares() {
        return Shares;
    }

    public void setShares(String Shares) {
        this.Shares = Shares;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String Instruction) {
        this.Instruction = Instruction;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getIsVote() {
        return IsVote;
    }

    public void setIsVote(String IsVote) {
        this.IsVote = IsVote;
    }
}
