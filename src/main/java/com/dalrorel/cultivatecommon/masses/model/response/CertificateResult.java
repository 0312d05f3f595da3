/*
 * Read-only certificate record whose fields, ID included, are all Strings; with getters only, it
 * is filled by direct field writes such as the Gson mapping in OkhttpManager.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

/**
 * 证书
 */
public class CertificateResult {
    private String ID;
    private String LessonName;
    private String CourseTitle;
    private String Address;
    private String PassCertificate;

    public String getID() {
        return ID;
    }

    public String getLessonName() {
        return LessonName;
    }

    public String getCourseTitle() {
        return CourseTitle;
    }

    public String getAddress() {
        return Address;
    }

    public String getPassCertificate() {
        return PassCertificate;
    }
}
