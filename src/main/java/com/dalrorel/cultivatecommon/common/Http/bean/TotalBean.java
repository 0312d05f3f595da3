/*
 * Server reply envelope: a success flag, a message and a result that may be a JSON string, object
 * or array.
 */
package com.dalrorel.cultivatecommon.common.Http.bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的整体数据
 */
public class TotalBean {

    private boolean code;
    private String Message;
    // 服务端可能返回字符串，也可能直接返回json对象或数组
    private JsonElement ResultJson;

    public boolean isCode() {
        return code;
    }

    public String getMessage() {
        return Message;
    }

    public String getResultJson() {
        if (ResultJson == null || ResultJson.isJsonNull())
            return null;
        // Example: the primitive "abc" yields abc without quotes, while an object {"id":1} is
        // written back as that JSON text.
        return ResultJson.isJsonPrimitive() ? ResultJson.getAsString() : ResultJson.toString();
    }
}
