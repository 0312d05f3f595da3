/*
 * Pairs a list of videos with a list of exams in one response. Both lists are null until their
 * setters run, so callers should check them before iterating.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

import java.util.List;

public class CourseVideoListResponse {

    private List<VideoListModel> videoList;
    private List<ExamListResponse> examList;

    public List<VideoListModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListModel> videoList) {
        this.videoList = videoList;
    }

    public List<ExamListResponse> getExamList() {
        return examList;
    }

    public void setExamList(List<ExamListResponse> examList) {
        this.examList = examList;
    }

}
