/*
 * A row model for a multi-type list: getItemType reports the stored itemType so a list adapter can
 * pick a layout, and each row carries whichever payload its kind needs. Simple menu-style rows
 * come from the constructors, which fill the public res, title, textcolor and content fields.
 * Detail rows are filled through the setters with text fields and nested response lists. itemType
 * is set only through setItemType, so callers set it after construction and before the list is
 * shown.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.ConTypeResponse;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.NoticeResult;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable applies to the nested lists too: Java serialization throws NotSerializableException
 * if any non-transient field holds an object whose class is not Serializable.
 */
public class SwitchModel implements MultiItemEntity,Serializable  {
    /**
     * Candidate itemType values that the adapter can switch on; nothing in this class checks that
     * itemType is one of them.
     */
    public static final int ONE  =1;
    public static final int TWO  =2;
    public static final int THREE  =3;
    public static final int FOUR  =4;
    public static final int Five  =5;
    /**
     * Stays 0 until setItemType is called, and 0 matches none of the ONE to Five constants, so a
     * row built by a constructor alone reports type 0.
     */
    private int itemType;
    /**
     * Set by the two constructors that take an int first argument; no getter reads it, so callers
     * use the field directly.
     */
    public int res;
    /**
     * A separate field from the private Title below: the constructors write this lowercase title,
     * while getTitle and setTitle read and write Title. A row built with new SwitchModel(res, "A")
     * therefore returns null from getTitle().
     */
    public String title;
    /**
     * Set only by the three-argument constructor; the other constructors leave it 0.
     */
    public int textcolor;
    /**
     * Shared by the (title, content) constructor and by getContent and setContent, so both paths
     * see the same value.
     */
    public String content;
    /**
     * Counts such as Votes, Shares, Visitors and Comments below are stored as text, so a caller
     * must parse them before doing arithmetic with them.
     */
    private String ID;
    //标题
    private String Title;
    //描述
    private String Instruction;
    private String Describe;
    private String TypeID;
    private String TypeName;
    //开始时间
    private String StartTime;
    //结束时间
    private String EndTime;
    private String FileType;
    private String AttachName;
    private String AttachUrl;
    private String AttachImg;
    private String Picture;
    //投票人数
    private String Votes;
    //分享人数
    private String Shares;
    //访问人数
    private String Visitors;
    //评论人数
    private String Comments;
    private String IsSelected;
    //备注
    private String Remark;
    //是否投票
    private String IsVote;
    //是否收藏  1-收藏
    private  String IsCollect;
    // 是否分享
    private String IsShares;

    //专家列表
    private List<ExpModelVo> list;

    //条件列表
    private List<ConTypeResponse> conList;
    //在线课程列表
    private List<OnLineTrainResponse> onLineTrainResponses;
    /**
     * A single exam entry, kept apart from the lists field, which holds several; each has its own
     * getter and setter.
     */
    private ExamListResponse examListResponse;
    private List<ExamListResponse> lists;
    private List<VideoListModel> infoList;
    private List<NoticeResult> resultList;
    private List<BannerData> bannerDataList;

    public String getIsVote() {
        return IsVote;
    }

    public void setIsVote(String isVote) {
        IsVote = isVote;
    }

    public String getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

    public String getIsShares() {
        return IsShares;
    }

    public void setIsShares(String isShares) {
        IsShares = isShares;
    }

    public ExamListResponse getExamListResponse() {
        return examListResponse;
    }

    public void setExamListResponse(ExamListResponse examListResponse) {
        this.examListResponse = examListResponse;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns the private Title, which the setter fills. It does not return the public title field
     * that the constructors set.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getAttachName() {
        return AttachName;
    }

    public void setAttachName(String attachName) {
        AttachName = attachName;
    }

    public String getAttachUrl() {
        return AttachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        AttachUrl = attachUrl;
    }

    public String getAttachImg() {
        return AttachImg;
    }

    public void setAttachImg(String attachImg) {
        AttachImg = attachImg;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String picture) {
        Picture = picture;
    }

    public String getVotes() {
        return Votes;
    }

    public void setVotes(String votes) {
        Votes = votes;
    }

    public String getShares() {
        return Shares;
    }

    public void setShares(String shares) {
        Shares = shares;
    }

    public String getVisitors() {
        return Visitors;
    }

    public void setVisitors(String visitors) {
        Visitors = visitors;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(String isSelected) {
        IsSelected = isSelected;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public List<ConTypeResponse> getConList() {
        return conList;
    }

    public void setConList(List<ConTypeResponse> conList) {
        this.conList = conList;
    }

    public List<ExamListResponse> getLists() {
        return lists;
    }

    public void setLists(List<ExamListResponse> lists) {
        this.lists = lists;
    }

    public List<OnLineTrainResponse> getOnLineTrainResponses() {
        return onLineTrainResponses;
    }

    public void setOnLineTrainResponses(List<OnLineTrainResponse> onLineTrainResponses) {
        this.onLineTrainResponses = onLineTrainResponses;
    }

    public List<VideoListModel> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<VideoListModel> infoList) {
        this.infoList = infoList;
    }

    public List<NoticeResult> getResultList() {
        return resultList;
    }

    public void setResultList(List<NoticeResult> resultList) {
        this.resultList = resultList;
    }

    public List<BannerData> getBannerDataList() {
        return bannerDataList;
    }

    public void setBannerDataList(List<BannerData> bannerDataList) {
        this.bannerDataList = bannerDataList;
    }

    public List<ExpModelVo> getList() {
        return list;
    }

    public void setList(List<ExpModelVo> list) {
        this.list = list;
    }



    /**
     * Leaves every field at its default (null, or 0 for ints, including itemType), so setters fill
     * the row afterwards.
     */
    public SwitchModel(){

    }

    /**
     * Fills only the public title and content; res, textcolor and itemType stay 0.
     */
    public SwitchModel(String title,String content){

        this.title=title;
        this.content=content;
    }

    /**
     * Used for rows that show an icon or resource id, a label and a text colour; itemType still
     * needs setItemType afterwards.
     */
    public SwitchModel(int res , String title , int textcolor){
        this.res = res;
        this.title=title;
        this.textcolor=textcolor;

    }
    /**
     * Same as the three-argument form, but textcolor stays 0.
     */
    public SwitchModel(int res , String title){
        this.res = res;
        this.title=title;

    }



    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    /**
     * Implements the MultiItemEntity contract, so the list adapter reads this value to choose the
     * layout for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
