/*
 * Pairs two strings, UserJson and VerificationCode, with getters and setters that store them
 * unchanged; unlike several classes beside it, it is not Serializable.
 */
package com.dalrorel.cultivatecommon.masses.model.response;

public class RegisterRequest {

    private String UserJson;
    private String VerificationCode;

    public String getUserJson() {
        return UserJson;
    }

    public void setUserJson(String userJson) {
        UserJson = userJson;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }
}
