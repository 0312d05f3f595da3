/*
 * Two setter-only fields; Type stays 0 unless setType is called, and 0 is not one of the listed
 * codes.
 */
package com.dalrorel.cultivatecommon.masses.model.request;

/**
 * 获取短信验证码, Type: 1 登录, 2 绑定, 3 注册
 */
public class GetCodeRequest {
    private String Phone;
    private int Type;

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
