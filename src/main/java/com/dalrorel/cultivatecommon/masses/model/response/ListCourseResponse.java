/*
 * Pairs two String values, ListCourse and ListExam, with a getter and a setter each. Both are
 * Strings rather than collections, so turning either into structured data is left to the caller.
 */
package com.dalrorel.cultivatecommon.masses.model.response;


public class ListCourseResponse{
    private String ListCourse;
    private String ListExam;

    public String getListCourse() {
        return ListCourse;
    }

    public void setListCourse(String listCourse) {
        ListCourse = listCourse;
    }

    public String getListExam() {
        return ListExam;
    }

    public void setListExam(String listExam) {
        ListExam = listExam;
    }
}
