/*
 * Realm-stored record of a time value for a user and a file, keyed by file id, so Realm keeps at
 * most one row per file id whatever the userCode. Fields and accessors match ExamUserTime.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class FileStudyTime extends RealmObject implements Serializable {
    private String userCode;//用户编号

    @PrimaryKey
    private String id;//文件id

    private long time;

    public FileStudyTime() {
        super();
    }
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The label reads ExamUserTime, so log lines from both classes look alike.
        return "ExamUserTime{" +
                "userCode='" + userCode + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                '}';
    }
}
